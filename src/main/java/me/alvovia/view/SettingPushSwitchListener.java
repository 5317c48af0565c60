/*
 * Applies the push switch's new value in two places. It saves the remind setting for the logged-in
 * uid in AppPreferences and turns push on or off through ServiceModel.
 */
package me.alvovia.view;

import me.alvovia.config.AppPreferences;
import me.alvovia.modle.LoginModel;
import me.alvovia.modle.ServiceModel;
import me.alvovia.view.util.BooleanCallback;

final class SettingPushSwitchListener implements BooleanCallback {
    final SettingActivity activity;
    
    SettingPushSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final void onResult(boolean enabled) {
        String uid = LoginModel.getInstance().getUid();
        AppPreferences.getInstance().setRemind(uid, enabled);
        ServiceModel.getInstance().setPushEnabled(enabled);
    }
}
