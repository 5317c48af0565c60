/*
 * Confirm action of the remark dialog: it reads the dialog's text and, if it is non-empty, sends
 * it as the friend's new remark for the logged-in uid. Empty input shows an error toast and leaves
 * the dialog open; a missing dialog or null text does nothing.
 */
package me.alvovia.view;

import android.text.Editable;
import android.view.View;

import me.alvovia.R;
import me.alvovia.activity.MainActivity;
import me.alvovia.lib.User;
import me.alvovia.modle.LoginModel;

final class RemarkConfirmClickListener implements View.OnClickListener {

	private final MainActivity activity;
	final LongClickActionListener parent;
	private final User user;

	RemarkConfirmClickListener(
			LongClickActionListener longClickActionListener,
			MainActivity activity, User user) {
		super();
		this.parent = longClickActionListener;
		this.activity = activity;
		this.user = user;
	}

	@Override
	public final void onClick(View v) {
		if (this.activity.editTextDialog != null) {
			Editable editable = this.activity.editTextDialog.getInputText();
			if (editable != null) {
				String remark = editable.toString();
				if (remark == null || remark.length() <= 0) {
					this.parent.parent.fragment.showToast(R.string.friend_no_respond_error);
					return;
				}
				String uid = LoginModel.getInstance().getUid();
				this.parent.parent.fragment.dataModel.remarkFriend(uid, this.user.userId, remark);
			}
		}
	}
}
