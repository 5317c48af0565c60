/*
 * A TimerTask that, when its timer fires, asks the shared LoginModel to log in with the stored
 * phone value on the timer's thread.
 */
package me.alvovia.activity;

import java.util.TimerTask;

import me.alvovia.modle.LoginModel;

final class DelayedRequestTask extends TimerTask {
	final LoginActivity activity;
	
	private final String phone;

	DelayedRequestTask(LoginActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public final void run() {
		LoginModel.getInstance().loginMobileData(this.phone);
	}
}
