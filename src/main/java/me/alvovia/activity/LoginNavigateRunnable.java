/*
 * Starts the name editor or MainActivity from the login model's username, then finishes the login
 * activity in both cases. A null username fails the check and leads to MainActivity.
 */
package me.alvovia.activity;

import android.content.Intent;

import me.alvovia.view.LoginEditNameActivity;

final class LoginNavigateRunnable implements Runnable {
	final LoginActivity activity;
	
	LoginNavigateRunnable(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		Intent intent;
		// names starting with "1106" go to name editing first
		if (this.activity.loginModel.getUsername() != null && this.activity.loginModel.getUsername().startsWith("1106")) {
			intent = new Intent(this.activity, LoginEditNameActivity.class);
			this.activity.startActivity(intent);
		} else {
			intent = new Intent(this.activity, MainActivity.class);
			this.activity.startActivity(intent);
		}
		this.activity.finish();
	}
}
