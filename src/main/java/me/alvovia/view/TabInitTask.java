package me.alvovia.view;

final class TabInitTask implements Runnable {
	final AddFriendTabActivity activity;

	TabInitTask(final AddFriendTabActivity addFriendTabActivity) {
		this.activity = addFriendTabActivity;
	}

	@Override
	public final void run() {
		// Order matters: markFriendAdded runs on the activity first, then refreshFragments.
		AddFriendTabActivity.markFriendAdded(activity);
		activity.refreshFragments();
	}

}
