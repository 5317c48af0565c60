/*
 * Run on a handler, it cancels notification 1004 through the activity's notification service;
 * other notifications stay showing.
 */
package me.alvovia.activity;

import android.app.NotificationManager;

final class CancelAddMeNotificationRunnable implements Runnable {
    final MainActivity activity;

    CancelAddMeNotificationRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        ((NotificationManager)activity.getSystemService("notification")).cancel(1004);
    }
}
