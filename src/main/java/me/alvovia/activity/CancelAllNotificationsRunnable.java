/*
 * Cancels four fixed notification ids through the system NotificationManager; cancel on an id with
 * nothing posted does nothing.
 */
package me.alvovia.activity;

import android.app.NotificationManager;
import android.content.Context;

final class CancelAllNotificationsRunnable implements Runnable {
    final MainActivity activity;

    CancelAllNotificationsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NotificationManager nm = (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1001);
        nm.cancel(1003);
        nm.cancel(1002);
        nm.cancel(1004);
    }
}
