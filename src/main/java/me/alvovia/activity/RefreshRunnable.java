/*
 * Refreshes the main screen: recomputes the unread count, then merges link and add-me messages.
 */
package me.alvovia.activity;

import me.alvovia.datamanager.DataState;
import me.alvovia.modle.LoginModel;

final class RefreshRunnable implements Runnable {
	final MainActivity activity;
	
	RefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.updateUnreadCount(activity.msgModel.getDataManager().getItems());
		activity.mergeLinksMessages();
		activity.mergeAddMeMessages();
		// With a positive receive-photo count, a download is requested for the current uid unless
		// the data manager is already REQUESTING; only when the count is zero is the home list
		// redrawn, if the fragment exists.
		if (activity.dataModel.getReceivePhotoCount() > 0) {
			if (activity.msgModel.getDataManager().getState() != DataState.REQUESTING) {
				String uid = LoginModel.getInstance().getUid();
				activity.msgModel.requestReceiveImage(uid);
			}
		} else if (activity.homeFragment != null) {
			activity.homeFragment.refreshList();
		}
	}
}
