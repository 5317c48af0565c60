package me.alvovia.view;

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
			// 67108864 is FLAG_ACTIVITY_CLEAR_TOP.
			intent.addFlags(67108864);
			this.activity.startActivity(intent);
		} else {
			Intent intent = new Intent(program, MainActivity.class);
			intent.addFlags(67108864);
			this.activity.startActivity(intent);
		}
		// -1 is RESULT_OK. It is set before finish so the caller receives it.
		this.activity.setResult(-1, new Intent());

		this.activity.finish();
	}
}
