package me.alvovia.view.util;

public interface BooleanCallback {
	/**
	 * Receives the new state after the user flipped a SlipButton.
	 */
	public abstract void onResult(boolean checked);
}
