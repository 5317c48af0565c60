/*
 * Binds each user in the list to a contact row: name, a subtitle, an avatar loaded by ImageLoader,
 * and a right icon that reflects the relationship. The list is read while holding
 * FindFriendModel.lock, so binding never overlaps other code that locks on that same object. Rows
 * are reused through an ItemViewHolder kept in the view's tag. Users whose source is "inkaka"
 * follow one subtitle rule and icon pair, and users from any other source follow another.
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

import me.alvovia.activity.ListAdapterBase;
import me.alvovia.lib.User;
import me.alvovia.modle.FindFriendModel;
import me.alvovia.util.ImageLoader;

public final class ContactAdapter extends ListAdapterBase
{
    private final String tag = "ContectAdapter";

    private List users;

    public ContactAdapter(Activity activity, ListView listView, List users)
    {
        super(activity, listView, users);
        this.users = users;
    }

    public final View getView(int position, View convertView, ViewGroup group)
    {
        synchronized (FindFriendModel.lock)
        {
            // A position at or past the list size skips binding and returns convertView unchanged.
            if (position < users.size())
            {
                ItemViewHolder holder;
                // A new row is inflated only when there is none to reuse; its four child views are
                // looked up once and cached in the holder.
                if (convertView == null)
                {
                    convertView = LayoutInflater.from(activity).inflate(2130903044, null);
                    holder = new ItemViewHolder();
                    holder.titleView = (TextView) convertView.findViewById(2131361814);
                    holder.subtitleView = (TextView) convertView.findViewById(2131361815);
                    holder.leftIconView = (ImageView) convertView.findViewById(2131361813);
                    holder.rightIconView = (ImageView) convertView.findViewById(2131361816);
                    convertView.setTag(holder);
                }
                else
                {
                    holder = (ItemViewHolder) convertView.getTag();
                }
                User user = (User) users.get(position);
                holder.titleView.setText(user.userName);
                // The position tag is written on every bind, because a reused row would otherwise
                // still carry the previous row's position.
                holder.rightIconView.setTag(Integer.valueOf(position));
                if ("inkaka".equals(user.source))
                {
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    // A remark counts as missing when it is null, empty or the text "null". In
                    // that case snsUserName is checked the same way, and userName is the last
                    // fallback. Example: remark "null" and snsUserName "" show the user name.
                    if ((user.remark == null) || (user.remark.length() == 0) || (user.remark.equals("null")))
                    {
                        if ((user.snsUserName != null) && (user.snsUserName.length() != 0) && (!user.snsUserName.equals("null")))
                        {
                            holder.subtitleView.setText(user.snsUserName);
                        } else
                        {
                            holder.subtitleView.setText(user.userName);
                        }
                    } else
                    {
                        holder.subtitleView.setText(user.remark);
                    }
                    // relationShip equal to "true", ignoring case, picks one icon; any other
                    // value, including null, picks the other.
                    if ("true".equalsIgnoreCase(user.relationShip))
                    {
                        holder.rightIconView.setImageResource(2130837579);
                    } else
                    {
                        holder.rightIconView.setImageResource(2130837578);
                    }
                } else
                {
                    // Other sources show only the first alias, and only when there is at least
                    // one; without one the subtitle is hidden.
                    if (user.aliasList.size() > 0)
                    {
                        holder.subtitleView.setVisibility(View.VISIBLE);
                        holder.subtitleView.setText((CharSequence) user.aliasList.get(0));
                    } else
                    {
                        holder.subtitleView.setVisibility(View.GONE);
                    }
                    // The same true/other test, but with this source's own pair of icons.
                    if ("true".equalsIgnoreCase(user.relationShip))
                    {
                        holder.rightIconView.setImageResource(2130837504);
                    } else
                    {
                        holder.rightIconView.setImageResource(2130837505);
                    }
                }
                // The avatar is requested on every bind, so a reused image view is pointed at this
                // user's URL.
                ImageLoader.getInstance().loadImage(user.avatarUrl, holder.leftIconView);
            }
        }
        return convertView;
    }
}
