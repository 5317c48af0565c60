package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;

import org.json.JSONObject;

/**
 * Reports an add-friend request (account_FollowOne or account_followonebyusername). On status 1
 * the listed users with that id, or that user name, are marked as followed.
 */
final class FollowCallback implements JsonRpcCallback {
    private final String otherId;
    private final String username;
    final FriendModel model;

    FollowCallback(FriendModel model, String otherId, String username) {
        this.model = model;
        this.otherId = otherId;
        this.username = username;
    }

    @Override
    public final void onError(String method, int errorCode) {
        model.notifyState(JsonRpcModel.JsonRpcState.ERROR);
    }

    @Override
    public final void onResult(String method, JSONObject result, boolean isCacheData) {
        model.parseStatus(result);

        if (model.statusCode == 1) {
            model.markFollowed(otherId, username);
            model.notifyState(JsonRpcModel.JsonRpcState.ADDFRIEND_SUCCESS);
        } else {
            model.notifyState(JsonRpcModel.JsonRpcState.FAILED);
        }
    }
}
