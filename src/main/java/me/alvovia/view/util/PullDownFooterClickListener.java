/*
 * Click handler that always calls loadMore on SimplePullDownView, whatever the auto-load setting,
 * unlike PullDownClickListener.
 */
package me.alvovia.view.util;

import android.view.View;

final class PullDownFooterClickListener implements android.view.View.OnClickListener {

	final SimplePullDownView pullDownView;

	PullDownFooterClickListener(SimplePullDownView simplepulldownview) {
		pullDownView = simplepulldownview;
	}

	@Override
	public final void onClick(View v) {
		pullDownView.loadMore();
	}

}
