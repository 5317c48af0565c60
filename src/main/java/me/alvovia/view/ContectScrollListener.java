package me.alvovia.view;

import android.widget.AbsListView;

/**
 * Scrolling the local contact picker hides the soft keyboard and moves focus to the hint.
 */
final class ContectScrollListener implements AbsListView.OnScrollListener {
	final ContectListActivity activity;

	ContectScrollListener(ContectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		this.activity.hideSoftInput();
		this.activity.hintText.requestFocus();
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
