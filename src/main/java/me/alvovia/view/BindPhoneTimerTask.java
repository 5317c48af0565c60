/*
 * Timer task that binds the stored phone number to the current user's id through the bind-phone
 * activity's phone model when it runs.
 */
package me.alvovia.view;

import java.util.TimerTask;

import me.alvovia.modle.LoginModel;

final class BindPhoneTimerTask extends TimerTask {
	private final String phoneNumber;
	final SettingBindPhoneActivity activity;

	BindPhoneTimerTask(final SettingBindPhoneActivity activity,
			final String phone) {
		this.activity = activity;
		this.phoneNumber = phone;
	}

	@Override
	public final void run() {
		String uid = LoginModel.getInstance().getUid();
		activity.phoneModel.bindMobile(uid, phoneNumber);
	}
}
