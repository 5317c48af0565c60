package me.alvovia.activity;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final KakaActivity activity;

    HideViewRunnable(KakaActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if(activity.progressView != null) {
            activity.progressView.setVisibility(View.GONE);
        }
    }
}
