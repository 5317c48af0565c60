/*
 * Forwards a pull-to-refresh gesture to HomeFragment.loadData, which skips it while a request is
 * running.
 */
package me.alvovia.view;

import me.alvovia.view.util.RefreshCallback;

final class PullRefreshListener implements RefreshCallback {
	final HomeFragment fragment;

	PullRefreshListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		this.fragment.loadData();
	}
}
