package me.alvovia.view.util;

import android.view.View;

final class DelayedHideRunnable implements Runnable {

	final KakaRelativeLayout layout;
	private final int startY;
	private final int endY;

	DelayedHideRunnable(KakaRelativeLayout relativeLayout, int startY, int endY) {
		layout = relativeLayout;
		this.startY = startY;
		this.endY = endY;
	}

	@Override
	public final void run() {

		// Hides the view only after an upward move above 50, e.g. from 300 to
		// 240.
		if ((startY - endY) > 50)
			layout.findViewById(layout.viewId).setVisibility(View.GONE);
	}
}
