package me.alvovia.view;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only posts a CountdownTick; taskId is a list position.
 */
final class ProgressTimerTask extends TimerTask {
	final HomeFragment fragment;
	private final int taskId;

	ProgressTimerTask(HomeFragment homeFragment, int taskId) {
		this.fragment = homeFragment;
		this.taskId = taskId;
	}

	@Override
	public final void run() {
		this.fragment.post(new CountdownTick(this, this.taskId));
	}
}
