/*
 * Draws its drawable into an offscreen layer the size of the view, then composites a subclass-made
 * mask over it with DST_IN so the mask's alpha shapes the image. On the first draw with a
 * drawable, onDraw creates the mask paint and calls createMask, and reuses both afterwards. A new
 * mask is requested only when the cached one is null or recycled, so a mask built at one size
 * stays in use after a resize.
 */
package me.alvovia.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {

	/**
	 * DST_IN keeps the drawn image scaled by the mask's alpha: opaque mask pixels keep it,
	 * transparent ones erase it.
	 */
	private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	private Bitmap maskBitmap;
	private Paint maskPaint;

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context) {
		super(context);
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		// With no drawable nothing is drawn at all, because this override never calls the
		// superclass onDraw.
		if (drawable != null) {
			try {
				if (maskPaint == null) {
					maskPaint = new Paint();
					maskPaint.setFilterBitmap(false);
					maskPaint.setXfermode(maskXfermode);
				}

				// The separate layer confines DST_IN to the drawable's pixels rather than to what
				// lies beneath the view, and restoreToCount merges the masked result back.
				int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
						Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
								| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
								| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
								| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

				// Bounds span the whole view, so the drawable is stretched to fill it.
				drawable.setBounds(0, 0, getWidth(), getHeight());
				drawable.draw(canvas);

				if (maskBitmap == null || maskBitmap.isRecycled()) {
					maskBitmap = createMask();
				}
				canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
				canvas.restoreToCount(sc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public abstract Bitmap createMask();

}
