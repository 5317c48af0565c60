/*
 * Gets the notification service from the activity and cancels one notification id. Posting it from
 * any thread is enough, since NotificationManager.cancel does nothing for an id not showing.
 */
package me.alvovia.activity;

import android.app.NotificationManager;
import android.content.Context;

final class CancelLinksNotificationRunnable implements Runnable {
    final MainActivity activity;

    CancelLinksNotificationRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NotificationManager nm = (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only notification 1003, leaving 1001, 1002 and 1004 showing.
        nm.cancel(1003);
    }
}
