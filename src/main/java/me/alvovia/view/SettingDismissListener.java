/*
 * Handles any button of the settings dialog by removing dialog 10006, which also dismisses it,
 * whichever button was pressed.
 */
package me.alvovia.view;

import android.content.DialogInterface;

final class SettingDismissListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    
    SettingDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(10006);
    }
}
