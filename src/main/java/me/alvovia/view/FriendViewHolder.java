/*
 * Holds a FriendListAdapter row's child views, the gender icon included, so recycled rows skip
 * findViewById.
 */
package me.alvovia.view;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder {
	TextView nameView;
	TextView remarkView;
	ImageView avatarView;
	ImageView genderView;
	TextView sectionView;
	ImageView sectionIconView;
}
