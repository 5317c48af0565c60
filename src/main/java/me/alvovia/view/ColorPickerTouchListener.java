/*
 * Maps a touch's height on the color picker to a color index and applies it to the paint view and
 * the preview swatch; it consumes every touch.
 */
package me.alvovia.view;

import android.view.MotionEvent;
import android.view.View;

final class ColorPickerTouchListener
	implements android.view.View.OnTouchListener
{
	final EditPhotoAcitivity activity;

	public boolean onTouch(View view, MotionEvent event)
	{
		float y = event.getY();
		if (y > 0.0F)
		{
			// each color takes an equal slice of the picker's height
			int index = (int)(y / (float)(activity.paintIcon.getHeight() / activity.paintView.mColorIds.length));
			// Example: a 300 px picker with 6 colors gives 50 px slices, so y = 120 picks index 2;
			// y of 300 or more gives 6 and is ignored.
			if (index < activity.paintView.mColorIds.length)
			{
				activity.paintView.setColorType(index);
				activity.colorView.setBackgroundColor(activity.getResources().getColor(activity.paintView.mColorIds[index]));
			}
		}
		return true;
	}

	ColorPickerTouchListener(EditPhotoAcitivity editActivity)
	{
		activity = editActivity;
	}
}
