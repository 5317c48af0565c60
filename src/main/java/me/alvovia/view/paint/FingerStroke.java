/*
 * Pairs a drawing Path with the Paint used for it, tied to its owning FingerView.
 */
package me.alvovia.view.paint;

import android.graphics.Paint;
import android.graphics.Path;

final class FingerStroke {
	public Path path;
	public Paint paint;

	final FingerView view;
	private FingerStroke(FingerView view) {
		this.view = view;
	}

	FingerStroke(FingerView view, byte b) {
		this(view);
	}
}
