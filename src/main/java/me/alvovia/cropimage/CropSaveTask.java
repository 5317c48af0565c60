package me.alvovia.cropimage;

import me.alvovia.util.ImageUtil;

/**
 * Runs off the main thread: crops, writes the JPEG and hands its Uri back to the activity.
 */
final class CropSaveTask implements Runnable {
	final CropImageActivity activity;

	CropSaveTask(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.postResult(ImageUtil.saveBitmapToFile(activity.cropBitmap()));
	}
}
