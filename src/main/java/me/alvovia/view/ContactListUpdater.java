/*
 * Runnable that pushes the friend model's current state to the contact list. When friends exist it
 * shows the alphabet bar with a fresh index. It then refreshes the adapter, ends the pull-down
 * refresh with no more pages, and asks an AddFriendTabActivity host to refresh its nickname list.
 */
package me.alvovia.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;

final class ContactListUpdater implements Runnable {
	final ContactListFragment fragment;

	ContactListUpdater(final ContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// With zero friends, the bar's visibility and index are left unchanged.
		if (this.fragment.contactModel.getFriends().size() > 0) {
			fragment.alphaBar.setVisibility(View.VISIBLE);
			fragment.alphaBar
					.setAlphaIndexer(this.fragment.contactModel.getAlphaIndex());
		}
		this.fragment.contactAdapter.notifyDataSetChanged();
		this.fragment.pullDownView.setHasMore(false);
		this.fragment.pullDownView.onRefreshComplete();

		FragmentActivity activity = this.fragment.getActivity();
		if (activity instanceof AddFriendTabActivity) {
			((AddFriendTabActivity) activity).refreshNickNameList();
		}
	}
}
