/*
 * Copies the settings model's current user into the settings screen: the name field gets the user
 * name unless it is null, and the avatar view loads the avatar URL.
 */
package me.alvovia.view;

import me.alvovia.lib.User;
import me.alvovia.util.ImageLoader;

final class SettingUserInfoRunnable implements Runnable {
    final SettingActivity activity;
    
    SettingUserInfoRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        User user = activity.settingModel.getUser();
        if(user.userName != null)
        activity.nameEdit.setText(user.userName);
        ImageLoader.getInstance().loadImage(user.avatarUrl, activity.avatarView);
    }
}
