/*
 * Runnable that logs the message view's isShowImg flag and, when it is set, passes the view's
 * pendingImage to its imageListener's onPositionChanged.
 */
package me.alvovia.view.util;

import me.alvovia.util.Logger;

final class ShowImageTask implements Runnable {
	final SimplePullDownViewMsg msgView;

	ShowImageTask(SimplePullDownViewMsg simplepulldownviewmsg) {
		msgView = simplepulldownviewmsg;
	}

	@Override
	public final void run() {
		Logger.info(msgView.tag, "isshowImg: " + msgView.isShowImg);
		if (msgView.isShowImg) {
			msgView.imageListener.onPositionChanged(msgView.pendingImage);
		}
	}

}
