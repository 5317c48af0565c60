/*
 * Empties the loader's bitmap caches, requests garbage collection, and starts a preload while
 * prefetched is false.
 */
package me.alvovia.util;

final class CacheTrimTask implements Runnable {
	final ImageLoader owner;

	CacheTrimTask(ImageLoader loader) {
		owner = loader;
	}

	public final void run() {
		this.owner.clearCaches();
		ImageLoader.collectMemory();
		if (owner.prefetched == false) {
			this.owner.startPreload();
			owner.prefetched = true;
		}
	}
}
