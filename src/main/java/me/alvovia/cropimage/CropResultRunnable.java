/*
 * Posted through the crop activity's handler, it returns RESULT_OK with the saved image's Uri as
 * the intent data, then closes the activity.
 */
package me.alvovia.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

final class CropResultRunnable implements Runnable {
	final CropImageActivity activity;
	private final Uri uri;

	CropResultRunnable(CropImageActivity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	@Override
	public final void run() {
		activity.setResult(Activity.RESULT_OK, new Intent().setData(uri));
		activity.finish();
	}
}
