/*
 * Callback for HomeModel requests whose reply is dropped: the result and any error are both
 * ignored, so no state reaches observers.
 */
package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;

import org.json.JSONObject;

final class EmptyAccountCallback implements JsonRpcCallback {
	final HomeModel model;

	EmptyAccountCallback(HomeModel model) {
		this.model = model;
	}

	@Override
	public final void onResult(String url, JSONObject response, boolean cached) {
	}

	@Override
	public final void onError(String url, int error) {
	}
}
