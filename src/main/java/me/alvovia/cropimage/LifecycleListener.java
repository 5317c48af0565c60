package me.alvovia.cropimage;

/**
 * Told by a MonitoredActivity when it starts, stops and is destroyed.
 */
public abstract class LifecycleListener {
	public abstract void onStart();

	public abstract void onStop();

	public abstract void onDestroy();
}
