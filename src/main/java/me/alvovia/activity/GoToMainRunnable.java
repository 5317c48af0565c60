/*
 * Picks the screen that follows launch from the login model's username, starts it, and finishes
 * the launch activity so back does not return to it. A null username fails the check and takes the
 * MainActivity branch.
 */
package me.alvovia.activity;

import android.content.Intent;

import me.alvovia.util.Logger;
import me.alvovia.view.LoginEditNameActivity;

final class GoToMainRunnable implements Runnable {
	final LaunchActivity activity;
	
	GoToMainRunnable(LaunchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		Intent intent;
		// names starting with "1106" go to name editing first
		if (this.activity.loginModel.getUsername() != null && this.activity.loginModel.getUsername().startsWith("1106")) {
			intent = new Intent(this.activity, LoginEditNameActivity.class);
			this.activity.startActivity(intent);
			this.activity.finish();
		} else {
			Logger.info("LaunchActivity", "~~~~~~~~~~ turn to mainactivity ()~~~~~~~~");
			intent = new Intent(this.activity, MainActivity.class);
			this.activity.startActivity(intent);
			this.activity.finish();
		}
	}
}
