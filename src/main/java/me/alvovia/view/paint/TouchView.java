/*
 * An ImageView that, while drawingEnabled is set, lets the user draw smoothed finger strokes onto
 * an offscreen bitmap created on first touch. onTouchEvent builds a Path across DOWN, MOVE and UP,
 * commits it to the bitmap canvas on UP, and saves it as a StrokeRecord only if the finger moved.
 * onDraw shows the bitmap, turned for the current rotation code, and draws the live path over it.
 * undo rebuilds the bitmap by replaying every remaining record under that record's own rotation.
 */
package me.alvovia.view.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.alvovia.R;
import me.alvovia.util.Logger;

public class TouchView extends ImageView {
	private final String tag = "TouchView";
	/**
	 * Minimum change in pixels on either axis before a MOVE extends the path, so smaller jitter is
	 * dropped.
	 */
	private static final int TOUCH_TOLERANCE = 4;
	/** 笔画旋转角度 */
	private int rotationDegrees = 0;
	/** 笔画颜色 */
	public int paintColor;
	/** 笔画粗细 */
	public int strokeWidth;

	public View cancelView;

	/**
	 * 可画图标志
	 */
	public boolean drawingEnabled;

	private Canvas canvas;
	private Bitmap bitmap;

	private int defaultLevel = 7;

