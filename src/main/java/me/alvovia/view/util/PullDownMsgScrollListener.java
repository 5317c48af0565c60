/*
 * Scroll listener for SimplePullDownViewMsg. While auto-load is on, it tracks whether the list is
 * within two rows of its end, and on each scroll state change it loads more if that holds and more
 * data remains.
 */
package me.alvovia.view.util;

import android.widget.AbsListView;

final class PullDownMsgScrollListener implements android.widget.AbsListView.OnScrollListener {
	final SimplePullDownViewMsg pullDownView;

	PullDownMsgScrollListener(SimplePullDownViewMsg simplepulldownviewmsg)
	{
		pullDownView = simplepulldownviewmsg;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With auto-load off, reachedBottom keeps its old value, but the state-change check below
		// also requires autoLoadMore, so nothing loads.
		if (pullDownView.autoLoadMore) {
			if((firstVisibleItem + visibleItemCount) >= (totalItemCount - 2))
			{
				pullDownView.reachedBottom = true;
			} else {
				pullDownView.reachedBottom = false;
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (pullDownView.reachedBottom && pullDownView.hasMore && pullDownView.autoLoadMore) {
			pullDownView.loadMore();
		}
	}

}
