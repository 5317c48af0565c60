/*
 * Handles a tap in a choice dialog's list: it reports the tapped position to the
 * ItemSelectCallback, dismisses the dialog, and then gives focus back to the list view.
 */
package me.alvovia.view.util;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListView item click listener
 */
final class DialogItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	private final ItemSelectCallback callback;
	private final Dialog dialog;
	private final ListView listView;

	DialogItemClickListener(ItemSelectCallback callback, Dialog dialog, ListView listView) {
		super();
		this.callback = callback;
		this.dialog = dialog;
		this.listView = listView;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int pos, long id) {
		// The position is passed unchanged, unlike PrefixItemClickListener, which can shift it
		// down by one.
		callback.onItemSelected(pos);
		dialog.dismiss();
		listView.requestFocus();
	}

}
