/*
 * Holds the child views of one home list row, so that HomeListAdapter looks each view up once per
 * inflated row and then reuses them.
 */
package me.alvovia.view;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ViewHolder
  {
    ImageView actionIcon;
    TextView countView;
    TextView detailView;
    TextView leftBadge;
    ImageView iconView;
    ProgressBar progressBar;
    TextView rightBadge;
    TextView titleView;
  }
