/*
 * On each wheel change, shows the wheel's 1-based position in indexText and formats it into the
 * time hint; for example, item 0 shows 1.
 */
package me.alvovia.view;

import me.alvovia.view.wheel.OnWheelChangedListener;

final class WheelChangeListener
	implements OnWheelChangedListener
{
	final EditPhotoAcitivity activity;

	public void onWheelChanged()
	{
		int value = 1 + activity.secondWheel.getCurrentItem();
		activity.indexText.setText(String.valueOf(value));
		activity.timeHintText.setText(String.format(activity.getResources().getString(2131296311), value));
	}

	WheelChangeListener(EditPhotoAcitivity editActivity)
	{
		activity = editActivity;
	}
}
