package me.alvovia.view;

import me.alvovia.camera.FocusState;

final class StartAutoFocusTask implements Runnable {
    final CameraFragment fragment;

    StartAutoFocusTask(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        // Marks FOCUING before starting, so further runs are skipped until the callback sets
        // another state. Without a preview there is nothing to focus.
        if (fragment.preview != null && fragment.preview.focusState != FocusState.FOCUING) {
            fragment.preview.focusState = FocusState.FOCUING;
            if (fragment.preview != null) {
                fragment.preview.centerAutoImage(fragment.getActivity());
            }
            if (fragment.preview.camera != null) {
                fragment.preview.camera
                        .autoFocus(fragment.autoFocusCallback);
            }
        }
    }
}
