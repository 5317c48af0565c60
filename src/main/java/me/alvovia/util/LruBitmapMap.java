/*
 * An access-ordered LinkedHashMap backing ImageLoader's memory cache: each get or put moves an
 * entry to the tail, and once the size passes maxEntries the head entry spills into softCache.
 */
package me.alvovia.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class LruBitmapMap extends LinkedHashMap {
	final ImageLoader owner;

	LruBitmapMap(ImageLoader loader) {
		super(5, 0.75F, true);
		owner = loader;
	}

	// Evicted bitmaps are moved to the owner's soft-reference cache
	protected final boolean removeEldestEntry(Map.Entry eldest) {
		boolean removed = false;
		if (size() > owner.maxEntries) {
			this.owner.softCache.put((String) eldest.getKey(),
					new SoftReference((Bitmap) eldest.getValue()));
			removed = true;
		}
		return removed;
	}
}
