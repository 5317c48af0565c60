/*
 * Scroll listener for the contact list. Each scroll-state change makes an AddFriendTabActivity
 * host refresh its nickname list; scroll positions are ignored.
 */
package me.alvovia.view;

import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;

final class ContactScrollListener implements AbsListView.OnScrollListener {
	final ContactListFragment fragment;

	ContactScrollListener(final ContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
		// getActivity can return null after the fragment is detached. instanceof is then false and
		// nothing happens.
		FragmentActivity activity = fragment.getActivity();
		if (activity instanceof AddFriendTabActivity) {
			((AddFriendTabActivity) activity).refreshNickNameList();
		}
	}
}
