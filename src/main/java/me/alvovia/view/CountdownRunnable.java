/*
 * Updates the resend button once per countdown tick. While countdownSeconds is zero or more it
 * shows the remaining seconds in brackets; after that it restores the plain label and cancels
 * countdownTimer. PhoneCheckTimerTask posts it through postRunnable.
 */
package me.alvovia.view;

import me.alvovia.R;

final class CountdownRunnable implements Runnable {
	final PhoneCheckTimerTask task;

	CountdownRunnable(PhoneCheckTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (this.task.activity.countdownSeconds >= 0) {
			StringBuffer textBuffer = new StringBuffer("(").append(
					this.task.activity.countdownSeconds).append(")");
			this.task.activity.resendView
					.setBackgroundResource(R.drawable.bg_btn_send_auth_code2);

			this.task.activity.resendView.setText(String.format(this.task.activity
							.getResources().getString(R.string.login_resend_auth_code),
							textBuffer.toString()));
		} else {
			this.task.activity.resendView
					.setBackgroundResource(R.drawable.bg_btn_send_auth_code);
			this.task.activity.resendView.setText(String.format(
					this.task.activity.getResources().getString(R.string.login_resend_auth_code),
							""));
			this.task.activity.countdownTimer.cancel();
		}
		// The decrement runs on every call, including the cancelling one. Starting from 3, the
		// label reads (3), (2), (1), (0); the next run sees -1, shows the plain text and cancels.
		this.task.activity.countdownSeconds -= 1;
	}
}
