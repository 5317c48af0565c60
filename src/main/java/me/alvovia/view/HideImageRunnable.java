/*
 * Closes the full-screen image viewer after HomeFragment.finishMessage posts it. First it saves
 * the message's type and seconds when its countdown has ended or its type is 8.
 */
package me.alvovia.view;

import android.view.View;

import me.alvovia.config.MessageDao;
import me.alvovia.lib.Msg;
import me.alvovia.util.CommonUtil;

final class HideImageRunnable implements Runnable {
	final HomeFragment fragment;

	private final Msg msg;

	HideImageRunnable(HomeFragment homeFragment, Msg message) {
		this.fragment = homeFragment;
		this.msg = message;
	}

	@Override
	public final void run() {
		if(msg.seconds <= 0 || msg.type == 8) {
			MessageDao.getInstance().updateTypeAndSeconds(this.msg.type, this.msg.seconds, this.msg.msgId, this.msg.msgId);
		}

		CommonUtil.exitFullScreen(fragment.getActivity());
		this.fragment.messageImageView.setImageBitmap(null);
		this.fragment.contentLayout.setVisibility(View.GONE);
		this.fragment.pullDownView.setImageViewIsShow(false);
	}
}
