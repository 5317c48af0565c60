package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;

import org.json.JSONObject;

/**
 * Reports an add-friend request (account_FollowOne or account_followonebyusername) or the
 * find-me-by-phone switch (SetOpenFindMe). Status 1 goes to FriendModel.onSuccess with the
 * request's own values; any other status is FAILED and a transport error is ERROR.
 */
final class FriendCallback implements JsonRpcCallback {
    private final JsonRpcModel.JsonRpcState successState;
    private final String first;
    private final String second;
    final FriendModel model;

    FriendCallback(FriendModel model, JsonRpcModel.JsonRpcState successState, String first,
            String second) {
        this.model = model;
        this.successState = successState;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onError(String method, int errorCode) {
        model.notifyState(JsonRpcModel.JsonRpcState.ERROR);
    }

    @Override
    public final void onResult(String method, JSONObject result, boolean isCacheData) {
        model.parseStatus(result);

        if (model.statusCode == 1) {
            model.onSuccess(successState, first, second);
        } else {
            model.notifyState(JsonRpcModel.JsonRpcState.FAILED);
        }
    }
}
