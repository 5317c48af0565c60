/*
 * Caches one list row's child views so a reused row can skip findViewById.
 */
package me.alvovia.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ListItemHolder
{
    ImageView avatarImage;
    ImageView arrowImage;
    TextView detailText;
    TextView headerText;
    TextView nameText;
}
