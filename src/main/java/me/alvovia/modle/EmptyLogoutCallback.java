/*
 * Callback for the logout request; the reply and any error are both ignored, so LogoutModel
 * observers get no notice from the server's answer.
 */
package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;

import org.json.JSONObject;

final class EmptyLogoutCallback implements JsonRpcCallback {
	final LogoutModel owner;

	EmptyLogoutCallback(LogoutModel logoutModel) {
		this.owner = logoutModel;
	}

	@Override
	public final void onResult(String url, JSONObject response,
			boolean cached) {

	}

	@Override
	public final void onError(String url, int error) {
		
	}

}
