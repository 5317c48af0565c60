/*
 * Builds the app's dialogs around one Activity: a titled message dialog with yes and no buttons, a
 * three-button action dialog, a dialog wrapping a caller-supplied view, and an indeterminate
 * progress dialog. None of the four methods calls show, so the caller decides when each dialog
 * appears. Cancelling the progress dialog goes to ProgressCancelListener, which dismisses it and
 * cancels all requests on the main model's connection.
 */
package me.alvovia.view.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import me.alvovia.R;
import me.alvovia.view.CustomAlertDialog;
import me.alvovia.view.ThreeButtonDialog;

public final class DialogHelper {

	/**
	 * Every dialog and inflated view is created against this Activity, so it must still be alive
	 * when a factory method runs.
	 */
	private Activity activity;

	public DialogHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Message Dialog
	 */
	public final AlertDialog createMessageDialog(String message, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// With a null message no content view is set, and the dialog shows only the fixed title,
		// info icon and two buttons.
		if (message != null) {
			View view = activity.getLayoutInflater().inflate(R.layout.dialog_item, null);
			((TextView) view.findViewById(R.id.dialog_ok_content)).setText(message);
			builder.setView(view);
		}
		builder.setTitle(R.string.dialog_ok_title).setIcon(android.R.drawable.ic_dialog_info);

		builder.setPositiveButton(R.string.dialog_ok_yes, positiveListener);
		builder.setNegativeButton(R.string.dialog_ok_no, negativeListener);

		// Cancelable, so back closes the dialog without calling either button listener.
		builder.setCancelable(true);
		return builder.create();
	}

	public final Dialog createActionDialog(android.view.View.OnClickListener confirmListener,
			android.view.View.OnClickListener cancelListener) {
		ThreeButtonDialog dialog = new ThreeButtonDialog(activity);
		dialog.setContentText();
		dialog.setConfirmButtonText();
		dialog.setCancelButtonText();
		// A null listener is skipped, so that button keeps whatever handling ThreeButtonDialog
		// gives it.
		if (confirmListener != null) {
			dialog.setConfirmListener(confirmListener);
		}
		if (cancelListener != null) {
			dialog.setCancelListener(cancelListener);
		}
		dialog.setTitle(R.string.mb_img_delete_title);
		return dialog;
	}

	public final Dialog createCustomDialog(View view, String title, android.view.View.OnClickListener confirmListener,
			android.view.View.OnClickListener cancelListener) {
		CustomAlertDialog dialog = new CustomAlertDialog(activity);
		dialog.setCustomView(view);
		// The title argument becomes the dialog's content text; the dialog's real title is always
		// the fixed string set below.
		if (title != null) {
			dialog.setContent(title);
		}
		if (confirmListener != null) {
			dialog.setConfirmListener(confirmListener);
		}
		if (cancelListener != null) {
			dialog.setCancelListener(cancelListener);
		}
		dialog.setTitle(R.string.mb_pull_down_limit_msg);
		return dialog;
	}

	/**
	 * Progress Dialog
	 */
	public final Dialog createProgressDialog(String message) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		// Back or any other cancel runs ProgressCancelListener, which also cancels the pending
		// connection requests.
		dialog.setOnCancelListener(new ProgressCancelListener(this));
		return dialog;
	}

}
