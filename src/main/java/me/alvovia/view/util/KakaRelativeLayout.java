/*
 * A RelativeLayout whose setId and getId read and write its own viewId field only. Once a nonzero
 * id is set, each size change posts a DelayedHideRunnable carrying the old and new heights to a
 * handler.
 */
package me.alvovia.view.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KakaRelativeLayout extends RelativeLayout {

	int viewId;

	public KakaRelativeLayout(Context context) {
		super(context);
	}

	public KakaRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getId() {
		return viewId;
	}
	
	private Handler handler = new Handler();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With the default id of 0, size changes post nothing.
		if(viewId != 0) {
			handler.post(new DelayedHideRunnable(this, oldh, h));
		}
	}

	@Override
	public void setId(int id) {
		this.viewId = id;
	}

}
