/*
 * Toasts the message model's description, or a fixed string resource when the description is null
 * or empty.
 */
package me.alvovia.activity;

final class ShowNoticeRunnable implements Runnable {
	final MainActivity activity;
	
	ShowNoticeRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (activity.msgModel.description == null || activity.msgModel.description.length() <= 0) {
			activity.showToast(2131296330);
		} else {
			activity.showToast(activity.msgModel.description);
		}
	}
}
