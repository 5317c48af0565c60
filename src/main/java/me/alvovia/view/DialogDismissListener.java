/*
 * Removes dialog 10009 from the email login activity on click; removeDialog also drops the
 * dialog's saved state, so the next showDialog builds it anew.
 */
package me.alvovia.view;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final LoginInEmailActivity activity;

	DialogDismissListener(LoginInEmailActivity emailActivity) {
		this.activity = emailActivity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.removeDialog(10009);
	}
}
