/*
 * Runnable that makes the TopSectionAlphabeticBar's index hint VISIBLE when the hint exists and is
 * currently INVISIBLE.
 */
package me.alvovia.view.util;

import android.view.View;

final class ShowTopSectionLetterTask implements Runnable {

	final TopSectionAlphabeticBar bar;

	ShowTopSectionLetterTask(TopSectionAlphabeticBar bar) {
		this.bar = bar;
	}

	@Override
	public final void run() {
		if ((null != bar.indexHint) && (bar.indexHint.getVisibility() == View.INVISIBLE))
			bar.indexHint.setVisibility(View.VISIBLE);
	}
}
