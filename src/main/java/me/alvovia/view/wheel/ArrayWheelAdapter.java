package me.alvovia.view.wheel;

/**
 * The items a WheelView shows, one string each.
 */
public final class ArrayWheelAdapter {
	private final String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	public final int getItemsCount() {
		return items.length;
	}

	/**
	 * Null for an index outside the items.
	 */
	public final String getItem(int index) {
		if (index < 0 || index >= items.length)
			return null;
		return items[index];
	}
}
