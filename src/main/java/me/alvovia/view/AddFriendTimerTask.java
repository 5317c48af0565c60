/*
 * Timer task that, when run, binds the given phone number to the logged-in user's id through the
 * add-friend activity's friend model.
 */
package me.alvovia.view;

import java.util.TimerTask;

import me.alvovia.modle.LoginModel;

final class AddFriendTimerTask extends TimerTask {

	final AddFriendTabActivity activity;
	private final String phoneNumber;

	AddFriendTimerTask(final AddFriendTabActivity activity,
			final String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void run() {
		// The uid is read when the task runs, not when it is created.
		String uid = LoginModel.getInstance().getUid();
		this.activity.friendModel.bindMobile(uid, this.phoneNumber);
	}
}
