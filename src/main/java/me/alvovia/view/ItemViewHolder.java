/*
 * Row view holder with left and right icons plus a title and subtitle line.
 */
package me.alvovia.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	ImageView leftIconView;
	TextView titleView;
	TextView subtitleView;
	ImageView rightIconView;
}
