/*
 * Runnable posted by KakaService; each run calls poll, which posts it again.
 */
package me.alvovia.service;

final class PollTask implements Runnable {
	final KakaService service;

	PollTask(KakaService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.poll();
	}
}
