/*
 * Forwards a time selection from the wheel to the activity's selectTimeOnclik, passing a null
 * view.
 */
package me.alvovia.view;

import me.alvovia.view.wheel.OnTimeSelectedListener;

final class TimeWheelListener
	implements OnTimeSelectedListener
{
	final EditPhotoAcitivity activity;

	public void onTimeSelected()
	{
		activity.selectTimeOnclik(null);
	}

	TimeWheelListener(EditPhotoAcitivity editActivity)
	{
		activity = editActivity;
	}
}
