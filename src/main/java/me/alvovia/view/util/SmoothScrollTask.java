/*
 * Animates the pull-down view's content over 300 ms with a Scroller. It reposts itself each frame
 * and hands the per-frame change to scrollContent; when the animation ends in STATE_REFRESH, it
 * starts the refresh.
 */
package me.alvovia.view.util;

import android.widget.Scroller;

final class SmoothScrollTask implements Runnable {

	private Scroller scroller;
	final SimplePullDownView pullDownView;
	private int lastY;

	public SmoothScrollTask(SimplePullDownView simplepulldownview) {
		pullDownView = simplepulldownview;
		scroller = new Scroller(pullDownView.getContext());
	}

	public final void startSmoothScroll(int scrollY) {
		if (scrollY == 0) {
			scrollY--;
		}
		// Removing pending posts first keeps only one animation loop running when a new scroll
		// starts during an old one.
		pullDownView.removeCallbacks(this);
		lastY = 0;
		scroller.startScroll(0, 0, 0, scrollY, 300);
		pullDownView.post(this);
	}

	@Override
	public final void run() {
		boolean scrolling = scroller.computeScrollOffset();
		int curY = scroller.getCurrY();
		// The Scroller reports offsets from 0, so subtracting lastY gives the step for this frame:
		// positions 40 then 65 move the content by 25.
		int dy = curY - lastY;
		if (scrolling) {
			pullDownView.scrollContent(dy);
			lastY = curY;
			pullDownView.post(this);
		} else {
			// When the scroll ends with a refresh pending, startRefresh runs once.
			pullDownView.removeCallbacks(this);
			if (pullDownView.state == SimplePullDownView.STATE_REFRESH)
				pullDownView.startRefresh();
		}
	}
}
