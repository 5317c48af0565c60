/*
 * Runnable that sets the TopSectionAlphabeticBar's index hint to INVISIBLE when it exists and is
 * VISIBLE; its layout space is kept.
 */
package me.alvovia.view.util;

import android.view.View;

final class HideTopSectionLetterTask implements Runnable {

	final TopSectionAlphabeticBar bar;

	HideTopSectionLetterTask(TopSectionAlphabeticBar bar) {
		this.bar = bar;
	}

	@Override
	public final void run() {
		if ((null != bar.indexHint) && (bar.indexHint.getVisibility() == View.VISIBLE))
			bar.indexHint.setVisibility(View.INVISIBLE);
	}
}
