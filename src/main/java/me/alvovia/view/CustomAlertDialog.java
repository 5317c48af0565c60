/*
 * A dialog with a title, text or custom content, a cancel control and a confirm button. The
 * setters only store values in fields. onCreate runs when the dialog is first shown and applies
 * them to the layout, so the setters have to be called before that.
 */
package me.alvovia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class CustomAlertDialog extends Dialog
{
    private View contentView;
    private String content;
    private int titleResId;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;
    private int buttonTextResId;

    public CustomAlertDialog(Context context)
    {
        super(context, 2131427359);
    }

    public final void setConfirmListener(View.OnClickListener listener)
    {
        // Setting the confirm listener also fixes the confirm button's text resource; onCreate
        // applies the two together.
        this.buttonTextResId = 2131296261;
        this.confirmListener = listener;
    }

    public final void setCustomView(View view)
    {
        this.contentView = view;
    }

    public final void setContent(String content)
    {
        this.content = content;
    }

    public final void setCancelListener(View.OnClickListener listener)
    {
        this.cancelListener = listener;
    }

    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2130903057);
        // A title of 0 or null content leaves the layout's own text in place.
        if (this.titleResId != 0)
            ((TextView)findViewById(2131361850)).setText(this.titleResId);
        if (this.content != null)
            ((TextView)findViewById(2131361852)).setText(this.content);
        TextView rightButton = (TextView)findViewById(2131361855);
        rightButton.setText(this.buttonTextResId);
        rightButton.setOnClickListener(this.confirmListener);
        ((TextView)findViewById(2131361851)).setOnClickListener(this.cancelListener);
        // A custom view, if set, is added to the frame container; content text is set
        // independently of it.
        if (this.contentView != null)
            ((FrameLayout)findViewById(2131361853)).addView(this.contentView);
    }

    public final void setTitle(int titleResId)
    {
        this.titleResId = titleResId;
    }
}
