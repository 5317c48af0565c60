package me.alvovia.camera;

import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

/**
 * Utilities for camera
 */
public final class CameraUtil {

	private static float scale = 1.0F;
	private static int sizeCache[] = new int[2];

	/**
	 * 获取相机角度
	 * @return 角度值
	 */
	public static int getCameraOrientation(int cameraId) {
		// CameraInfo does not exist before API 9, so 90 is assumed there.
		int result = 90;
		if(Build.VERSION.SDK_INT >= 9) {
			//Camera.CameraInfo constains the camera information
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, cameraInfo);
			// 0, 90, 180 or 270: the clockwise turn that makes the image upright.
			result = cameraInfo.orientation;
		}
		return result;
	}

	/**
	 * Choose the optimal preview size based on the aspect ratio and the
	 * height of the surface.
	 *
	 * @param supportedSizes the supported preview sizes.
	 * @param aspectRatio the x/y ratio of the camera image.
	 * @param maxHeight the target height of the image.
	 * @return the optimal camera size.
	 */
	public static Camera.Size getOptimalPreviewSize(List supportedSizes, double aspectRatio, int maxHeight) {
		// First pass: among sizes within 0.03 of the ratio, take the height nearest maxHeight. If
		// none match, ignore the ratio. A null list returns null. Example: ratio 1.778 and height
		// 1080 pick 1920x1080 over 1280x720.
		final double TOLERANCE = 0.03D;
		Camera.Size optimalSize;
		if (supportedSizes == null) {
			optimalSize = null;
		} else {
			double fallbackHeightDiff = Double.MAX_VALUE;
			double minHeightDiff = Double.MAX_VALUE;
			optimalSize = null;
			Iterator iterator = supportedSizes.iterator();

			Camera.Size size;
			while (iterator.hasNext()) {
				size = (Camera.Size) iterator.next();
				// The strict comparison keeps the earlier size on a tie.
				if (!(Math.abs((double) size.width / (double) size.height - aspectRatio) > TOLERANCE) && Math.abs(size.height - maxHeight) < minHeightDiff) {
					optimalSize = size;
					minHeightDiff = Math.abs(size.height - maxHeight);
				}
			}

			if (optimalSize == null) {
				Log.w("Util", "No preview size match the aspect ratio");
				iterator = supportedSizes.iterator();

				while (iterator.hasNext()) {
					size = (Camera.Size) iterator.next();
					if (Math.abs(size.height - maxHeight) < fallbackHeightDiff) {
						optimalSize = size;
						fallbackHeightDiff = Math.abs(size.height - maxHeight);
					}
				}
			}
		}

		return optimalSize;
	}
}
