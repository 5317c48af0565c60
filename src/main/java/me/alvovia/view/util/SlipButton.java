package me.alvovia.view.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import me.alvovia.R;

/**
 * On/off switch. A tap flips it and reports the new state to the listener; setCheck only shows a
 * state and reports nothing.
 */
public class SlipButton extends View {
	private boolean checked;
	private BooleanCallback listener;
	private Drawable onBackground;
	private Drawable offBackground;
	private Drawable slider;

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		onBackground = getResources().getDrawable(R.drawable.switch_on_btn);
		offBackground = getResources().getDrawable(R.drawable.switch_off_btn);
		slider = getResources().getDrawable(R.drawable.switch_white_btn);
		setClickable(true);
	}

	public final void setCheck(boolean check) {
		checked = check;
		invalidate();
	}

	public final void setOnChangedListener(BooleanCallback callback) {
		listener = callback;
	}

	@Override
	public boolean performClick() {
		checked = !checked;
		invalidate();
		if (listener != null) {
			listener.onResult(checked);
		}
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = Math.max(onBackground.getIntrinsicWidth(), 0);
		int height = Math.max(onBackground.getIntrinsicHeight(), 0);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		Drawable background = checked ? onBackground : offBackground;
		background.setBounds(0, 0, width, height);
		background.draw(canvas);
		// The slider is a square as high as the switch, at the right end when on and the left end
		// when off.
		int left = checked ? width - height : 0;
		slider.setBounds(left, 0, left + height, height);
		slider.draw(canvas);
	}
}
