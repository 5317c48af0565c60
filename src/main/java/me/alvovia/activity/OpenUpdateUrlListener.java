package me.alvovia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import me.alvovia.lib.UpgradeInfo;
import me.alvovia.util.Logger;

final class OpenUpdateUrlListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final UpgradeInfo versionInfo;

    OpenUpdateUrlListener(MainActivity activity, UpgradeInfo versionInfo) {
        this.activity = activity;
        this.versionInfo = versionInfo;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        try {
            Uri uri = Uri.parse(versionInfo.upgradeUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        } catch (Exception e) {
            Logger.info("MainActivity", e.getLocalizedMessage());
            e.printStackTrace();
        } finally {
            activity.removeDialog(10006);
        }
    }
}
