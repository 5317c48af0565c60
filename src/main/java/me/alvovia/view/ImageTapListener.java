/*
 * Handles a tap on the open image, using the position tag that onPositionChanged stored. For a
 * type 4 or 5 entry it schedules a ProgressTimerTask every 1000 ms, with the first run at once. A
 * type 13 or 10 entry is set to type 5, redrawn and saved. Other types do nothing.
 */
package me.alvovia.view;

import java.util.List;
import java.util.Timer;

import me.alvovia.callback.ActionCallback;
import me.alvovia.config.MessageDao;
import me.alvovia.lib.Msg;

final class ImageTapListener implements ActionCallback {
	final HomeFragment fragment;

	ImageTapListener(HomeFragment homeFragment) {
		this.fragment = homeFragment;
	}

	@Override
	public final void onAction() {
		// With no tag, no message was opened and the tap is ignored; a position past the list end
		// is ignored too.
		if(this.fragment.messageImageView.getTag(2131361793) != null) {
			int position = ((Integer)this.fragment.messageImageView.getTag(2131361793)).intValue();
			List messageList = this.fragment.dataManager.getDataManager().getItems();
			if(position < messageList.size()) {
				Msg msg = (Msg)messageList.get(position);
				if(msg.type != 5 && msg.type != 4) {
					if(msg.type == 13 || msg.type == 10) {
						msg.type = 5;
						this.fragment.adapter.notifyDataSetChanged();
						MessageDao.getInstance().updateTypeAndSeconds(msg.type, msg.seconds, msg.msgId, msg.msgId);
					}
				} else {
					if(this.fragment.timer == null) {
						this.fragment.timer = new Timer();
					}

					// Cancels any earlier task so that only one countdown runs.
					if(this.fragment.timerTask != null) {
						this.fragment.timerTask.cancel();
						this.fragment.timerTask = null;
					}

					this.fragment.timerTask = new ProgressTimerTask(this.fragment, position);
					this.fragment.timer.scheduleAtFixedRate(this.fragment.timerTask, 0L, 1000L);
				}

			}
		}
	}
}
