package me.alvovia.view;

import me.alvovia.view.util.RefreshCallback;

/**
 * A pull-down refresh calls refreshFriendsAsync(true) on the shared model.
 */
final class PullRefreshListener2 implements RefreshCallback {
	final ContactListFragment fragment;

	PullRefreshListener2(final ContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		fragment.contactModel.refreshFriendsAsync(true);
	}
}
