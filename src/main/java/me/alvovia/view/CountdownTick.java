/*
 * Advances the image viewer's countdown by one second, for one list position; ProgressTimerTask
 * posts it each second. A type 5 entry at that position first becomes type 4, is saved and is
 * deleted through the model. Then every type 4 entry ticks down, and entries that reach zero turn
 * type 3. The timer task is cancelled once nothing is left counting.
 */
package me.alvovia.view;

import java.util.List;

import me.alvovia.config.MessageDao;
import me.alvovia.lib.Msg;
import me.alvovia.modle.LoginModel;

final class CountdownTick implements Runnable {
	final ProgressTimerTask task;
	private final int index;

	CountdownTick(ProgressTimerTask task, int index) {
		this.task = task;
		this.index = index;
	}

	@Override
	public final void run() {
		List messageList = this.task.fragment.dataManager.getDataManager().getItems();
		if(this.index < messageList.size()) {
			Msg msg = (Msg) messageList.get(this.index);
			if(msg.type == 5) {
				msg.type = 4;
				MessageDao.getInstance().updateTypeAndSeconds(msg.type, msg.seconds, msg.msgId, msg.msgId);
				String uid = LoginModel.getInstance().getUid();
				this.task.fragment.dataManager.deleteMessage(uid, msg.msgId);
			}

			// Counts type 4 entries that still had seconds before this tick. For example, an entry
			// at 3 shows 3, 2 and 1 on three ticks and reaches 0; on the fourth tick it turns type
			// 3 and adds nothing to the count.
			int countDownSum = 0;

			for(Msg message : (List<Msg>) messageList) {
				if(message.type == 4) {
					if(message.seconds > 0) {
						++countDownSum;
						// The tapped entry always passes this check, since it is the same list
						// object.
						if(message.msgId == msg.msgId) {
							this.task.fragment.countdownText.setText(String.valueOf(message.seconds));
						}

						--message.seconds;
						continue;
					}

					message.type = 3;
					message.seconds = 0;
					if(message.msgId == msg.msgId) {
						this.task.fragment.countdownText.setText(String.valueOf(message.seconds));
						this.task.fragment.finishMessage((Msg)messageList.get(this.index));
					} else if(message.seconds <= 0) {
						MessageDao.getInstance().updateTypeAndSeconds(message.type, message.seconds, message.msgId, message.msgId);
					}
				}
			}

			if(countDownSum == 0 && this.task.fragment.timerTask != null) {
				this.task.fragment.timerTask.cancel();
				this.task.fragment.timerTask = null;
			}

			this.task.fragment.adapter.notifyDataSetChanged();

		}
	}
}
