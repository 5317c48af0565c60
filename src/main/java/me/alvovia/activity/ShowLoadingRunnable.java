/*
 * Makes the activity's progress bar visible. A null progressBar is skipped, so running this before
 * the bar exists does nothing.
 */
package me.alvovia.activity;

import android.view.View;

final class ShowLoadingRunnable implements Runnable {
    final KakaActivity activity;

    ShowLoadingRunnable(KakaActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if(activity.progressBar != null) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
