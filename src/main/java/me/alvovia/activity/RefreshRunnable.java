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
		activity.updateUnreadCount(activity.msgModel.getStatus().getCount());
		activity.mergeLinksMessages();
		activity.mergeAddMeMessages();
		// Messages are requested only when data exists and no request is in flight; with no data
		// the home fragment is told instead.
		if (activity.dataModel.getCount() > 0) {
			if (activity.msgModel.getStatus().getState() != DataState.REQUESTING) {
				String uid = LoginModel.getInstance().getUid();
				activity.msgModel.requestMessages(uid);
			}
		} else if (activity.homeFragment != null) {
			activity.homeFragment.onNoData();
		}
	}
}
