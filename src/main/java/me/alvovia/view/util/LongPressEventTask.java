/*
 * Runs once a press on the pull-down view counts as a long press. It marks the view as
 * long-pressed, sends a synthetic ACTION_CANCEL built from the saved down event through the
 * superclass dispatch, and then recycles that down event.
 */
package me.alvovia.view.util;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class LongPressEventTask implements Runnable {

	final SimplePullDownView pullDownView;

	LongPressEventTask(SimplePullDownView simplepulldownview) {
		pullDownView = simplepulldownview;
	}

	@Override
	public final void run() {
		pullDownView.markLongPressed();
		// An ACTION_CANCEL at the same point, timed one long-press timeout after the
		// saved down event.
		MotionEvent motionevent = MotionEvent.obtain(pullDownView.downEvent.getDownTime(), pullDownView.downEvent.getEventTime()
				+ ViewConfiguration.getLongPressTimeout(), MotionEvent.ACTION_CANCEL, pullDownView.downEvent.getX(),
				pullDownView.downEvent.getY(), pullDownView.downEvent.getMetaState());
		pullDownView.dispatchToSuper(motionevent);
		// After recycle the saved downEvent must not be read again until a new down event is
		// stored.
		pullDownView.downEvent.recycle();
	}
}
