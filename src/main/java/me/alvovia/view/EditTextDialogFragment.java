/*
 * Shows a dialog with a title, a text field prefilled with a remark, a close control and an
 * optional bottom button. newInstance stores the title and remark, along with fixed hint and
 * button text ids, in the arguments. onCreate copies those values to fields, and onCreateView
 * builds the view from them and keeps the EditText so that getInputText can read what was typed.
 */
package me.alvovia.view;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public final class EditTextDialogFragment extends android.support.v4.app.DialogFragment
{
    private int btnTextResId;
    private EditText inputEditText;
    private int contentResId;
    private String remark;
    private String title;
    private android.view.View.OnClickListener buttonListener;

    public static EditTextDialogFragment newInstance(String title,
                                                     String remark)
    {
        EditTextDialogFragment fragment = new EditTextDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("remark", remark);
        // The hint and button text ids are fixed, so every instance made here uses the same two
        // strings; only the title and remark vary.
        args.putInt("content", 2131296332);
        args.putInt("btnText", 2131296459);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null until onCreateView has built the view.
     */
    public final Editable getInputText()
    {
        return this.inputEditText != null ? this.inputEditText.getText() : null;
    }

    public final View onCreateView(LayoutInflater inflater,
                         ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(
                2130903066, container, false);
        ((TextView) view.findViewById(2131361892)).setText(this.title);
        ((TextView) view.findViewById(2131361893))
                .setOnClickListener(new InputDialogClickListener(this));
        this.inputEditText = ((EditText) view
                .findViewById(2131361895));
        TextView bottomButton = (TextView) view
                .findViewById(2131361897);
        // A null or empty remark leaves the field empty; otherwise the cursor is placed at the end
        // of the prefilled text.
        if ((this.remark != null) && (this.remark.length() > 0))
        {
            this.inputEditText.setText(this.remark);
            this.inputEditText.setSelection(this.remark.length());
        }
        this.inputEditText.setHint(this.contentResId);
        // With arguments from newInstance this id is non-zero, so the button is shown.
        if (this.btnTextResId != 0)
        {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(this.btnTextResId);
            // buttonListener is read only here, so setButtonListener must be called before the
            // view is built.
            bottomButton.setOnClickListener(this.buttonListener);
        } else
        {
            bottomButton.setVisibility(View.GONE);
        }
        return view;
    }

    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // getArguments is used without a null check, so the fragment must come from newInstance.
        Bundle args = getArguments();
        this.title = args.getString("title");
        this.remark = args.getString("remark");
        this.contentResId = args.getInt("content");
        this.btnTextResId = args.getInt("btnText");
    }

    public final void setButtonListener(
            android.view.View.OnClickListener listener)
    {
        this.buttonListener = listener;
    }
}
