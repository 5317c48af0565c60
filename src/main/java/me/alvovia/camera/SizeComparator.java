/*
 * Orders camera sizes by ascending width alone, ignoring height, so CameraPreview scans picture
 * sizes narrowest first, e.g. 640x480 before 1280x720.
 */
package me.alvovia.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Compares two camera sizes by width.
 */
final class SizeComparator implements Comparator {

	final CameraPreview preview;

	SizeComparator(CameraPreview preview) {
		this.preview = preview;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		Camera.Size s1 = (Camera.Size) obj1;
		Camera.Size s2 = (Camera.Size) obj2;
		return s1.width - s2.width;
	}
}
