/*
 * White placeholder drawable holding a weak reference to the BitmapLoadTask loading into its view;
 * getTask returns null after the task is collected.
 */
package me.alvovia.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

final class TaskColorDrawable extends ColorDrawable {

	private final WeakReference taskRef;

	private final WeakReference progressBarRef;

	public TaskColorDrawable(BitmapLoadTask task) {
		super(Color.WHITE);
		taskRef = new WeakReference(task);
		progressBarRef = null;
	}

	public final BitmapLoadTask getTask() {
		return (BitmapLoadTask) taskRef.get();
	}

}
