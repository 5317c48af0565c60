/*
 * Runnable that, if the pull-down view's list has an item long-click listener, schedules the
 * view's long-press task 100 ms later; otherwise it does nothing.
 */
package me.alvovia.view.util;

final class LongPressCheckTask implements Runnable {
	final SimplePullDownView pullDownView;

	LongPressCheckTask(SimplePullDownView simplepulldownview) {
		pullDownView = simplepulldownview;
	}

	@Override
	public final void run() {
		if (pullDownView.listView.getOnItemLongClickListener() != null) {
			pullDownView.postDelayed(pullDownView.longPressTask, 100L);
		}
	}
}
