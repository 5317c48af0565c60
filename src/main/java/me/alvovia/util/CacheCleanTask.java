/*
 * Deletes image cache files on a background thread, only while the SD card is mounted. With
 * clearAll set it deletes every file; otherwise it prunes the oldest once more than 200 exist.
 * Afterwards it dismisses the progress dialog if one is held.
 */
package me.alvovia.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;

final class CacheCleanTask extends
		AsyncTask<Void, Integer, Boolean> {

	final ImageLoader manager;

	private final WeakReference dialogRef;

	private boolean clearAll;

	public CacheCleanTask(ImageLoader manager) {
		this.dialogRef = null;
		this.clearAll = false;
		this.manager = manager;
	}

	private Boolean cleanCache() {
		if (ImageLoader.sdCardMounted) {
			File files[] = manager.cacheDir.listFiles();
			int limit;
			if (files == null) {
				return true;
			}
			if (clearAll) {
				for (int i = 0, length = files.length; i < length; i++) {
					files[i].delete();
				}
			} else if (files.length > 200) {
				// Keeps the 100 newest files: with 250 files the limit is 150, so the first 150
				// after the oldest-first sort are deleted.
				limit = files.length - 100;
				try {
					Arrays.sort(files, new LastModifiedComparator(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
				int numFiles = 0;
				for (int i = 0, length = files.length; i < length; i++) {
					numFiles++;
					if (numFiles > limit)
						break;
					files[i].delete();
				}
			}
		}
		return true;
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		return cleanCache();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		if (dialogRef != null) {
			ProgressDialog dialog = (ProgressDialog) dialogRef.get();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
