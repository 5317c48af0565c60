/*
 * Scroll listener for the search results. Any scroll-state change hides the keyboard through the
 * fragment, and scroll positions themselves are ignored.
 */
package me.alvovia.view;

import android.widget.AbsListView;

final class SearchScrollListener implements AbsListView.OnScrollListener {
	final ContactSearchFragment fragment;

	SearchScrollListener(final ContactSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(final AbsListView absListView,
			final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(final AbsListView absListView,
			final int scrollState) {
		// 隐藏输入法
		fragment.hideKeyboard();
	}
}
