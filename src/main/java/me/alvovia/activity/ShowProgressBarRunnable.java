package me.alvovia.activity;

import android.view.View;

final class ShowProgressBarRunnable implements Runnable {
    final KakaActivity activity;

    ShowProgressBarRunnable(KakaActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if(activity.progressBar != null) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
