/*
 * Autofocus callback for the camera fragment. It records whether focus succeeded in the shared
 * preview's focus state and shows the matching icon. It then schedules the fragment's hide task
 * for one second later.
 */
package me.alvovia.view;

import android.hardware.Camera;
import android.view.View;

import me.alvovia.R;
import me.alvovia.camera.FocusState;
import me.alvovia.util.Logger;

final class AutoFocusListener implements Camera.AutoFocusCallback {
	final CameraFragment fragment;

	AutoFocusListener(final CameraFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAutoFocus(final boolean success, final Camera camera)
	{
		Logger.info("CameraFragment", "####### onAutoFocus ########");
		if (success) {
			this.fragment.preview.focusState = FocusState.FOCUSUCCESS;
			this.fragment.focusImage.setVisibility(View.VISIBLE);
			this.fragment.focusImage.setImageResource(R.drawable.focus_succeed);

		} else {
			this.fragment.preview.focusState = FocusState.FOCUFAILED;
			this.fragment.focusImage.setVisibility(View.VISIBLE);
			this.fragment.focusImage.setImageResource(R.drawable.focus_failed);

		}
		// The hide task is removed before it is posted again. Repeated focus results then leave
		// only one pending hide, so the icon stays a full second after the latest result.
		if (this.fragment.focusImage != null) {
			this.fragment.removeCallback(this.fragment.hideFocusTask);
			CameraFragment.postAfterOneSecond(this.fragment, this.fragment.hideFocusTask);
		}
	}
}
