package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;
import me.alvovia.config.AppPreferences;

import org.json.JSONObject;

/**
 * Reports snapchat_SetOpenFindMe. On status 1 the find-me-by-phone switch is stored for the uid.
 */
final class OpenFindMeCallback implements JsonRpcCallback {
    private final String uid;
    private final String isOpen;
    final FriendModel model;

    OpenFindMeCallback(FriendModel model, String uid, String isOpen) {
        this.model = model;
        this.uid = uid;
        this.isOpen = isOpen;
    }

    @Override
    public final void onError(String method, int errorCode) {
        model.notifyState(JsonRpcModel.JsonRpcState.ERROR);
    }

    @Override
    public final void onResult(String method, JSONObject result, boolean isCacheData) {
        model.parseStatus(result);

        if (model.statusCode == 1) {
            AppPreferences.getInstance().setAllowFindMeByPhone(uid, "1".equals(isOpen) ? 1 : 0);
            model.notifyState(JsonRpcModel.JsonRpcState.FINDME_BYPHONE_SUCCESS);
        } else {
            model.notifyState(JsonRpcModel.JsonRpcState.FAILED);
        }
    }
}
