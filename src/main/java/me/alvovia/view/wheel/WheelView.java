package me.alvovia.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. Dragging moves the current item by one for each item height the
 * finger travels; a tap without a drag reports the shown item as chosen. The current item is drawn
 * in the middle row, followed by the label.
 */
public class WheelView extends View {
	/** A finger that travels less than this many pixels counts as a tap. */
	private static final int TAP_SLOP = 8;

	private ArrayWheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private String label;
	private OnTimeSelectedListener timeSelectedListener;
	private List changingListeners = new ArrayList();

	private Paint itemPaint;
	private Paint valuePaint;
	private int itemHeight;

	private float downY;
	private float lastY;
	private boolean dragged;

	public WheelView(Context context) {
		super(context);
		initPaint();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics());
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(Color.GRAY);
		valuePaint = new Paint(itemPaint);
		valuePaint.setColor(Color.BLACK);
		itemHeight = (int) (textSize * 2);
	}

	public final void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public final void setAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public final void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	/**
	 * An index outside the adapter's items is clamped to the nearest one. Listeners hear of a
	 * change only when the item really changes.
	 */
	public final void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index == currentItem)
			return;
		currentItem = index;
		for (int i = 0; i < changingListeners.size(); i++)
			((OnWheelChangedListener) changingListeners.get(i)).onWheelChanged();
		invalidate();
	}

	public final int getCurrentItem() {
		return currentItem;
	}

	public final void setTimeSelectedListener(OnTimeSelectedListener listener) {
		timeSelectedListener = listener;
	}

	public final void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null)
			return;
		float x = getWidth() / 2.0F;
		float middle = getHeight() / 2.0F;
		float baseline = (itemPaint.descent() + itemPaint.ascent()) / 2.0F;
		int half = visibleItems / 2;
		for (int i = -half; i <= half; i++) {
			String item = adapter.getItem(currentItem + i);
			if (item == null)
				continue;
			if (i == 0 && label != null)
				item = item + label;
			canvas.drawText(item, x, middle + i * itemHeight - baseline, i == 0 ? valuePaint : itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			lastY = downY;
			dragged = false;
			break;

		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY() - downY) > TAP_SLOP)
				dragged = true;
			// Moving the finger up by one item height shows the next item.
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				lastY -= steps * itemHeight;
				setCurrentItem(currentItem + steps);
			}
			break;

		case MotionEvent.ACTION_UP:
			if (!dragged && timeSelectedListener != null)
				timeSelectedListener.onTimeSelected();
			break;
		}
		return true;
	}
}
