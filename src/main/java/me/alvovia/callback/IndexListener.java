/*
 * Reports an int position when it is selected and when it changes.
 */
package me.alvovia.callback;

public interface IndexListener {

	void onPositionSelected(int index);
	void onPositionChanged(int index);

}
