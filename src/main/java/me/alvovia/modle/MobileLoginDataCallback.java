/*
 * Handles the SMS login data reply. Status 1 closes any live push connection and applies the data
 * as a fresh login with no password. Any other status reports FAILED, and a transport error
 * reports ERROR.
 */
package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;

import org.json.JSONObject;

final class MobileLoginDataCallback implements JsonRpcCallback {
	final LoginModel owner;

	MobileLoginDataCallback(LoginModel loginModel) {
		this.owner = loginModel;
	}

	@Override
	public final void onResult(String url, JSONObject response, boolean cached) {
		// The cached flag is ignored and the reply is treated as fresh, so a status-1 reply with a
		// cmd is written to the cache.
		owner.handleResponse(response, false);
        if (owner.statusCode == 1) {
            owner.closeConnection();
            JSONObject data = response.optJSONObject("data");
            owner.handleLoginResponse(data, null, false);
        } else {
            owner.notifyState(JsonRpcModel.JsonRpcState.FAILED);
        }
	}

	@Override
	public final void onError(String url, int error) {
		owner.notifyState(JsonRpcModel.JsonRpcState.ERROR);
	}
}
