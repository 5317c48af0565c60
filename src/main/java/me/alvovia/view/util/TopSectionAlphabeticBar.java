/*
 * Same index strip as QuickAlphabeticBar, but with an extra first entry placed before "#" and A to
 * Z. Its 28 rows are sized from the measured height and shared by drawing and touch handling. A
 * touch jumps the ListView to the mapped position of the chosen entry and shows that entry in the
 * hint. attachToView, setAlphaIndexer and setListView must precede the first touch. Press and
 * release switch the rounded background and post ShowTopSectionLetterTask or
 * HideTopSectionLetterTask.
 */
package me.alvovia.view.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import me.alvovia.R;

public class TopSectionAlphabeticBar extends View {

	private Handler handler;

	/**
	 * There are 28 entries, so "#" is at index 1 and "A" at index 2.
	 */
	private String[] letters = new String[] { "最", "#", "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };

	private float textSize;

	public TopSectionAlphabeticBar(Context context) {
		super(context);
		initPaint();
	}

	public TopSectionAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public TopSectionAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private Paint bgPaint = new Paint();

	/**
	 * Replaced by height divided by 28 on the first measure pass.
	 */
	private int itemHeight = 29;

	private float cornerRadius = 15f;

	/**
	 * Text size and corner radius come from the same dimension resources QuickAlphabeticBar uses,
	 * so both strips look alike.
	 */
	private void initPaint() {
		this.textSize = this.getResources().getDimension(
				R.dimen.quick_alpha_text_size);
		this.cornerRadius = this.getResources().getDimension(
				R.dimen.quick_alpha_corner);
		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(textSize);
			textPaint.setColor(0XFFa6a9aa);
		}
	}

	/**
	 * Needs a view that contains the R.id.QuickAlphaHint TextView; the handler created here is
	 * what the show and hide tasks run on.
	 */
	public final void attachToView(View view) {
		this.indexHint = (TextView) view.findViewById(R.id.QuickAlphaHint);
		indexHint.setVisibility(View.INVISIBLE);
		handler = new Handler();
	}

	private boolean pressed = false;

	private RectF rect;

	@Override
	protected void onDraw(Canvas canvas) {
		Paint.FontMetrics fm = this.textPaint.getFontMetrics();
		int fontHeight = (int) (Math.ceil(fm.descent - fm.ascent) + 2);

		// With 29-pixel rows and a 17-pixel font height, the baseline offset is 6+17-4 = 19 within
		// each row.
		float paddingTop = (itemHeight - fontHeight) / 2;
		float dealtaY = paddingTop + fontHeight - 4;

		/* 中心位置在水平方向上是不用改变的 */
		float centerX = this.getMeasuredWidth() / 2;

		// The cached rect is never resized after the first draw.
		if (this.rect == null) {
			rect = new RectF(0, 0, this.getWidth(), this.getHeight());
		}

		if (pressed) {
			bgPaint.setColor(0XF0F0F0F0);
		} else {
			bgPaint.setColor(0X00000000);
		}
		canvas.save();
		canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius,
				bgPaint);
		canvas.restore();
		for (int i = 0; i < letters.length; i++) {
			/* 首先根据字体大小得到中心位置 */
			float yPos = i * itemHeight + dealtaY;
			canvas.drawText(letters[i], centerX, yPos, textPaint);
		}
		super.onDraw(canvas);
	}

	private Paint textPaint;

	private int height;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.height = MeasureSpec.getSize(heightMeasureSpec);
		// For example, 560 pixels of height gives 20-pixel rows.
		this.itemHeight = this.height / this.letters.length;
		this.setMeasuredDimension(MeasureSpec.makeMeasureSpec(
				(int) (this.textSize + cornerRadius), MeasureSpec.AT_MOST),
				heightMeasureSpec);
	}

	TextView indexHint;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		int selectIndex;

		float y = event.getY();

		// For example, y = 95 with 20-pixel rows gives index 4, which is "C" once the extra entry
		// and "#" are counted; out-of-range touches are clamped to the first or last entry.
		selectIndex = (int) y / itemHeight;

		if (selectIndex >= letters.length) {
			selectIndex = letters.length - 1;
		} else if (selectIndex < 0) {
			selectIndex = 0;
		}

		if (selectIndex >= 0 && selectIndex < 28) {
			String key = letters[selectIndex];
			// An entry with no mapping only updates the hint text.
			if (alphaIndexer.containsKey(key)) {
				int pos = (Integer) alphaIndexer.get(key);
				// Positions in the map exclude header views, so the header count is added before
				// scrolling.
				if (listView.getHeaderViewsCount() > 0) {
					listView.setSelectionFromTop(pos + listView.getHeaderViewsCount(), 0);
				} else {
					listView.setSelectionFromTop(pos, 0);
				}
			}
			indexHint.setText(letters[selectIndex]);
		}
		// Only DOWN and UP (or a CANCEL in its place) toggle the highlight and post tasks. A move
		// just reselects.
		if (action == MotionEvent.ACTION_DOWN) {
			pressed = true;
			invalidate();
			if (handler != null) {
				handler.post(new ShowTopSectionLetterTask(this));
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			pressed = false;
			invalidate();
			if (handler != null) {
				handler.post(new HideTopSectionLetterTask(this));
			}
		}
		// Returning true keeps MOVE, UP and CANCEL events coming to this view after a DOWN.
		return true;
	}

	/**
	 * Keyed by entry string with Integer position values; it is also keyed by the extra first
	 * entry when that section should be reachable.
	 */
	private HashMap alphaIndexer;
	private ListView listView;

	public void setAlphaIndexer(HashMap indexer) {
		this.alphaIndexer = indexer;
	}

	public void setListView(ListView list) {
		this.listView = list;
	}

}
