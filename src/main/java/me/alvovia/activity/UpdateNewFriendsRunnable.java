package me.alvovia.activity;

/**
 * Runs MainActivity.updateNewFriends on whichever thread or handler runs this.
 */
final class UpdateNewFriendsRunnable implements Runnable {
	final MainActivity activity;
	
	UpdateNewFriendsRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		MainActivity.updateNewFriends(activity);
	}
}
