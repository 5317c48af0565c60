/*
 * Handles a tap in the titled list dialog. It reports the position to the ItemSelectCallback,
 * dismisses the dialog and refocuses the list, first adjusting the position when a prefix is
 * present.
 */
package me.alvovia.view.util;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class PrefixItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	private final String prefix;
	private final ItemSelectCallback callback;
	private final Dialog dialog;
	private final ListView listView;

	PrefixItemClickListener(String prefix, ItemSelectCallback callback, Dialog dialog, ListView listView) {
		this.prefix = prefix;
		this.callback = callback;
		this.dialog = dialog;
		this.listView = listView;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int pos, long id) {
		// With a non-empty prefix, positions from 1 up are shifted down by one, so position 3
		// reports 2. Position 0 with a prefix, and any position with a null or empty prefix, is
		// reported unchanged.
		if (prefix != null && !prefix.equals("") && pos - 1 >= 0) {
			callback.onItemSelected(pos - 1);
			dialog.dismiss();
			listView.requestFocus();
		} else {
			callback.onItemSelected(pos);
			dialog.dismiss();
			listView.requestFocus();
		}
	}
}
