package me.alvovia.modle;

import java.util.List;

import me.alvovia.api.JsonRpcCallback;
import me.alvovia.config.MessageDao;
import me.alvovia.lib.Msg;

import org.json.JSONObject;

/**
 * Reply of account_FollowOne sent from an add-me row. On success every add-me row (type 14) of
 * that user becomes handled (type 15), in the list and in the message table.
 */
final class AddFriendCallback implements JsonRpcCallback {
    final HomeModel model;
    private final String userId;

    AddFriendCallback(HomeModel model, String userId) {
        this.model = model;
        this.userId = userId;
    }

    @Override
    public final void onResult(String method, JSONObject result, boolean isCacheData) {
        model.parseStatus(result);
        if (model.statusCode == 1) {
            for (Msg msg : (List<Msg>) model.dataManager.getItems()) {
                if (msg.type == 14 && userId != null && userId.equals(msg.receiverIds)) {
                    msg.type = 15;
                    MessageDao.getInstance().setTypeToFifteen(msg.msgId);
                }
            }
            model.notifyState(JsonRpcModel.JsonRpcState.ADDFRINDS_SUCCESS);
        } else {
            model.notifyState(JsonRpcModel.JsonRpcState.ADDFRINDS_FAILED);
        }
    }

    @Override
    public final void onError(String method, int errorCode) {
        model.description = null;
        model.notifyState(JsonRpcModel.JsonRpcState.ADDFRINDS_FAILED);
    }
}
