package me.alvovia.util;

/**
 * BitmapLoadTask passes 100000 to the loader's notifyProgress when an image loaded, and 100001
 * when loading failed or was cancelled.
 */
public interface ProgressListener {

	void onProgress(String url, int status);
	
}
