/*
 * Runs a background thread that feeds two sources to the UI thread through the loader's handler.
 * Tasks from the loader's pendingTasks list are posted to be executed, at most maxConcurrent per
 * pass. URLs from urlQueue, newest first, are posted for requestBitmap while fewer than
 * maxConcurrent are active. A finished task frees a slot through wakeQueue(url, true). The thread
 * waits on urlQueue's monitor when paused, busy, full or idle, and enqueue and wakeQueue notify
 * it.
 */
package me.alvovia.util;

import java.lang.ref.WeakReference;
import java.util.Vector;

final class DownloadQueueThread implements Runnable {
	final ImageLoader manager;
	/**
	 * Set to 3; it caps both the tasks posted per pass and the URLs active at once.
	 */
	int maxConcurrent;
	Thread thread;
	int activeCount;
	private Vector urlQueue;
	private Vector activeUrls;

	public DownloadQueueThread(ImageLoader manager) {
		this.manager = manager;
		urlQueue = new Vector();
		activeUrls = new Vector();
		maxConcurrent = 3;
		activeCount = 0;

		thread = new Thread(this);
		thread.start();
	}

	private void waitForUrls() {
		synchronized (urlQueue) {
			try {
				Logger.info("ImageManger", " urlque is waiting");
				urlQueue.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A URL already queued moves to the front, so the most recently requested image loads first.
	 */
	public final void enqueue(String imageURL) {
		if (!urlQueue.contains(imageURL))
			urlQueue.add(0, imageURL);
		else {
			urlQueue.remove(imageURL);
			urlQueue.add(0, imageURL);
		}
		wakeQueue(imageURL, false);
	}

	public final void wakeQueue(String imageURL, boolean notifyFromPost) {
		Logger.info("ImageManger"," urlque is ready notify await");
		synchronized (urlQueue) {
			try {
				// Only a call from a finished task frees a slot, and only if its URL was counted
				// as active.
				if (notifyFromPost && activeUrls.contains(imageURL)) {
					activeUrls.remove(imageURL);
					activeCount--;
				}
				urlQueue.notify();
			} catch (Exception ex) {
			}
		}
	}

	public final void removeUrl(String imageURL) {
		urlQueue.remove(imageURL);
	}

	public final void run() {
		Thread currentThread = Thread.currentThread();
		int newTasks;
		String imageURL;
		// The loop ends once thread is set to another thread or null.
		while (thread == currentThread) {
			if (manager.paused || (manager.downloadTasks != null
			    && manager.downloadTasks.size() > maxConcurrent)) {
				waitForUrls();
			} else {
				Logger.info("ImageManger",
						"sReadyDownloaderTasks size = " + manager.pendingTasks.size());
				newTasks = 0;
				if (manager.pendingTasks.isEmpty()) {
					Logger.info("ImageManger",
							" ready downloadtask queue is empty = "
									+ manager.pendingTasks.size());
				} else {
					while (manager.pendingTasks.size() > 0
							&& newTasks < maxConcurrent) {
						try {
							WeakReference taskRef = (WeakReference) manager.pendingTasks.elementAt(0);
							manager.pendingTasks.remove(0);
							if (taskRef != null) {
								BitmapLoadTask task = (BitmapLoadTask) taskRef.get();
								if (task != null) {
									manager.uiHandler.post(new TaskExecuteRunnable(this, task));
									newTasks++;
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				if (newTasks >= maxConcurrent) {
					waitForUrls();
				} else {
					if (urlQueue.isEmpty()) {
						// Checked again under the queue's lock, so a URL added and notified since
						// the first check is not slept through.
						synchronized (urlQueue) {
							if (urlQueue.isEmpty()) waitForUrls();
						}
					} else {
						try {
							imageURL = (String) urlQueue.elementAt(0);
							if (activeUrls.size() < maxConcurrent) {
								activeUrls.add(imageURL);
								urlQueue.remove(imageURL);
								activeCount++;
								manager.uiHandler.post(new UrlLoadRunnable(this, imageURL));
							} else {
								activeCount = 0;
								waitForUrls();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		}
	}
}
