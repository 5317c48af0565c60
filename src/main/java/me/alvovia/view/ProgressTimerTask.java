package me.alvovia.view;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only posts a CountdownTick for the message at a list position.
 */
final class ProgressTimerTask extends TimerTask {
	final HomeFragment fragment;
	private final int position;

	ProgressTimerTask(HomeFragment homeFragment, int position) {
		this.fragment = homeFragment;
		this.position = position;
	}

	@Override
	public final void run() {
		this.fragment.post(new CountdownTick(this, this.position));
	}
}
