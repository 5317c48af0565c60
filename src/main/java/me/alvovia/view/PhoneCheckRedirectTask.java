package me.alvovia.view;

import android.app.Activity;
import android.content.Intent;

import me.alvovia.activity.MainActivity;
import me.alvovia.util.Program;

/**
 * Opens the next screen after the phone check, then ends this activity.
 */
final class PhoneCheckRedirectTask implements Runnable {
	final LoginCheckPhoneActivity activity;

	PhoneCheckRedirectTask(LoginCheckPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Program program = Program.getInstance();
		// A user name starting with "1106" goes to LoginEditNameActivity, and every other name,
		// including null, goes to MainActivity.
		if ((this.activity.accountModel.getUsername() != null)
				&& (this.activity.accountModel.getUsername().startsWith("1106"))) {
			Intent intent = new Intent(program, LoginEditNameActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(intent);
		} else {
			Intent intent = new Intent(program, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(intent);
		}
		// The result is set before finish so the caller receives it.
		this.activity.setResult(Activity.RESULT_OK, new Intent());

		this.activity.finish();
	}
}
