package me.alvovia.activity;

import android.content.DialogInterface;

import me.alvovia.lib.UpgradeInfo;
import me.alvovia.config.AppPreferences;

final class IgnoreUpdateListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final UpgradeInfo versionInfo;

    IgnoreUpdateListener(MainActivity activity, UpgradeInfo versionInfo) {
        this.activity = activity;
        this.versionInfo = versionInfo;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        AppPreferences.getInstance().setVersion(versionInfo.version);
        activity.removeDialog(10006);
    }
}
