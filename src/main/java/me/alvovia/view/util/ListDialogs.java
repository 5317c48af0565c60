/*
 * Builds, shows and returns two kinds of list dialog. showTitledListDialog pins a list to the
 * bottom of the screen and fills it through TitledListAdapter with the title, items, side-bar text
 * and the localized cancel label. Its taps go through PrefixItemClickListener. showChoiceDialog
 * puts a title above a plain StringListAdapter list and handles taps with DialogItemClickListener.
 * Both dialogs close on an outside touch, and each tap passes a position to the ItemSelectCallback
 * before dismissing the dialog.
 */
package me.alvovia.view.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import me.alvovia.R;

public final class ListDialogs {
	public static Dialog showTitledListDialog(Context context, String title, String listItems[], String sideBarItems,
			ItemSelectCallback callback) {
		Dialog dialog;
		String cancel = context.getString(R.string.cancel);

		dialog = new Dialog(context, R.style.bottomdialog);
		LinearLayout view = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_listview, null);
		// A minimum width far beyond any screen makes the layout take the widest size the dialog
		// window allows.
		view.setMinimumWidth(10000);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		TitledListAdapter titledListAdapter = new TitledListAdapter(context, title, listItems, sideBarItems, cancel);
		listView.setAdapter(titledListAdapter);
		listView.setDividerHeight(0);
		// The title doubles as the prefix, so with a non-empty title the positions the callback
		// receives are shifted down by one.
		listView.setOnItemClickListener(new PrefixItemClickListener(title, callback, dialog, listView));
		// lp is edited in place and handed back through onWindowAttributesChanged before the
		// content is set and the dialog shown.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.x = 0;
		lp.y = -1000;
		// BOTTOM gravity anchors the window to the lower screen edge, and the y offset is measured
		// from that edge.
		lp.gravity = android.view.Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	public static Dialog showChoiceDialog(Context context, String title, String listItems[], ItemSelectCallback callback) {
		Dialog dialog;

		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_listview2, null);
		TextView titleView = ((TextView) view.findViewById(R.id.selectTitle));
		titleView.setText(title);

		// Unlike the titled dialog, this one keeps the msgdialog style's default placement.
		dialog = new Dialog(context, R.style.msgdialog);
		ListView listView = (ListView) view.findViewById(R.id.listView2);
		StringListAdapter stringListAdapter = new StringListAdapter(context, listItems);
		listView.setAdapter(stringListAdapter);
		listView.setOnItemClickListener(new DialogItemClickListener(callback, dialog, listView));

		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}
}
