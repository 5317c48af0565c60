/*
 * Supplies MaskedImage with an oval mask: an opaque ellipse filling the view's current width and
 * height, drawn on a transparent ARGB_8888 bitmap, so only pixels inside the ellipse survive the
 * DST_IN composite.
 */
package me.alvovia.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context) {
		super(context);
	}
	
	@Override
	public final Bitmap createMask() {
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(mask);
 
	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    // Only alpha counts under DST_IN: opaque black keeps the image, and the untouched
	    // transparent corners erase it.
	    paint.setColor(0xff000000);
	    
	    float w = getWidth(), h = getHeight();
	    // A square view gives a circle, and a 200x100 view gives a 200x100 ellipse.
	    canvas.drawOval(new RectF(0,0,w,h), paint);
	    return mask;
	}


}
