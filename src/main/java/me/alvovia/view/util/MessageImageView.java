/*
 * An ImageView that becomes visible and fires an ActionCallback each time a non-null bitmap is
 * set, and that reports no drawing cache. setShowImageListener must be called before the first
 * non-null setImageBitmap, because the callback is invoked without a null check.
 */
package me.alvovia.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import me.alvovia.callback.ActionCallback;
import me.alvovia.util.Logger;

public class MessageImageView extends ImageView {

	private ActionCallback showImageListener;

	public MessageImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MessageImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageImageView(Context context) {
		super(context);
	}

	public final void notifyShowImage() {
	}

	@Override
	public Bitmap getDrawingCache() {
		return null;
	}
	
	@Override
	public Bitmap getDrawingCache(boolean autoScale) {
		return null;
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		Logger.info("MessageImageView", "######################setImageBitmap()########################");
		// A null bitmap clears the image through the superclass but leaves the visibility
		// unchanged and does not fire the listener.
		if (bm != null) {
			this.setVisibility(VISIBLE);
			this.showImageListener.onAction();
		}
	}

	public void setShowImageListener(ActionCallback listener) {
		this.showImageListener = listener;
	}

}
