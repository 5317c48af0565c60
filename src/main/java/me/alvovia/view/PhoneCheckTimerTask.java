package me.alvovia.view;

import java.util.TimerTask;

/**
 * Runs on the Timer's own thread, so the view work is handed to postRunnable.
 */
final class PhoneCheckTimerTask extends TimerTask {
	final LoginCheckPhoneActivity activity;

	PhoneCheckTimerTask(LoginCheckPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.postRunnable(new CountdownRunnable(this));
	}
}
