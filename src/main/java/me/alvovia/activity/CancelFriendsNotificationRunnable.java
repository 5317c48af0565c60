/*
 * Run on a handler, it cancels notification 1002 through the activity's notification service;
 * other notifications stay showing.
 */
package me.alvovia.activity;

import android.app.NotificationManager;

final class CancelFriendsNotificationRunnable implements Runnable {
    final MainActivity activity;

    CancelFriendsNotificationRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        ((NotificationManager)activity.getSystemService("notification")).cancel(1002);
    }
}
