/*
 * Runnable posted by notifyState; it marks the model as changed and hands the state to its
 * observers on the handler's thread.
 */
package me.alvovia.modle;

final class NotifyStateTask implements Runnable {
	NotifyStateTask(JsonRpcModel model, Enum state) {
		this.model = model;
		this.state = state;
	}

	@Override
	public final void run() {
		this.model.setChanged();
		this.model.notifyObservers(this.state);
	}

	private final Enum state;
	final JsonRpcModel model;
}
