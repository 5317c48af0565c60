/*
 * Scroll listener for SimplePullDownView that loads more on every scroll state change while the
 * list is near its end and more data remains. It never checks autoLoadMore.
 */
package me.alvovia.view.util;

import android.widget.AbsListView;

final class PullDownFooterScrollListener implements android.widget.AbsListView.OnScrollListener {
	final SimplePullDownView pullDownView;

	PullDownFooterScrollListener(SimplePullDownView simplepulldownview) {
		pullDownView = simplepulldownview;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Near the end means within two rows of the last one: with 20 items, first visible 12 and
		// 6 visible, 18 >= 18, so reachedBottom is set.
		if (firstVisibleItem + visibleItemCount >= totalItemCount - 2) {
			pullDownView.reachedBottom = true;
		} else {
			pullDownView.reachedBottom = false;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (pullDownView.reachedBottom && pullDownView.hasMore) {
			pullDownView.loadMore();
		}
	}
}
