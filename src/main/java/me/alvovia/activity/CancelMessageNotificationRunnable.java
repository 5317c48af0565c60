/*
 * Gets the notification service from the activity and cancels one notification id. Cancelling an
 * id that is not showing does nothing, so running it twice is harmless.
 */
package me.alvovia.activity;

import android.app.NotificationManager;
import android.content.Context;

final class CancelMessageNotificationRunnable implements Runnable {
    final MainActivity activity;

    CancelMessageNotificationRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NotificationManager nm = (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only notification 1001 and leaves the others showing.
        nm.cancel(1001);
    }
}
