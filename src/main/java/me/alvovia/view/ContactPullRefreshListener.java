package me.alvovia.view;

import me.alvovia.view.util.RefreshCallback;

/**
 * A pull-down refresh calls refreshFriends(false) on the shared model: the server is asked again.
 */
final class ContactPullRefreshListener implements RefreshCallback {
	final ContactListFragment fragment;

	ContactPullRefreshListener(final ContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		fragment.contactModel.refreshFriends(false);
	}
}
