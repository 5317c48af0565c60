/*
 * Handles the answer to a friend-contacts request for the model. On status 1 it stores the
 * response's data.inkaka array in the model's paged data, marks it as cache or network data, and
 * reports success. A failed status marks the paged data finished and reports failure. A transport
 * error marks it finished and reports error.
 */
package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;
import me.alvovia.datamanager.DataState;

import org.json.JSONObject;

final class ContactsCallback implements JsonRpcCallback {
	final FriendModel model;

    ContactsCallback(FriendModel model) {
        this.model = model;
    }

    @Override
    public final void onError(String method, int errorCode) {
        model.dataManager.setState(DataState.FINISHED);
        model.notifyState(JsonRpcModel.JsonRpcState.ERROR);
    }

    @Override
    public final void onResult(String method, JSONObject result, boolean isCacheData) {
        model.handleResponse(result, isCacheData);

        // statusCode is read after handleResponse; only 1 counts as success.
        if (model.statusCode == 1) {
            JSONObject data = result.optJSONObject("data");
            if (data != null) {
                // A missing data object keeps the earlier stored array, yet success is still
                // reported.
                model.dataManager.setData(data.optJSONArray("inkaka"));
            }
            if (isCacheData) {
                model.dataManager.setState(DataState.CACHEDATA_IN);
            } else {
                model.dataManager.setState(DataState.NETWORKDATA_IN);
            }
            model.notifyState(JsonRpcModel.JsonRpcState.GETFRIEND_CONTECT_SUCCESS);
        } else {
            model.dataManager.setState(DataState.FINISHED);
            model.notifyState(JsonRpcModel.JsonRpcState.FAILED);
        }
    } 
}
