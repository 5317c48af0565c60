/*
 * Posted by DownloadQueueThread to the loader's UI handler, it passes one queued URL to
 * requestBitmap.
 */
package me.alvovia.util;

final class UrlLoadRunnable implements Runnable {

	private final String url;

	final DownloadQueueThread queue;

	UrlLoadRunnable(DownloadQueueThread queue, String url) {
		this.queue = queue;
		this.url = url;
	}

	public final void run() {
		queue.manager.requestBitmap(url);
	}
}
