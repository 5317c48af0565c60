/*
 * Click handler for SimplePullDownViewMsg that calls loadMore only when its auto-load flag is off,
 * leaving loading to scrolling otherwise.
 */
package me.alvovia.view.util;

import android.view.View;

final class PullDownMsgClickListener implements android.view.View.OnClickListener {
	final SimplePullDownViewMsg pullDownView;

	PullDownMsgClickListener(SimplePullDownViewMsg simplepulldownviewmsg) {
		pullDownView = simplepulldownviewmsg;
	}

	@Override
	public final void onClick(View v) {
		if (!pullDownView.autoLoadMore)
			pullDownView.loadMore();
	}

}
