/*
 * Orders files by modification time, oldest first, for CacheCleanTask.
 */
package me.alvovia.util;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements
		Comparator {

	final CacheCleanTask owner;

	LastModifiedComparator(CacheCleanTask owner) {
		this.owner = owner;
	}

	public final int compare(Object x, Object y) {
		File xFile = (File) x;
		File yFile = (File) y;
		// Comparing the long difference by its sign, rather than casting it to int, avoids
		// overflow on large gaps.
		long diff = yFile.lastModified() - xFile.lastModified();
		if (diff > 0) {
			return -1;
		} else if (diff < 0) {
			return 1;
		} else {
			return 0;
		}
	}

}
