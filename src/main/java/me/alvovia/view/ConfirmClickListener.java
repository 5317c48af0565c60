package me.alvovia.view;

import android.view.View;

/**
 * Default listener for the left title view of ConfirmDialogFragment. It calls dialog.dismiss() on click.
 */
final class ConfirmClickListener
    implements View.OnClickListener
{
    ConfirmClickListener(ConfirmDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    final ConfirmDialogFragment dialog;

    public final void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
