/*
 * Handles the third-party login reply. Status 1 passes the data to handleLoginResponse with no
 * password and keeps the cached flag, so a cached reply is only marked as cache data. Other
 * statuses report FAILED, and transport errors report ERROR.
 */
package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;

import org.json.JSONObject;

final class ThirdPartyLoginCallback implements JsonRpcCallback {
	final LoginModel owner;

	ThirdPartyLoginCallback(LoginModel loginModel) {
		this.owner = loginModel;
	}

	@Override
	public final void onResult(String url, JSONObject response, boolean cached) {
        owner.handleResponse(response, cached);
	    if (owner.statusCode == 1) {
            JSONObject data = response.optJSONObject("data");
            owner.handleLoginResponse(data, null, cached);
            return;
        } else {
        	owner.notifyState(JsonRpcModel.JsonRpcState.FAILED);
        }

	}

	@Override
	public final void onError(String url, int error) {
		owner.notifyState(JsonRpcModel.JsonRpcState.ERROR);
	}
}
