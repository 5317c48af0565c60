package me.alvovia.view.util;

import android.widget.AbsListView;

/**
 * Scroll listener for SimplePullDownView that, with auto-load on, marks when the list comes within
 * two rows of its end and loads more on the next scroll state change if more data remains.
 */
final class PullDownScrollListener implements android.widget.AbsListView.OnScrollListener {
	final SimplePullDownView pullDownView;

	PullDownScrollListener(SimplePullDownView simplepulldownview) {
		pullDownView = simplepulldownview;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (pullDownView.autoLoadMore) {
			// For example, 30 items, first visible 25 and 4 visible give 29 >= 28, so
			// reachedBottom becomes true.
			if (firstVisibleItem + visibleItemCount >= totalItemCount - 2) {
				pullDownView.reachedBottom = true;
			} else {
				pullDownView.reachedBottom = false;
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (pullDownView.reachedBottom && pullDownView.hasMore) {
			if (pullDownView.autoLoadMore) {
				pullDownView.loadMore();
			}
		}
	}
}
