/*
 * Runnable that marks the logout model as changed and sends LOGOUT to its observers.
 */
package me.alvovia.modle;

final class LogoutNotifyTask implements Runnable {
	LogoutNotifyTask(LogoutModel logoutModel) {
		this.model = logoutModel;
	}

	@Override
	public final void run() {
		// notifyObservers does nothing unless setChanged runs first.
		this.model.setChanged();
		this.model.notifyObservers(JsonRpcModel.JsonRpcState.LOGOUT);
	}

	final LogoutModel model;
}
