/*
 * Singleton that sends a logout report for a uid and sid and tells observers about logout. logout
 * queues a request whose reply is ignored. logoutAsync posts LogoutNotifyTask, so observers get
 * LOGOUT through the calling thread's message queue.
 */
package me.alvovia.modle;

import android.os.Handler;

import me.alvovia.api.TaskQueue;
import me.alvovia.util.Logger;

public final class LogoutModel extends JsonRpcModel {
	private final String tag = "LogoutModel";
	private static LogoutModel instance;

	public static LogoutModel getInstance() {
		if (instance == null) {
			instance = new LogoutModel();
		}
		return instance;
	}

	public LogoutModel() {
	}

	public final void logout(String uid, String sid) {
		MainModel.getInstance().getConnection().buildExceptionLog(uid, sid, new EmptyLogoutCallback(this));
		TaskQueue.getInstance().enqueue(this);
	}

	public final void logoutAsync() {
		// A new Handler on the calling thread, so this must be called from a thread with a Looper;
		// the notice runs later from that thread's queue, not inside this call.
		final Handler mHandler = new Handler();
		Runnable runnable = new LogoutNotifyTask(this);
		mHandler.post(runnable);
	}

	@Override
	public final void execute() {
		try {
			MainModel.getInstance().getConnection().submitTask();
		} catch (Exception e) {
			Logger.error("LogoutModel", "\t" + e.toString());
			notifyState(JsonRpcState.ERROR);
		}
	}
}
