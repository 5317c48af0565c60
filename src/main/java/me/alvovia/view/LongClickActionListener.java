/*
 * Carries out the long-press dialog choice for one friend. Position 0 opens MainActivity's text
 * dialog prefilled with the current remark, unless the user's source is notinkaka, and
 * RemarkConfirmClickListener submits the new text. Position 1 deletes the friend through the model
 * for the logged-in uid.
 */
package me.alvovia.view;

import me.alvovia.activity.MainActivity;
import me.alvovia.lib.User;
import me.alvovia.modle.LoginModel;
import me.alvovia.view.util.ItemSelectCallback;

final class LongClickActionListener implements ItemSelectCallback {
	private final String title;
	private final User user;
	final ItemLongClickListener parent;
	
	LongClickActionListener(ItemLongClickListener parent,
			User user, String title) {
		super();
		this.parent = parent;
		this.user = user;
		this.title = title;
	}

	@Override
	public final void onItemSelected(int position) {
		if (position == 0) {
			if (!"notinkaka".equals(this.user.source)) {
				MainActivity activity = (MainActivity) parent.fragment
						.getActivity();
				activity.showEditTextDialog(this.title,
						this.user.remark,
						new RemarkConfirmClickListener(this, activity, this.user));
			}
		} else if (position == 1) {
			String uid = LoginModel.getInstance().getUid();
			parent.fragment.dataModel.deleteFriend(uid, this.user.userId);
		}
	}
}
