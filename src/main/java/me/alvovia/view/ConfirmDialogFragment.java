/*
 * Shows a confirm dialog whose title, body, optional second line and optional bottom button text
 * all come from string resource ids. newInstance packs the ids into the arguments, onCreate copies
 * them into fields, and onCreateView then builds the view from those fields. The fragment must be
 * made through newInstance, because onCreate reads the arguments without a null check. The bottom
 * button's listener is read only in onCreateView, so setButton2Listener takes effect only if it is
 * called before the view is built.
 */
package me.alvovia.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Resource ids go into the arguments bundle and are read back in onCreate(Bundle). The listeners are
 * plain fields and are not in the bundle.
 */
public final class ConfirmDialogFragment extends android.support.v4.app.DialogFragment
{
    private int btnTextResId;
    /**
     * Listener for the left title control; when null, a ConfirmClickListener is attached instead.
     */
    private View.OnClickListener button1Listener;
    private View.OnClickListener button2Listener;
    private int contentResId;
    private int subContentResId;
    private int titleResId;
    /**
     * 0 shows the left title control; any other value hides it.
     */
    private int titleType;

    public static ConfirmDialogFragment newInstance(int titleResId, int contentResId, int subContentResId, int btnTextResId, int titleType)
    {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", titleResId);
        args.putInt("content0", contentResId);
        args.putInt("content1", subContentResId);
        args.putInt("btnText", btnTextResId);
        args.putInt("titleType", titleType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds this fragment under the tag and commits, returning what commit() gives: the back stack
     * entry id, or a negative number when the transaction is not on the back stack.
     */
    public final int show(android.support.v4.app.FragmentTransaction transaction, String tag)
    {
        transaction.add(this, tag);
        return transaction.commit();
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(2130903056, container, false);
        ((TextView) view.findViewById(2131361843)).setText(this.titleResId);
        TextView titleLeftView = (TextView) view.findViewById(2131361844);
        if (this.titleType == 0)
        {
            titleLeftView.setVisibility(View.VISIBLE);
            if (this.button1Listener == null)
                titleLeftView.setOnClickListener(new ConfirmClickListener(this));
            else
                titleLeftView.setOnClickListener(this.button1Listener);
        } else
        {
            titleLeftView.setVisibility(View.GONE);
        }
        TextView contentView = (TextView) view.findViewById(2131361845);
        TextView subContentView = (TextView) view.findViewById(2131361846);
        TextView bottomButton = (TextView) view.findViewById(2131361848);
        contentView.setText(this.contentResId);
        // A resource id of 0 means the line is absent. Both branches set visibility, so the view's
        // state never depends on the layout default.
        if (this.subContentResId != 0)
        {
            subContentView.setVisibility(View.VISIBLE);
            subContentView.setText(this.subContentResId);
        } else
        {
            subContentView.setVisibility(View.GONE);
        }
        // Same rule for the bottom button: id 0 hides it, and its listener is then not attached.
        if (this.btnTextResId != 0)
        {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(this.btnTextResId);
            bottomButton.setOnClickListener(this.button2Listener);
        } else
        {
            bottomButton.setVisibility(View.GONE);
        }
        return view;
    }

    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the platform dialog title bar; the layout has its own title view.
        setStyle(STYLE_NO_TITLE, 0);
        // These keys must match the ones written in newInstance; a missing key reads as 0 and
        // hides the matching line or button.
        Bundle args = getArguments();
        this.titleResId = args.getInt("title");
        this.contentResId = args.getInt("content0");
        this.subContentResId = args.getInt("content1");
        this.btnTextResId = args.getInt("btnText");
        this.titleType = args.getInt("titleType");
    }

    public final void setButton2Listener(View.OnClickListener listener)
    {
        this.button2Listener = listener;
    }
}
