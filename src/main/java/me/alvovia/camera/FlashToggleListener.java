/*
 * Flips the flash when the button set up by applyCameraParameters is clicked, writing the new mode
 * into the shared preview.flashMode and the button background. Turning the flash on also detaches
 * the frame callback, and turning it off reattaches preview.previewCallback, the same pairing
 * applyCameraParameters uses. preview.camera must be open; a rejected setParameters is only
 * printed.
 */
package me.alvovia.camera;

import android.hardware.Camera;
import android.view.View;

import me.alvovia.R;

/**
 * A class which toggles the flash mode.
 */
final class FlashToggleListener implements View.OnClickListener {

	final CameraPreview preview;

	FlashToggleListener(CameraPreview preview) {
		this.preview = preview;
	}

	@Override
	public final void onClick(View view) {
		Camera.Parameters parameters = preview.camera.getParameters();
		if (preview.flashMode == Camera.Parameters.FLASH_MODE_ON) {
			preview.flashMode = Camera.Parameters.FLASH_MODE_OFF;
			preview.flashLampTv.setBackgroundResource(R.drawable.camera_btn_flash_off_selector);
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			// set the callback for catching the raw data frame
			preview.camera.setPreviewCallback(preview.previewCallback);
		} else {
			preview.flashMode = Camera.Parameters.FLASH_MODE_ON;
			preview.flashLampTv.setBackgroundResource(R.drawable.camera_btn_flash_on_selector);
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			preview.camera.setPreviewCallback(null);
		}
		try {
			preview.camera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
