/*
 * Handles the answer to a friend-list request. On status 1 it stores the data array in the model's
 * paged data, marks it as cache or network data, and reports success. A failed status marks the
 * paged data finished and reports failure. A transport error marks it finished and reports error.
 * loadData later turns the stored array into users.
 */
package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;
import me.alvovia.datamanager.DataState;

import org.json.JSONArray;
import org.json.JSONObject;

final class FriendSearchCallback implements JsonRpcCallback {
	final FindFriendModel model;

    FriendSearchCallback(FindFriendModel model) {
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

        if (model.statusCode == 1) {
            JSONArray data = result.optJSONArray("data");
            // Without a data array the earlier stored array stays, yet success is still reported.
            if (data != null) {
                model.dataManager.setData(data);
            }

            if (isCacheData) {
                model.dataManager.setState(DataState.CACHEDATA_IN);
            } else {
                model.dataManager.setState(DataState.NETWORKDATA_IN);
            }

            model.notifyState(JsonRpcModel.JsonRpcState.FIND_FRIENDS_SUCCESS);
        } else {
            model.dataManager.setState(DataState.FINISHED);
            model.notifyState(JsonRpcModel.JsonRpcState.FAILED);
        }
    }
}
