package me.alvovia.view.wheel;

/**
 * Told when the user taps the wheel to take the item it shows.
 */
public interface OnTimeSelectedListener {

	public void onTimeSelected();
}
