/*
 * Bitmap drawable carrying a weak reference to the BitmapLoadTask filling its view; getTask
 * returns null once that task is collected.
 */
package me.alvovia.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class TaskBitmapDrawable extends BitmapDrawable {
	private final WeakReference taskRef;
	private final WeakReference progressBarRef;

	public TaskBitmapDrawable(BitmapLoadTask task, Bitmap bitmap) {
		super(Program.getInstance().getResources(), bitmap);
		taskRef = new WeakReference(task);
		progressBarRef = null;
	}

	public final BitmapLoadTask getTask() {
		return (BitmapLoadTask) taskRef.get();
	}

}
