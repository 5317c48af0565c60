package me.alvovia.cropimage;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Activity that passes its start, stop and destroy on to the listeners added to it.
 */
public class MonitoredActivity extends Activity {
	private final ArrayList listeners = new ArrayList();

	public final void addLifecycleListener(LifecycleListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final void removeLifecycleListener(LifecycleListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A copy, because a listener may remove itself while being told.
		for (Object listener : new ArrayList(listeners)) {
			((LifecycleListener) listener).onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (Object listener : new ArrayList(listeners)) {
			((LifecycleListener) listener).onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (Object listener : new ArrayList(listeners)) {
			((LifecycleListener) listener).onDestroy();
		}
	}
}
