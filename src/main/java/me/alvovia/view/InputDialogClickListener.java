package me.alvovia.view;

import android.view.View;

/**
 * Close listener for EditTextDialogFragment. It calls dialog.dismiss() on click.
 */
final class InputDialogClickListener
	implements android.view.View.OnClickListener
{
	InputDialogClickListener(EditTextDialogFragment dialogFragment)
	{
		dialog = dialogFragment;
	}

	final EditTextDialogFragment dialog;

	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
