/*
 * Handles the reply to an email account request. handleResponse sets owner.statusCode before it is
 * tested. Status 1 passes the reply's "data" object and the kept password to handleLoginResponse,
 * status 6 reports a wrong email or password, and any other status reports FAILED.
 */
package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;

import org.json.JSONObject;

final class EmailRegisterCallback implements JsonRpcCallback {
	final LoginModel owner;

	EmailRegisterCallback(LoginModel loginModel, String password) {
		this.owner = loginModel;
		this.password = password;
	}

	private final String password;

	@Override
	public final void onResult(String url, JSONObject response, boolean cached) {
        owner.handleResponse(response, cached);
        if (owner.statusCode == 1) {
            // optJSONObject gives null when the reply has no "data" object, and
            // handleLoginResponse then receives null.
            JSONObject data = response.optJSONObject("data");
            owner.handleLoginResponse(data, password, cached);
        } else if (owner.statusCode == 6) {
            owner.notifyState(JsonRpcModel.JsonRpcState.LOGIN_EMAIL_PASSWORD_ERROR);
        } else {
        	owner.notifyState(JsonRpcModel.JsonRpcState.FAILED);
		}
	}

	@Override
	public final void onError(String url, int error) {
		owner.notifyState(JsonRpcModel.JsonRpcState.ERROR);
	}
}
