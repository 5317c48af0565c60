/*
 * Starts a queued BitmapLoadTask on the UI thread. If execute throws, as for a task already
 * started, the URL goes back to the download tracker's queue.
 */
package me.alvovia.util;

final class TaskExecuteRunnable implements Runnable {

	private final BitmapLoadTask task;

	final DownloadQueueThread queue;

	TaskExecuteRunnable(DownloadQueueThread queue, BitmapLoadTask task) {
		this.queue = queue;
		this.task = task;
	}

	public final void run() {
		if (task != null && task.getUrl() != null) {
			String url = task.getUrl();
			try {
				task.execute( url );
			} catch (Exception e) {
				queue.manager.downloadTracker.enqueue(url);
				e.printStackTrace();
			}
		}
	}
}
