/*
 * Stores one finished stroke's path and paint, plus the rotation code it was drawn under.
 */
package me.alvovia.view.paint;

import android.graphics.Paint;
import android.graphics.Path;

final class StrokeRecord {
	public Path path;
	public Paint paint;
	public int rotation;
	
	final TouchView touchView;
	StrokeRecord(TouchView view) {
		touchView = view;
	}
}
