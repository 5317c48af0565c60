/*
 * Each timer run posts a new message with what = 1 to the FingerView's handler, which handles it
 * on its own thread.
 */
package me.alvovia.view.paint;

import android.os.Message;

import java.util.TimerTask;

final class PulseTask extends TimerTask {
	final FingerView fingerView;
	
	PulseTask(FingerView view) {
		super();
		fingerView = view;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		fingerView.handler.sendMessage(message);
	}

}
