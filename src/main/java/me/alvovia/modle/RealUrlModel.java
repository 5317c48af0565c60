/*
 * Singleton that asks the server for the API address when the app opens, going through DefaultApi
 * rather than the MainModel connection. requestInstall builds the request with the current uid and
 * queues the model, and InstallCallback applies the reply.
 */
package me.alvovia.modle;

import me.alvovia.api.DefaultApi;
import me.alvovia.api.TaskQueue;
import me.alvovia.util.Logger;

public final class RealUrlModel extends JsonRpcModel {
	private String tag = "RealUrlModel";
	private static RealUrlModel instance;

	public static RealUrlModel getInstance() {
		if (instance == null) {
			instance = new RealUrlModel();
		}
		return instance;
	}

	public final void requestInstall() {
		String uid = LoginModel.getInstance().getUid();
		Logger.info(tag, "doRequestInstallSuccessuid: " + uid);

		DefaultApi.getInstance().buildOpenApp(uid, new InstallCallback(this));
		TaskQueue.getInstance().enqueue(this);
	}

	@Override
	public final void execute() {
		try {
			DefaultApi.getInstance().submitTask();
		} catch (Exception e) {
			notifyState(JsonRpcState.ERROR);
		}

	}

}
