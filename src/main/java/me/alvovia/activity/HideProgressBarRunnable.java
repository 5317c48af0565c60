package me.alvovia.activity;

import android.view.View;

final class HideProgressBarRunnable implements Runnable {
    final KakaActivity activity;

    HideProgressBarRunnable(KakaActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if(activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
