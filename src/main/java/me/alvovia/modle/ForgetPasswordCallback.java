/*
 * Handles the reply to a password reset request: status 1 is reported as LOGIN_FORGET_PASSWORD,
 * any other status as FAILED, and a transport error as ERROR.
 */
package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;

import org.json.JSONObject;

final class ForgetPasswordCallback implements JsonRpcCallback {
	final LoginModel owner;

	ForgetPasswordCallback(LoginModel loginModel) {

		this.owner = loginModel;
	}

	@Override
	public final void onResult(String url, JSONObject response, boolean cached) {
		// Sets statusCode before the check below and, for a fresh status-1 reply, may also write
		// it to the cache.
		owner.handleResponse(response,cached);
		if (owner.statusCode == 1) {
			owner.notifyState(JsonRpcModel.JsonRpcState.LOGIN_FORGET_PASSWORD);
			return;
		}
		owner.notifyState(JsonRpcModel.JsonRpcState.FAILED);
	}

	@Override
	public final void onError(String url, int error) {
		owner.notifyState(JsonRpcModel.JsonRpcState.ERROR);
	}
}
