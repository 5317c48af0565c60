package me.alvovia.activity;

import android.app.NotificationManager;

final class CancelNotification1004Runnable implements Runnable {
    final MainActivity activity;

    CancelNotification1004Runnable(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        ((NotificationManager)activity.getSystemService("notification")).cancel(1004);
    }
}
