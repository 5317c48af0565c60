package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;
import me.alvovia.datamanager.DataState;

import org.json.JSONObject;

/**
 * Reply of interaction_GetReceivePhotoList. The "data" array goes into the paged data, where
 * syncLocalMsgs turns it into messages; a reply without one leaves nothing to sync.
 */
final class GetMessagesCallback implements JsonRpcCallback {
    final HomeModel model;

    GetMessagesCallback(HomeModel model) {
        this.model = model;
    }

    @Override
    public final void onResult(String method, JSONObject result, boolean isCacheData) {
        model.handleResponse(result, isCacheData);
        if (model.statusCode == 1) {
            model.dataManager.setData(result.optJSONArray("data"));
            model.dataManager.setState(DataState.NETWORKDATA_IN);
            model.notifyState(JsonRpcModel.JsonRpcState.GETMESSAGE_SUCCESS);
        } else {
            model.dataManager.setState(DataState.FINISHED);
            model.notifyState(JsonRpcModel.JsonRpcState.FAILED);
        }
    }

    @Override
    public final void onError(String method, int errorCode) {
        model.dataManager.setState(DataState.FINISHED);
        model.notifyState(JsonRpcModel.JsonRpcState.ERROR);
    }
}
