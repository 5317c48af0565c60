package me.alvovia.view.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.alvovia.R;

/**
 * Rows of the bottom list dialog: the title when it is not empty, the items, the side item when
 * it is not empty, then the cancel row. Each row is a dialog_list_item.
 */
final class TitledListAdapter extends BaseAdapter {

	private Context context;
	private List rows = new ArrayList();

	TitledListAdapter(Context context, String title, String[] listItems, String sideBarItems, String cancel) {
		this.context = context;
		if (title != null && title.length() > 0) {
			rows.add(title);
		}
		if (listItems != null) {
			for (String item : listItems) {
				rows.add(item);
			}
		}
		if (sideBarItems != null && sideBarItems.length() > 0) {
			rows.add(sideBarItems);
		}
		rows.add(cancel);
	}

	public final int getCount() {
		return rows.size();
	}

	public final Object getItem(int position) {
		return rows.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dialog_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.list_item_text)).setText((String) getItem(position));
		return convertView;
	}
}
