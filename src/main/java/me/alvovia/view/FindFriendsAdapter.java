/*
 * Turns User items into friends_list_item rows grouped under section headers. getView reuses
 * recycled rows through a FindFriendsViewHolder kept in the view tag. It compares each row's sort
 * key with the previous item's to choose between a header and an icon, and picks the remark line
 * by the user's source. Headers appear at every change between neighbours, so the items must be
 * ordered by sort key to get one header per group; avatars load through the shared ImageLoader.
 */
package me.alvovia.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import me.alvovia.R;
import me.alvovia.activity.ListAdapterBase;
import me.alvovia.lib.User;
import me.alvovia.util.CommonUtil;
import me.alvovia.util.ImageLoader;

public final class FindFriendsAdapter extends ListAdapterBase {
    private final String tag = "FindFriendsListAdapter";

    public FindFriendsAdapter(Activity activity, ListView listView, List items) {
        super(activity, listView, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FindFriendsViewHolder viewHolder = null;
        // A position at or past the end of items skips binding and returns convertView as given,
        // null included.
        if (position < this.items.size()) {
            // Only a missing convertView inflates a new row and caches its children in a holder;
            // recycled rows reuse the holder from their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.activity).inflate(
                        R.layout.friends_list_item, null);
                viewHolder = new FindFriendsViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
                viewHolder.remarkView = (TextView) convertView.findViewById(R.id.remark);
                viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.big_head);
                viewHolder.sectionView = (TextView) convertView.findViewById(R.id.friend_section);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.friend_section_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FindFriendsViewHolder) convertView.getTag();
            }
            User userData = (User) this.items.get(position);
            viewHolder.nameView.setText(userData.userName);
            String tag = CommonUtil.getSortKey(userData.nameSpell);
            String flag = null;
            // At position 0 flag stays null, so the first row always gets a header; e.g. keys
            // A,A,B give header A, icon, header B.
            if (position > 0) {
                flag = CommonUtil.getSortKey(((User) this.items.get(position - 1)).nameSpell);
            }
            // A section header is shown only where the sort key changes from the previous row
            if (!tag.equals(flag)) {
                // Both views' visibility is set on each branch because a recycled row may carry
                // the other state.
                viewHolder.sectionView.setVisibility(View.VISIBLE);
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.sectionView.setText(tag);
            } else {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.sectionView.setVisibility(View.GONE);
            }
            // inkaka users always show the remark line, falling back from remark to snsUserName to
            // userName; empty text and the literal string "null" count as missing.
            if ("inkaka".equals(userData.source)) {
                viewHolder.remarkView.setVisibility(View.VISIBLE);
                if (userData.remark != null && userData.remark.length() != 0
                        && !userData.remark.equals("null")) {
                    viewHolder.remarkView.setText(userData.remark);
                } else if (userData.snsUserName != null && userData.snsUserName.length() != 0
                        && !userData.snsUserName.equals("null")) {
                    viewHolder.remarkView.setText(userData.snsUserName);
                } else {
                    viewHolder.remarkView.setText(userData.userName);
                }
            } else {
                // Other users show their first alias, or hide the line when the alias list is
                // empty.
                if (userData.aliasList.size() > 0) {
                    viewHolder.remarkView.setVisibility(View.VISIBLE);
                    viewHolder.remarkView.setText((CharSequence) userData.aliasList.get(0));
                } else {
                    viewHolder.remarkView.setVisibility(View.GONE);
                }
            }
            ImageLoader.getInstance().loadImage(userData.avatarUrl, viewHolder.avatarView);
        }
        return convertView;
    }
}
