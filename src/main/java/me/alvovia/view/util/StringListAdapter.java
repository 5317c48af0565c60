/*
 * List adapter that shows an array of strings, one per row, in the dialog_list_item layout. The
 * array becomes a list once, in the constructor. getView reuses recycled rows through an
 * ItemViewHolder kept in each row's tag and only sets the text for each position.
 */
package me.alvovia.view.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.alvovia.R;

/***
 * Adapter
 */
final class StringListAdapter extends BaseAdapter {

	private List items;
	private Context context;

	public StringListAdapter(Context context, String[] items) {
		this.context = context;

		// A null or empty array becomes an empty list, so getCount returns 0 and no rows are
		// built.
		if (items == null || items.length == 0)
			this.items = new ArrayList();
		else
			this.items = com.tencent.mm.sdk.platformtools.ListUtil.toList(items);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart; the click listeners in this
		// package use the position instead.
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;

		// Only new rows are inflated, so a recycled row's tag must hold the ItemViewHolder stored
		// here.
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = View.inflate(context, R.layout.dialog_list_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.list_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		String item = (String) getItem(position);
		holder.textView.setText(item);
		return convertView;
	}
}
