/*
 * On click, closes dialog 10009 and opens ForgetPasswordActivity, passing the current emailInput
 * text under the "ACCOUNT" extra; the text is read at click time, not when the listener is built.
 */
package me.alvovia.view;

import android.content.Intent;
import android.view.View;

final class ForgetPasswordClickListener implements View.OnClickListener {
	final LoginInEmailActivity activity;

	ForgetPasswordClickListener(LoginInEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.removeDialog(10009);
		Intent forgetPswdActivity = new Intent(this.activity,
				ForgetPasswordActivity.class);
		forgetPswdActivity.putExtra("ACCOUNT", this.activity.emailInput.getText().toString());
		this.activity.startActivity(forgetPswdActivity);
	}
}
