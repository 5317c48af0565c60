package me.alvovia.view.util;

/**
 * Pull-down refresh callback of the home list.
 */
public interface RefreshListener {
	public abstract void onRefresh();
}
