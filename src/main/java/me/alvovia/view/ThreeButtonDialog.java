/*
 * A dialog with a title, body text, and confirm and cancel buttons. The setters only store
 * resource ids and listeners. onCreate runs when the dialog is first shown and applies them, so
 * the setters must be called before then. The three text setters take no arguments, and each one
 * picks a single fixed string resource.
 */
package me.alvovia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public final class ThreeButtonDialog
    extends Dialog
{
    private int cancelBtnTextResId;
    private View.OnClickListener cancelListener;
    private int confirmBtnTextResId;
    private View.OnClickListener confirmListener;
    private int contentResId;
    private int titleResId;

    public ThreeButtonDialog(Context context)
    {
        super(context, 2131427359);
    }

    public final void setConfirmButtonText()
    {
        this.confirmBtnTextResId = 2131296270;
    }

    public final void setConfirmListener(View.OnClickListener listener)
    {
        this.confirmListener = listener;
    }

    public final void setCancelButtonText()
    {
        this.cancelBtnTextResId = 2131296271;
    }

    public final void setCancelListener(View.OnClickListener listener)
    {
        this.cancelListener = listener;
    }

    public final void setContentText()
    {
        this.contentResId = 2131296269;
    }

    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2130903058);
        // A title or content id of 0 leaves the layout's own text in place.
        if (this.titleResId != 0)
            ((TextView)findViewById(2131361850)).setText(this.titleResId);
        if (this.contentResId != 0)
            ((TextView)findViewById(2131361852)).setText(this.contentResId);
        TextView confirmButton = (TextView)findViewById(2131361857);
        confirmButton.setText(this.confirmBtnTextResId);
        confirmButton.setOnClickListener(this.confirmListener);
        TextView cancelButton = (TextView)findViewById(2131361858);
        cancelButton.setText(this.cancelBtnTextResId);
        // Each button only runs the listener it is given; neither dismisses the dialog by itself.
        cancelButton.setOnClickListener(this.cancelListener);
    }

    public final void setTitle(int titleResId)
    {
        this.titleResId = titleResId;
    }
}
