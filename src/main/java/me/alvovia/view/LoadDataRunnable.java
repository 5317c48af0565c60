/*
 * Finishes a load-more. It syncs local messages into the model, redraws, and marks that no more
 * pages follow. It ends the pull with 0 when syncLocalMsgs returned true and with 1 otherwise,
 * then updates the unread count and clears the new-user flag.
 */
package me.alvovia.view;

import me.alvovia.modle.LoginModel;

final class LoadDataRunnable implements Runnable {
	final HomeFragment fragment;

	LoadDataRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		boolean synced = this.fragment.dataManager.syncLocalMsgs(fragment);
		this.fragment.adapter.notifyDataSetChanged();
		this.fragment.pullDownView.setHasMore(false);
		if(synced) {
			this.fragment.pullDownView.finishRefresh(0);
		} else {
			this.fragment.pullDownView.finishRefresh(1);
		}

		this.fragment.showMessages(this.fragment.dataManager.getDataManager().getItems());
        if(LoginModel.getInstance().isNewUser()) {
            LoginModel.getInstance().clearNewUser();
        }

	}
}
