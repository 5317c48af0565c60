/*
 * Renders each contact in the user list as a checkable row, with a section header above any row
 * whose sort key, derived from the user's name spelling, differs from the previous row's. The list
 * given to the constructor goes to the base adapter and is also kept here, so row data and the
 * adapter's list are one object. Check flags come from a separate parallel list supplied through
 * setCheckStates and read by the same position. Each row keeps a ContactViewHolder in its view
 * tag, so a recycled row skips the view lookups.
 */
package me.alvovia.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import me.alvovia.R;
import me.alvovia.activity.ListAdapterBase;
import me.alvovia.lib.User;
import me.alvovia.util.CommonUtil;
import me.alvovia.util.ImageLoader;

public final class ContactFriendsAdapter extends ListAdapterBase
{
    /**
     * Parallel to users: entry i is the Boolean check flag for row i; while it is null or empty,
     * binding leaves the check box and icon as they were.
     */
    private List checkStates;
    private List users;

    public ContactFriendsAdapter(Activity activity, ListView listView, List list)
    {
        super(activity, listView, list);
        users = list;
    }

    public final void setCheckStates(List list)
    {
        checkStates = list;
    }

    public final View getView(int position, View contentView, ViewGroup parent)
    {
        ContactViewHolder holder;
        // No recycled row is available, so a new one is inflated and its child views are cached in
        // a holder set as the tag.
        if(contentView == null)
        {
            contentView = LayoutInflater.from(activity).inflate(R.layout.friend_checked_list_item, null);
            holder = new ContactViewHolder();
            holder.sectionHeader = (TextView)contentView.findViewById(R.id.section_header);
            holder.checkBox = (CheckedTextView)contentView.findViewById(R.id.text);
            holder.avatarView = (ImageView)contentView.findViewById(R.id.avatar_icon);
            holder.checkIcon = (ImageView)contentView.findViewById(R.id.search_icon);
            holder.nameView = (TextView)contentView.findViewById(R.id.name);
            holder.dividerView = (ImageView)contentView.findViewById(R.id.divider);
            contentView.setTag(holder);
        } else
        {
            holder = (ContactViewHolder)contentView.getTag();
        }
        // A position past the end of the list returns the view without binding any data.
        if(users.size() > position)
        {
            User user = (User)users.get(position);
            String displaySpellName = CommonUtil.getSortKey(user.nameSpell);
            // Stays null for row 0, so equals() fails there and the first row always gets a
            // header; keys A, A, B give headers at rows 0 and 2 and a divider at row 1.
            String previousLabel = null;
            if(position > 0)
            {
                User previousUser = (User)users.get(position - 1);
                previousLabel = CommonUtil.getSortKey(previousUser.nameSpell);
            }
            if(!displaySpellName.equals(previousLabel))
            {
                holder.sectionHeader.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.GONE);
                // A key containing this marker character shows a fixed string resource in place of
                // the key text.
                if(displaySpellName.contains("\u6700"))
                    holder.sectionHeader.setText(R.string.str_last_contact);
                else
                    holder.sectionHeader.setText(displaySpellName);
            } else
            {
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.sectionHeader.setVisibility(View.GONE);
            }
            holder.nameView.setVisibility(View.VISIBLE);
            // Users from source "inkaka" show the remark, else the SNS name, else the user name,
            // and the literal text "null" counts as empty; every other user shows the first alias.
            if("inkaka".equals(user.source))
            {
                if(user.remark != null && user.remark.length() != 0 && !user.remark.equals("null"))
                {
                    holder.nameView.setText(user.remark);
                } else
                {
                    if(user.snsUserName != null && user.snsUserName.length() != 0 && !user.snsUserName.equals("null"))
                        holder.nameView.setText(user.snsUserName);
                    else
                        holder.nameView.setText(user.userName);
                }
            } else
            {
                holder.nameView.setText((CharSequence)user.aliasList.get(0));
            }
            holder.checkBox.setText(user.userName);
            // The flag at this position sets both the checked state and which of two icons is
            // shown.
            if(checkStates != null && checkStates.size() > 0)
            {
                Boolean state = (Boolean)checkStates.get(position);
                if(state.booleanValue())
                {
                    holder.checkBox.setChecked(true);
                    holder.checkIcon.setImageResource(0x7f02002c);
                } else
                {
                    holder.checkBox.setChecked(false);
                    holder.checkIcon.setImageResource(0x7f02002d);
                }
            }
            ImageLoader.getInstance().loadImage(user.avatarUrl, holder.avatarView);
        }
        return contentView;
    }
}
