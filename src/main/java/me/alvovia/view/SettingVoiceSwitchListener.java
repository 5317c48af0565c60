/*
 * Saves the sound switch under the current uid and copies it into ServiceModel, whose sound flag
 * KakaService reads when it builds each notification.
 */
package me.alvovia.view;

import me.alvovia.config.AppPreferences;
import me.alvovia.modle.LoginModel;
import me.alvovia.modle.ServiceModel;
import me.alvovia.view.util.BooleanCallback;

final class SettingVoiceSwitchListener implements BooleanCallback {
    final SettingActivity activity;
    
    SettingVoiceSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResult(boolean enabled) {
		String currentUid = LoginModel.getInstance().getUid();
        // Stored per uid, so each account keeps its own setting.
        AppPreferences.getInstance().setRemindVoice(currentUid, enabled);
        ServiceModel.getInstance().setSoundEnabled(enabled);
	}

    
}
