/*
 * Opens the upgrade URL from the given UpgradeInfo in a viewing app when a dialog button is
 * pressed. A failure to parse the URL or to start the activity is only printed. The finally block
 * removes dialog 10006 in every case.
 */
package me.alvovia.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import me.alvovia.lib.UpgradeInfo;

final class SettingOpenUrlListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    private final UpgradeInfo upgradeInfo;
    
    SettingOpenUrlListener(SettingActivity activity, UpgradeInfo upgradeInfo) {
        this.activity = activity;
        this.upgradeInfo = upgradeInfo;
    }

    public final void onClick(DialogInterface dialog, int which) {
        try {
            Uri uri = Uri.parse(upgradeInfo.upgradeUrl);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception exception) {
        	exception.printStackTrace();
        } finally {
            activity.removeDialog(10006);
        }
    }

}
