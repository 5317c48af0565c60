/*
 * Posted work that asks the activity's contact list fragment to post its list update.
 */
package me.alvovia.view;

final class StartTaskRunnable implements Runnable {
	final GuideAddFriendsActivity activity;

	StartTaskRunnable(GuideAddFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.contactListFragment.postListUpdate();
	}
}
