package me.alvovia.view.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;
import me.alvovia.util.Logger;

public class RoundImageView extends ImageView {
	private final String tag = "LingdiRoundImageView";

	public RoundImageView(Context context) {
		super(context);
		clipPath = new Path();
		clipRect = new RectF();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clipPath = new Path();
		clipRect = new RectF();
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clipPath = new Path();
		clipRect = new RectF();
	}

	private Path clipPath;

	private RectF clipRect;

	/**
	 * Clips the image to a rounded rect with 6 px corners before ImageView draws it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
		try {
			this.clipRect.set(0, 0, width, height);
			clipPath.reset();
			clipPath.addRoundRect(this.clipRect, 6f, 6f, Path.Direction.CW);
			canvas.clipPath(clipPath);
		} catch (UnsupportedOperationException e) {
			Logger.info(tag, e.getMessage());
		}
		super.onDraw(canvas);
	}
}
