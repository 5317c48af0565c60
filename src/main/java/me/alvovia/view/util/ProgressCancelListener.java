/*
 * Cancel handler for DialogHelper's progress dialog. It dismisses the dialog, then cancels all
 * requests on the main model's connection, printing any exception rather than passing it on.
 */
package me.alvovia.view.util;

import android.content.DialogInterface;

import me.alvovia.modle.MainModel;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {

	final DialogHelper owner;

	ProgressCancelListener(DialogHelper dialoghelper) {
		owner = dialoghelper;
	}

	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		try {
			MainModel.getInstance().getConnection().cancelAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
