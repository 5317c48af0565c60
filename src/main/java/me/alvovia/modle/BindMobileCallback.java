package me.alvovia.modle;

import me.alvovia.api.JsonRpcCallback;

import org.json.JSONObject;

/**
 * Reports a phone bind, by SMS code (BindMobile) or by a poll of the one-key bind
 * (BindByMessage). Status 1 stores the bound mobile ("data", else the one sent) and
 * reports BINDMOBILE_SUCCESS. A poll that is not yet answered stays silent, so polling goes on.
 */
final class BindMobileCallback implements JsonRpcCallback {
    private final String mobile;
    private final boolean poll;
    final FriendModel model;

    BindMobileCallback(FriendModel model, String mobile, boolean poll) {
        this.model = model;
        this.mobile = mobile;
        this.poll = poll;
    }

    @Override
    public final void onError(String method, int errorCode) {
        if (!poll) {
            model.notifyState(JsonRpcModel.JsonRpcState.ERROR);
        }
    }

    @Override
    public final void onResult(String method, JSONObject result, boolean isCacheData) {
        model.parseStatus(result);

        if (model.statusCode == 1) {
            String bound = result.optString("data");
            if (bound == null || bound.length() == 0) {
                bound = mobile;
            }
            if (bound != null && bound.length() > 0) {
                LoginModel.getInstance().setMobileNumber(bound);
            }
            LoginModel.getInstance().markBindMobile();
            if (poll) {
                model.disconnect();
            }
            model.notifyState(JsonRpcModel.JsonRpcState.BINDMOBILE_SUCCESS);
        } else if (!poll) {
            model.notifyState(JsonRpcModel.JsonRpcState.FAILED);
        }
    }
}
