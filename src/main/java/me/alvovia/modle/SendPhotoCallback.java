package me.alvovia.modle;

import android.net.Uri;

import me.alvovia.api.JsonRpcCallback;
import me.alvovia.util.Logger;

import org.json.JSONObject;

/**
 * Reply of interaction_SendPhotoEncrypt. The request id is the local id (sendTime) of the sending
 * row; status 1 gives the row the server's photo id ("data") and marks it sent, any other status
 * or a transport error is reported, and the main screen marks the row failed (PhotoSendFailedRunnable,
 * PhotoSendErrorRunnable).
 */
final class SendPhotoCallback implements JsonRpcCallback {
	final HomeModel model;
	private final Uri imageUri;

	SendPhotoCallback(HomeModel model, Uri imageUri) {
		this.model = model;
		this.imageUri = imageUri;
	}

	@Override
	public final void onResult(String requestId, JSONObject result, boolean isCacheData) {
		model.parseStatus(result);
		Logger.info("HomeModel", "send photo " + imageUri + " status: " + model.statusCode);
		model.pendingMsgId = requestId;
		if (model.statusCode == 1) {
			model.newMsgId = result.optString("data");
			model.markSent();
			model.notifyState(JsonRpcModel.JsonRpcState.SENDPHOTO_SUCCESS);
		} else {
			model.notifyState(JsonRpcModel.JsonRpcState.SENDPHOTO_FAILED);
		}
	}

	@Override
	public final void onError(String requestId, int errorCode) {
		model.pendingMsgId = requestId;
		model.notifyState(JsonRpcModel.JsonRpcState.SENDPHOTO_ERROR);
	}
}