	public TouchView(Context context, int width, int height) {
		super(context);
		paintColor = Color.parseColor("#fe0000");
		strokeWidth = getResources().getDimensionPixelSize(R.dimen.painttswidth);
		drawingEnabled = false;
	}

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintColor = Color.parseColor("#fe0000");
		strokeWidth = getResources().getDimensionPixelSize(R.dimen.painttswidth);
		drawingEnabled = false;
	}

	public TouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paintColor = Color.parseColor("#fe0000");
		strokeWidth = getResources().getDimensionPixelSize(R.dimen.painttswidth);
		drawingEnabled = false;
	}

	/**
	 * Undoes the previous save and applies a fresh transform. Code 1 rotates 90 degrees and shifts
	 * up by the bitmap width, and code 3 rotates 270 degrees and shifts left by its height, so
	 * drawing lands inside the bitmap. Any other code leaves the identity. An exception from
	 * restore when no save is pending is printed and ignored.
	 */
	private void rotateCanvas(int rotation) {
		Logger.info(tag, "~~~~~~~~~~~~~ rotationCanvas() ~~~~~~~~~~~~~~~~~~ " + rotation);
		if (canvas != null) {
			try {
				canvas.restore();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			canvas.save();
			if (rotation == 1) {
				canvas.rotate(90);
				canvas.translate(0, -bitmap.getWidth());
			} else if (rotation == 3) {
				canvas.rotate(270);
				canvas.translate(-bitmap.getHeight(), 0);
			} else {
				canvas.rotate(0);
				canvas.translate(0, 0);
			}
		}
	}

	private Paint paint;
	private Path path;
	private float lastX;
	private float lastY;

	/**
	 * StrokeRecords in drawing order; undo removes the last one.
	 */
	private List savedPaths = new ArrayList();

	// 首次点击不添加线条路径
	private boolean moved = false;

	/**
	 * Drops the last saved stroke by starting a blank bitmap of the same size and replaying the
	 * rest in order. Each replay sets that stroke's rotation and then restores the save it made.
	 * Afterwards the cancel view takes the colour of the new last stroke.
	 */
	public final void undo() {
		// 重新实例化bitmap并清空canvas
		if (bitmap != null) {
			bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}
		if (paint != null)
			paint.setColor(paintColor);

		if (this.savedPaths != null && this.savedPaths.size() > 0) {
			this.savedPaths.remove(this.savedPaths.size() - 1);
			// 把前面的线条重画一遍
			for (final Iterator iterator = this.savedPaths.iterator(); iterator.hasNext();) {
				StrokeRecord drawPath = (StrokeRecord) iterator.next();
				Logger.info(tag, "rotationDegress: " + rotationDegrees + "drawPath.rotation: " + drawPath.rotation);
				rotateCanvas(drawPath.rotation);
				canvas.drawPath(drawPath.path, drawPath.paint);
				canvas.restore();
			}
			if (savedPaths.size() > 0) {
				StrokeRecord drawPath = (StrokeRecord) savedPaths.get(savedPaths.size() - 1);
				if (cancelView != null) {
					cancelView.setBackgroundColor(drawPath.paint.getColor());
				}
			}
		}
		// Restore the current rotation for the next live stroke, and show the rebuilt bitmap.
		rotateCanvas(rotationDegrees);
		invalidate();
	}

	public final void setBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	public int colorType = 0;

	public final int getColorType() {
		return colorType;
	}

	private StrokeRecord currentStroke;

	/**
	 * Palette indexed by colorType; an index at or beyond its eight entries falls back to the
	 * first colour.
	 */
	public int[] mColorIds = new int[] { R.color.pen_black, R.color.pen_blue, R.color.pen_brown,
			R.color.pen_green, R.color.pen_red, R.color.pen_yellow, R.color.pen_pink, R.color.pen_orange };

	public final List getSavePath() {
		return this.savedPaths;
	}

	@Override
	public void onDraw(Canvas viewCanvas) {
		super.onDraw(viewCanvas);

		if (this.bitmap != null) {
			Matrix m = new Matrix();
			// The pivot takes height for x and width for y because the bitmap is portrait-shaped.
			// For codes 1 and 3 the bitmap turns about that centre and then shifts by the
			// half-size difference. For example, a 1000x600 view gives px 300 and py 500, then a
			// shift of 200.
			float px = (float) getHeight() / 2.0F;
			float py = (float) getWidth() / 2.0F;

			if (rotationDegrees == 1) {
				m.postTranslate(-px, -py);
				m.postRotate(270.0F);
				m.postTranslate(px, py);
				px = Math.abs(px - py);
				m.postTranslate(px, -px);
			}
			else if (rotationDegrees == 3) {
				m.postTranslate(-px, -py);
				m.postRotate(90.0F);
				m.postTranslate(px, py);
				px = Math.abs(px - py);
				m.postTranslate(px, -px);
			}

			viewCanvas.drawBitmap(this.bitmap, m, null);
		}

		if (this.path != null) {
			viewCanvas.drawPath(this.path, this.paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		if (drawingEnabled)
		{
			float x = event.getX();
			float y = event.getY();
	
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 初始化笔画
	
				Logger.info(tag, "~~~~~~~~~~~~~ initPaint() ~~~~~~~~~~~~~");
				// Created once with the shorter side as its width, so an 800x480 view yields a
				// 480x800 bitmap; the current rotation is then applied to its canvas.
				if (bitmap == null) {
					int width = getWidth();
					int height = getHeight();
					if (width > height) {
						bitmap = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
					} else {
						bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					}
					canvas = new Canvas(bitmap);
					rotateCanvas(rotationDegrees);
				}
	
				// Each stroke gets its own Paint, so saved records keep their colour and width
				// after the settings change.
				paint = new Paint();
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeCap(Paint.Cap.ROUND);
	
				paint.setStrokeWidth(strokeWidth);
				if (colorType < mColorIds.length)
					paint.setColor(getResources().getColor(mColorIds[colorType]));
				else
					paint.setColor(getResources().getColor(mColorIds[0]));
				path = new Path();
				currentStroke = new StrokeRecord(this);
	
				path.moveTo(x, y);
				lastX = x;
				lastY = y;
				invalidate();
				break;
	
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(x - lastX);
				float dy = Math.abs(y - lastY);
				// The path curves through the previous point to the midpoint of the old and new
				// points, which smooths the line. The first qualifying move marks the stroke as
				// worth saving and shows the cancel view's parent.
				if ((dx >= TOUCH_TOLERANCE) || (dy >= TOUCH_TOLERANCE)) {
					path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
					lastX = x;
					lastY = y;
					moved = true;
					if (cancelView != null) {
						cancelView.setBackgroundColor(paint.getColor());
						View rlGroup = (View) cancelView.getParent();
						rlGroup.setVisibility(View.VISIBLE);
					}
				}
	
				invalidate();
				break;
	
			case MotionEvent.ACTION_UP:
				// A tap still marks the bitmap but is not recorded, so the next undo, which
				// rebuilds only from records, erases it.
				path.lineTo(lastX, lastY);
				canvas.drawPath(path, paint);
				if (moved) {
					currentStroke.path = path;
					currentStroke.paint = paint;
					currentStroke.rotation = rotationDegrees;
					savedPaths.add(currentStroke);
				}
				moved = false;
				// Clearing path stops onDraw from drawing the finished stroke a second time over
				// the bitmap.
				path = null;
				// 以后用canvas画画的时候一定要invalidate一下
	
			invalidate();
			break;
			}// end of switch(event.getAction()){
		} else
			ret = super.onTouchEvent(event);
		return ret;
	}// end of onTouchEvent

	public void setCanleView(View view) {
		this.cancelView = view;

	}

	
	public void setColorType(int colorIndex) {
		colorType = colorIndex;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	/**
	 * Stores the rotation code used for new strokes and by onDraw, and reapplies it to the bitmap
	 * canvas at once.
	 */
	public void setRotationDegress(int orientation) {
		Logger.info(tag, "~~~~~ setRotationDegress ~~~~~~~~" + orientation);
		rotationDegrees = orientation;
		rotateCanvas(orientation);
	}

	/**
	 * Replaces the stroke list, so undo and new strokes then act on the given list.
	 */
	public void setSavePath(List alsPath) {
		savedPaths = alsPath;
	}
}
