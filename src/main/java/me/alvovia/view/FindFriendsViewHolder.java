/*
 * Caches a friend row's child views so getView skips repeated findViewById lookups.
 */
package me.alvovia.view;

import android.widget.ImageView;
import android.widget.TextView;

final class FindFriendsViewHolder {
    TextView nameView;
    TextView remarkView;
    ImageView avatarView;
    TextView sectionView;
    ImageView iconView;
}
