/*
 * Runnable that rebuilds the pager pages only while page 0 is still the add-contact page. The
 * rebuild makes getItem check the mobile binding again.
 */
package me.alvovia.view;

final class TabRefreshTask implements Runnable {
	final AddFriendTabActivity activity;

	TabRefreshTask(final AddFriendTabActivity addFriendTabActivity) {
		this.activity = addFriendTabActivity;
	}

	@Override
	public final void run() {
		if (activity.fragments.size() > 0
				&& activity.fragments.get(0) instanceof AddFriendContectFragment) {
			activity.pagerAdapter.notifyDataSetChanged();
		}
	}

}
