package me.alvovia.activity;

import android.view.View;

/**
 * Only dismisses the tips dialog, which must not be null here.
 */
final class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;
	
	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.networkDialog.dismiss();
	}
}
