/*
 * Points the message model's listener at the home fragment, then recomputes the unread count from
 * the model's current items.
 */
package me.alvovia.activity;

final class BindRunnable implements Runnable {
	final MainActivity activity;
	
	BindRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		this.activity.msgModel.setListener(this.activity.homeFragment);
		this.activity.updateUnreadCount(this.activity.msgModel.getDataManager().getItems());
	}
}
