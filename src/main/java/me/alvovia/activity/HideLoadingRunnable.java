/*
 * Hides the activity's progress bar with GONE, so it takes up no layout space.
 */
package me.alvovia.activity;

import android.view.View;

final class HideLoadingRunnable implements Runnable {
    final KakaActivity activity;

    HideLoadingRunnable(KakaActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // The bar may not exist yet, and then this does nothing.
        if(activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
