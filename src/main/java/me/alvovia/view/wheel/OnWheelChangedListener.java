package me.alvovia.view.wheel;

/**
 * Told each time the wheel's current item changes.
 */
public interface OnWheelChangedListener {

	public void onWheelChanged();
}
