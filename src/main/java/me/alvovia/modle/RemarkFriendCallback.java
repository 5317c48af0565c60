/*
 * Turns the answer to an edit-remark request into a model state. After parseStatus, status 1
 * reports success and any other status failure. A transport error reports error. The local friend
 * lists are not changed.
 */
package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;

import org.json.JSONObject;

final class RemarkFriendCallback implements JsonRpcCallback {
	final FindFriendModel model;

    RemarkFriendCallback(FindFriendModel model) {
        this.model = model;
    }

    @Override
    public final void onError(String method, int errorCode) {
        model.notifyState(JsonRpcModel.JsonRpcState.ERROR);
    }

    @Override
    public final void onResult(String method, JSONObject result, boolean isCacheData) {
        model.parseStatus(result);
        
        if (model.statusCode == 1) {
        	model.notifyState(JsonRpcModel.JsonRpcState.REMARKFRIENDS_SUCCESS);
        } else {
        	model.notifyState(JsonRpcModel.JsonRpcState.FAILED);
        }
    }
}
