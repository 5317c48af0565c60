/*
 * Turns the captured image bytes into an upright bitmap and hands it to the photo editor. The
 * preview is stopped and the bytes are decoded. The image is then rotated by the camera's
 * orientation and also mirrored for any camera other than id 0. The result goes into
 * EditPhotoAcitivity.sharedBitmap before the host activity opens the editor, and the camera state
 * is then reset to 0.
 */
package me.alvovia.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;

import me.alvovia.activity.MainActivity;
import me.alvovia.camera.CameraUtil;
import me.alvovia.util.Logger;

final class PhotoCaptureCallback implements Camera.PictureCallback
{
	final CameraFragment fragment;

	public void onPictureTaken(byte[] data, Camera camera)
	{
		Logger.info("CameraFragment", "#### onPictureTaken() ###");
		// The preview is stopped before the decode and is not restarted in this method.
		fragment.preview.camera.stopPreview();
		int length = data.length;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeByteArray(data, 0, length);
		} catch (OutOfMemoryError e) {
			// keep freeing memory until the decode succeeds
			while (bitmap == null) {
				System.gc();
				System.runFinalization();
				bitmap = BitmapFactory.decodeByteArray(data, 0, length);
			}
		}

		Matrix matrix = new Matrix();
		// Example: a 90 degree orientation turns a 640x480 decode into a 480x640 result.
		int orientation = CameraUtil.getCameraOrientation(fragment.preview.cameraId);
		matrix.postRotate(orientation);

		// mirror horizontally when not using camera 0
		if (fragment.preview.cameraId != 0) {
			Matrix mirror = new Matrix();
			mirror.setValues(new float[]{
					-1, 0, 0,
					0, 1, 0,
					0, 0, 1});
			// postConcat applies the flip after the rotation. createBitmap fits its output to the
			// transformed bounds, so the negative x range left by the flip needs no translation.
			matrix.postConcat(mirror);
		}

		Bitmap result = null;
		try {
			result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		} catch (OutOfMemoryError e) {
			while (result == null) {
				System.gc();
				System.runFinalization();
				result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}

		} finally {
			// With no turn or flip, createBitmap hands back the decoded bitmap itself, which is kept.
			if (bitmap != null && bitmap != result && !bitmap.isRecycled())
				bitmap.recycle();
		}

		FragmentActivity activity = fragment.getActivity();
		if ((activity instanceof MainActivity)) {
			MainActivity mainActivity = (MainActivity) activity;
			// The bitmap reaches the editor through a static field, not the intent; only these two
			// host types receive it.
			EditPhotoAcitivity.sharedBitmap = result;
			mainActivity.startPhotoEdit(null);

		} else if (activity instanceof ReplayCameraActivity) {
			ReplayCameraActivity replayCameraActivity = (ReplayCameraActivity) activity;
			EditPhotoAcitivity.sharedBitmap = result;
			replayCameraActivity.openEditPhoto(null);

		}

		// preview.cameraState is reset only after the result has been handed off.
		fragment.preview.cameraState = 0;
	}

	PhotoCaptureCallback(CameraFragment cameraFragment)
	{
		fragment = cameraFragment;
	}
}
