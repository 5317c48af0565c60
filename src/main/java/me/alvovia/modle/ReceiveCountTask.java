/*
 * Carries a poll reply's data onto the ServiceModel handler's thread, where run passes it to
 * onReceiveCount.
 */
package me.alvovia.modle;

import org.json.JSONObject;

final class ReceiveCountTask implements Runnable {
	final ServiceModel model;
	private final JSONObject data;

	ReceiveCountTask(ServiceModel model, JSONObject data) {
		this.model = model;
		this.data = data;
	}

	@Override
	public final void run() {
		model.onReceiveCount(data);
	}
}
