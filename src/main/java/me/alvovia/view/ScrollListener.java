/*
 * Any scroll-state change in the friend list hides the soft keyboard from the search box and moves
 * focus to the hint view, so typing stops once the list is scrolled. onScroll does nothing.
 */
package me.alvovia.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
	final FriendsFragment fragment;

	ScrollListener(FriendsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.fragment.searchEdit != null) {
			InputMethodManager imm = (InputMethodManager) this.fragment
					.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.fragment.searchEdit.getWindowToken(), 0);
		}
		this.fragment.hintView.requestFocus();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
