/*
 * Tracks the range of non-negative coordinates on each axis as a minimum and maximum. reset seeds
 * both bounds of each axis from one point, and the include methods widen them.
 */
package me.alvovia.view.paint;

public final class ExtentTracker {
	private float maxX = 0.0F;
	private float maxY = 0.0F;
	private float minX = 0.0F;
	private float minY = 0.0F;

	public final float getMaxX() {
		return maxX;
	}

	public final void includeX(float x) {
		if (x < 0.0F)
			return;

		// Negative values are skipped. For example, after reset(5, 5), includeX(8) raises maxX to
		// 8, and includeX(3) then lowers minX to 3.
		if (maxX == minX) {
			if (x > maxX)
				maxX = x;
			else if (x < minX)
				minX = x;
		} else {
			if (x > maxX && x > minX) {
				maxX = x;
				return;
			}

			if ( x < maxX && x < minX) {
				minX = x;
			}
		}
	}

	public final void reset(float x, float y) {
		maxX = x;
		minX = x;
		maxY = y;
		minY = y;
	}

	public final float getMaxY() {
		return maxY;
	}

	public final void includeY(float y) {
		if (y < 0.0F)
			return;

		if (maxY == minY) {
			if (y > maxY)
				maxY = y;
			else if (y < minY)
				minY = y;
		} else {
			if (y > maxY && y > minY) {
				maxY = y;
				return;
			}

			 if (y < maxY && y < minY) {
				minY = y;
			}
		}
	}

	public final float getMinX() {
		return minX;
	}

	public final float getMinY() {
		return minY;
	}

}
