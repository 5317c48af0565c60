/*
 * Lets the user drag a view inside the activity's paint container while drawing is off, and tells
 * a tap from a drag. On down it records the raw screen position. Each move shifts the view by the
 * delta, clamps it to the container and stores its top in savedTop. On up, a tap resets the panels
 * and puts the input back at topMargin, and a drag keeps savedTop as the input's top margin.
 */
package me.alvovia.view;

import android.view.MotionEvent;
import android.view.View;

import me.alvovia.util.Logger;

final class DragTouchListener
	implements android.view.View.OnTouchListener
{
	private int downX;
	private int downY;
	private boolean moved;
	final EditPhotoAcitivity activity;

	public boolean onTouch(View view, MotionEvent event)
	{
		boolean handled = false;
		// While drawing is on, every touch is consumed and nothing moves.
		if (activity.paintView.drawingEnabled)
		{
			handled = true;
		} else {
			switch (event.getAction())
			{
			default:
				break;

			case MotionEvent.ACTION_DOWN:
				downX = (int)event.getRawX();
				downY = (int)event.getRawY();
				moved = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int rawX = (int)event.getRawX();
				int rawY = (int)event.getRawY();
				int dx = rawX - downX;
				int dy = rawY - downY;
				int left = dx + view.getLeft();
				int top = dy + view.getTop();
				int right = dx + view.getRight();
				int bottom = dy + view.getBottom();
				// keep the dragged view inside the paint container
				if (left < 0)
				{
					right = view.getWidth();
					left = 0;
				}
				// Example: a 500 px container and a 100 px view with left 420 give right 520, so
				// right becomes 500 and left 400.
				if (right > activity.paintContainer.getWidth())
				{
					right = activity.paintContainer.getWidth();
					left = right - view.getWidth();
				}
				if (top < 0)
				{
					bottom = view.getHeight();
					top = 0;
				}
				if (bottom > activity.paintContainer.getHeight())
				{
					bottom = activity.paintContainer.getHeight();
					top = bottom - view.getHeight();
				}
				view.layout(left, top, right, bottom);
				activity.savedTop = top;
				// Moving the origin to this event makes the next move apply only the new delta,
				// not the total since down.
				downX = (int)event.getRawX();
				downY = (int)event.getRawY();
				if (Math.abs(dx) > 0 || Math.abs(dy) > 0)
					moved = true;
				break;

			case MotionEvent.ACTION_UP:
				Logger.info("EditPhotoAcitivity", "isMove: " + moved);
				if (!moved)
				{
					activity.resetPanels();
					activity.inputEdit.setCursorVisible(true);
					activity.inputLayoutParams.topMargin = activity.topMargin;
					activity.inputEdit.requestLayout();
				} else
				{
					activity.inputLayoutParams.topMargin = activity.savedTop;
					view.requestLayout();
					// Outside drawing mode, only a finished drag returns true; down, move and tap
					// return false and pass on to the view's own touch handling.
					handled = true;
				}
				break;
			}
		}
		return handled;
	}

	DragTouchListener(EditPhotoAcitivity editActivity)
	{
		activity = editActivity;
	}
}
