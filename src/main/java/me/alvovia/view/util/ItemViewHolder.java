package me.alvovia.view.util;

import android.widget.TextView;

/**
 * Cached text view of one row of a plain string list.
 */
final class ItemViewHolder {
	TextView textView;
}
