/*
 * Listener with a single onRefresh method that takes no arguments and returns nothing.
 */
package me.alvovia.view.util;

public interface RefreshCallback {
	public abstract void onRefresh();
}
