/*
 * Posted after a picture is sent: redraws the list, ends the pull state with 0 and moves the
 * selection to the first row after the header.
 */
package me.alvovia.view;

final class RefreshAndScrollRunnable implements Runnable {
	final HomeFragment fragment;

	RefreshAndScrollRunnable(HomeFragment homeFragment) {
		this.fragment = homeFragment;
	}

	@Override
	public final void run() {
		this.fragment.adapter.notifyDataSetChanged();
		this.fragment.pullDownView.finishRefresh(0);
		this.fragment.listView.setSelectionAfterHeaderView();
	}
}
