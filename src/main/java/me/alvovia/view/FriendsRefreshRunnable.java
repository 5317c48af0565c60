package me.alvovia.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import me.alvovia.util.Logger;

/**
 * Redraws the friend list and ends the pull-down refresh after data changes.
 */
final class FriendsRefreshRunnable implements Runnable {
	final FriendsFragment fragment;

	FriendsRefreshRunnable(FriendsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// The alphabet bar is shown only once there are friends; the rest runs for an empty list
		// too, so the pull-down refresh always ends.
		if (this.fragment.dataModel.getFriendsList().size() > 0) {
			this.fragment.alphaBar.setVisibility(View.VISIBLE);
			this.fragment.alphaBar.setAlphaIndexer(this.fragment.dataModel
			.getAlphaCounts());
		}
		this.fragment.friendsAdapter.notifyDataSetChanged();
		// All friends are already loaded, so pull-down reports no more; the keyboard is hidden
		// after the redraw.
		this.fragment.pullDownView.setHasMore(false);
		this.fragment.pullDownView.onRefreshComplete();
		if (this.fragment.searchEdit != null) {
			InputMethodManager imm = (InputMethodManager)this.fragment.getActivity()
					.getSystemService("input_method");
			imm.hideSoftInputFromWindow(this.fragment.searchEdit.getWindowToken(), 0);
		}
		Logger.info("FriendsFragment", "~~~~~~~~~ ref end ~~~~~~~~~");
	}
}
