/*
 * Base adapter over a raw List that a subclass renders in getView; a null list counts as empty, so
 * getCount returns 0 and getItem returns null.
 */
package me.alvovia.activity;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public abstract class ListAdapterBase extends BaseAdapter {
	public List items;
	public Activity activity;
	public ListView listView;
	
	public ListAdapterBase(Activity activity, ListView listView, List items) {
		this.items = items;
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		if (this.items == null)
			return 0;
		else
			return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		if (this.items == null)
			return null;
		else
			return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are inserted or removed.
		return position;
	}

}
