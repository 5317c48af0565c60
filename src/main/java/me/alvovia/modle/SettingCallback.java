package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;

import org.json.JSONObject;

/**
 * Status 1 goes to SettingModel.onSuccess with the request's own values; any other status is
 * FAILED (description kept) and a transport error is ERROR.
 */
final class SettingCallback implements JsonRpcCallback {
	final SettingModel model;
	private final JsonRpcModel.JsonRpcState successState;
	private final String first;
	private final String second;

	SettingCallback(SettingModel model, JsonRpcModel.JsonRpcState successState, String first, String second) {
		this.model = model;
		this.successState = successState;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void onResult(String method, JSONObject result, boolean isCacheData) {
		model.parseStatus(result);
		if (model.statusCode == 1) {
			model.onSuccess(successState, result, first, second);
		} else {
			model.notifyState(JsonRpcModel.JsonRpcState.FAILED);
		}
	}

	@Override
	public final void onError(String method, int errorCode) {
		model.notifyState(JsonRpcModel.JsonRpcState.ERROR);
	}
}
