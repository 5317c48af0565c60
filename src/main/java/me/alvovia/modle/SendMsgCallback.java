package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;

import org.json.JSONObject;

/**
 * Reports the SMS-code request. A request that does not get through is offered for resending up to
 * three times, counted in the model's sendCount.
 */
final class SendMsgCallback implements JsonRpcCallback {
	final SendMsgModel owner;

	SendMsgCallback(SendMsgModel sendMsgModel) {
		this.owner = sendMsgModel;
	}

	@Override
	public final void onResult(String url, JSONObject response, boolean cached) {
		owner.handleResponse(response, cached);
		if (owner.statusCode == 1) {
			owner.notifyState(JsonRpcModel.JsonRpcState.SENDMSG_SUCCESS);
			return;
		}
		owner.notifyState(JsonRpcModel.JsonRpcState.FAILED);
	}

	@Override
	public final void onError(String url, int error) {
		if (owner.sendCount < 3) {
			owner.sendCount++;
			owner.notifyState(JsonRpcModel.JsonRpcState.SENDMSG_FAILED_RESEND);
			return;
		}
		owner.notifyState(JsonRpcModel.JsonRpcState.ERROR);
	}
}
