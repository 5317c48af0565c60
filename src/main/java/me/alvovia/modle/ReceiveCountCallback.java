package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;

import org.json.JSONObject;

/**
 * A poll reply is merged on the model's handler thread, where its lists are read.
 */
final class ReceiveCountCallback implements JsonRpcCallback {
	final ServiceModel model;

	ReceiveCountCallback(ServiceModel model) {
		this.model = model;
	}

	@Override
	public final void onResult(String method, JSONObject result, boolean isCacheData) {
		model.parseStatus(result);
		JSONObject data = result.optJSONObject("data");
		if (model.statusCode == 1 && data != null) {
			model.handler.post(new ReceiveCountTask(model, data));
		} else {
			model.notifyState(JsonRpcModel.JsonRpcState.FAILED);
		}
	}

	@Override
	public final void onError(String method, int errorCode) {
		model.notifyState(JsonRpcModel.JsonRpcState.ERROR);
	}
}
