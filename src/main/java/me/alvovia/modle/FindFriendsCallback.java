/*
 * Turns a contact-sync reply into a paged-data state and a notification. Status 1 gives
 * NETWORKDATA_IN and FIND_FRIENDS_SERVICE_SUCCESS, which ContacterSyncService answers by calling
 * uploadContacts. Other statuses end in FINISHED with FAILED, and transport errors end in FINISHED
 * with ERROR.
 */
package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;
import me.alvovia.datamanager.DataState;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the "data" array of a contact-sync reply in the model's paged data, from which
 * uploadContacts builds the users it saves.
 */
final class FindFriendsCallback implements JsonRpcCallback {
	final ContacterSyncModel model;

    FindFriendsCallback(ContacterSyncModel model) {
        this.model = model;
    }

    @Override
    public final void onError(String method, int errorCode) {
        model.dataCache.setState(DataState.FINISHED);
        model.notifyState(JsonRpcModel.JsonRpcState.ERROR);
    }

    @Override
    public final void onResult(String method, JSONObject result, boolean isCacheData) {
        model.handleResponse(result, isCacheData);

        if (model.statusCode == 1) {
            JSONArray data = result.optJSONArray("data");
            // A reply without a "data" array keeps the earlier data but still reports success.
            if (data != null) {
                model.dataCache.setData(data);
            }
            // The state is set before notifying, so observers already see NETWORKDATA_IN.
            model.dataCache.setState(DataState.NETWORKDATA_IN);
            model.notifyState(JsonRpcModel.JsonRpcState.FIND_FRIENDS_SERVICE_SUCCESS);
        } else {
            model.dataCache.setState(DataState.FINISHED);
            model.notifyState(JsonRpcModel.JsonRpcState.FAILED);
        }
    }
}
