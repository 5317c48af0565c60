package me.alvovia.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import me.alvovia.activity.MainActivity;
import me.alvovia.view.EditPhotoAcitivity;
import me.alvovia.view.ReplayCameraActivity;

/**
 * Receive the raw image from camera and hand the picture to the photo editor.
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {

	final CameraPreview preview;

	PreviewFrameCallback(CameraPreview preview) {
		this.preview = preview;
	}

	/**
	 * Runs for every preview frame but does work only while capturePending is set. The flag is
	 * cleared, so one request yields one picture.
	 */
	@Override
	public final void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null) return;
		this.preview.frameReceived = true;
		if (this.preview.capturePending) {
			this.preview.setMainBottomInvisable();
			// Stopping first keeps further frames from arriving during the conversion.
			camera.stopPreview();
			Camera.Size size = this.preview.camera.getParameters().getPreviewSize();

			// Preview data is NV21 by default. The size must come from the current preview
			// parameters to match data.
			YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
			this.preview.capturePending = false;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// Full-frame JPEG at quality 100, decoded back to a Bitmap so it can be rotated.
			image.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, baos);

			byte[] rawImage = baos.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);

			 // rotate to the camera orientation
			Matrix matrix = new Matrix();
			matrix.reset();
            matrix.postRotate(CameraUtil.getCameraOrientation(preview.cameraId));
            // Camera 0 is only rotated. Any other id is also flipped horizontally: the -1 negates
            // x.
            if (preview.cameraId != 0){
				float[] mirrorY = { -1, 0, 0, 0, 1, 0, 0, 0, 1};// mirror image
				Matrix matrixMirrorY = new Matrix();
				matrixMirrorY.setValues(mirrorY);

			matrix.postConcat(matrixMirrorY);// append the mirror matrix
            }
			Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			// The unrotated bitmap is recycled once the rotated copy exists. With no turn or flip,
			// createBitmap hands back the bitmap itself, which is kept.
			if (rotaBitmap != bitmap && !bitmap.isRecycled()){
				bitmap.recycle();
			}

			// The picture passes to the editor through the static sharedBitmap. Other activity
			// types get nothing.
			if (this.preview.activity instanceof MainActivity) {
				MainActivity activity = (MainActivity) this.preview.activity;
				EditPhotoAcitivity.sharedBitmap = rotaBitmap;
				activity.startPhotoEdit(null);
			}else if (this.preview.activity instanceof ReplayCameraActivity) {
				ReplayCameraActivity activity = (ReplayCameraActivity) this.preview.activity;
				EditPhotoAcitivity.sharedBitmap = rotaBitmap;
				activity.openEditPhoto(null);
			}
			this.preview.cameraState = 0; //状态置为0，以便进入onTouchEvent（）
		}
	}
}
