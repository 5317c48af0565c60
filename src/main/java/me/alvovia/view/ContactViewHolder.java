/*
 * Holds the child views of one inflated contact row so the adapter can rebind a recycled row
 * without looking them up again.
 */
package me.alvovia.view;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder
{
    CheckedTextView checkBox;
    ImageView avatarView;
    ImageView checkIcon;
    TextView nameView;
    ImageView dividerView;
    TextView sectionHeader;

    ContactViewHolder()
    {
    }

}
