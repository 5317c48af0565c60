/*
 * Turns User items into friends_list_item_2 rows with section headers, an icon in genderView and a
 * remark line. getView runs entirely under FindFriendModel.lock and reuses recycled rows through a
 * FriendViewHolder in the view tag. It compares each row's sort key with the previous item's to
 * decide between a header and a section icon. Header text separates keys containing 咔 from the
 * rest, and both the icon drawables and the remark text depend on whether the user's source is
 * inkaka.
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
import me.alvovia.modle.FindFriendModel;
import me.alvovia.util.CommonUtil;
import me.alvovia.util.ImageLoader;

public final class FriendListAdapter extends ListAdapterBase {
	private final String tag = "FriendListAdapter";

	public FriendListAdapter(Activity activity, ListView listView, List items) {
		super(activity, listView, items);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Holding the lock while reading items keeps the bind from interleaving with other code
		// that takes the same lock.
		synchronized (FindFriendModel.lock) {
			FriendViewHolder viewHolder = null;
			// Positions past the end of items return convertView unbound, possibly null.
			if (position < this.items.size()) {
				if (convertView == null) {
					convertView = LayoutInflater.from(this.activity).inflate(
							R.layout.friends_list_item_2, null);

					viewHolder = new FriendViewHolder();
					viewHolder.nameView = (TextView) convertView
							.findViewById(R.id.name);
					viewHolder.remarkView = (TextView) convertView
							.findViewById(R.id.remark);
					viewHolder.avatarView = (ImageView) convertView
							.findViewById(R.id.big_head);
					viewHolder.genderView = (ImageView) convertView
							.findViewById(R.id.gender);
					viewHolder.sectionView = (TextView) convertView
							.findViewById(R.id.friend_section);
					viewHolder.sectionIconView = (ImageView) convertView
							.findViewById(R.id.friend_section_icon);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (FriendViewHolder) convertView.getTag();
				}
				User user = (User) this.items.get(position);
				viewHolder.nameView.setText(user.userName);

				String tag = CommonUtil.getSortKey(user.nameSpell);
				String flag = null;
				if (position > 0) {
					flag = CommonUtil.getSortKey(((User) this.items
							.get(position - 1)).nameSpell);
				}

				// A section header is shown only where the sort key changes from the previous row
				if (!tag.equals(flag)) {
					viewHolder.sectionView.setVisibility(View.VISIBLE);
					viewHolder.sectionIconView.setVisibility(View.GONE);
					// Keys containing 咔 show friend_label_2. Otherwise the first header after a 咔
					// key, or at position 0 where flag is null, shows friend_label_1, and later
					// key changes show the key itself. E.g. keys 咔,咔,A,B give friend_label_2,
					// icon, friend_label_1, B.
					if (tag.contains("咔")) {
						viewHolder.sectionView.setText(R.string.friend_label_2);
					} else {
						if (flag != null && !flag.contains("咔")) {
							viewHolder.sectionView.setText(tag);
						} else {
							viewHolder.sectionView
									.setText(R.string.friend_label_1);
						}
					}
				} else {
					viewHolder.sectionIconView.setVisibility(View.VISIBLE);
					viewHolder.sectionView.setVisibility(View.GONE);
				}

				// The tag is rewritten on every bind because recycled rows change position.
				viewHolder.genderView.setTag(Integer.valueOf(position));
				if ("inkaka".equals(user.source)) {
					// relationShip equal to "true" in any case picks the male drawable; anything
					// else, null included, picks female.
					if ("true".equalsIgnoreCase(user.relationShip)) {
						viewHolder.genderView
								.setImageResource(R.drawable.male);
					} else {
						viewHolder.genderView
								.setImageResource(R.drawable.female);
					}

					viewHolder.remarkView.setVisibility(View.VISIBLE);
					// Remark text falls back from remark to snsUserName to userName; empty text
					// and the literal string "null" count as missing.
					if (user.remark == null || user.remark.length() == 0
							|| user.remark.equals("null")) {
						if (user.snsUserName == null
								|| user.snsUserName.length() == 0
								|| user.snsUserName.equals("null")) {
							viewHolder.remarkView.setText(user.userName);
						} else {
							viewHolder.remarkView.setText(user.snsUserName);
						}
					} else {
						viewHolder.remarkView.setText(user.remark);
					}
				} else {
					// Non-inkaka users show their first alias or hide the line, and use the
					// _register variants of the icon drawables.
					if (user.aliasList.size() > 0) {
						viewHolder.remarkView.setVisibility(View.VISIBLE);
						viewHolder.remarkView.setText((CharSequence) user.aliasList.get(0));
					} else {
						viewHolder.remarkView.setVisibility(View.GONE);
					}
					if ("true".equalsIgnoreCase(user.relationShip)) {
						viewHolder.genderView
								.setImageResource(R.drawable.male_register);
					} else {
						viewHolder.genderView
								.setImageResource(R.drawable.female_register);
					}
				}
				ImageLoader.getInstance().loadImage(user.avatarUrl,
						viewHolder.avatarView);
			}
			return convertView;
		}
	}
}
