/*
 * Click handler for SimplePullDownView that calls loadMore only when auto-load is off; when
 * auto-load is on, the scroll listener does the loading.
 */
package me.alvovia.view.util;

import android.view.View;

final class PullDownClickListener implements android.view.View.OnClickListener {
	final SimplePullDownView pullDownView;

	PullDownClickListener(SimplePullDownView simplepulldownview) {
		pullDownView = simplepulldownview;
	}

	@Override
	public final void onClick(View v) {
		if (!pullDownView.autoLoadMore)
			pullDownView.loadMore();
	}

}
