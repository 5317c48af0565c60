/*
 * Runnable that hides the camera fragment's focus icon; the fragment posts it one second after
 * each focus result.
 */
package me.alvovia.view;

import android.view.View;

final class HideFocusIconTask implements Runnable {
    final CameraFragment fragment;

    HideFocusIconTask(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.focusImage.setVisibility(View.GONE);
    }
}
