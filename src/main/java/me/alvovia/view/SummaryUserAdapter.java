/*
 * Binds users to summary rows: a name, a detail line, an avatar loaded by ImageLoader, and either
 * a header or an arrow. Only the first row shows the header, filled with the total number of
 * users, and that row hides its arrow. Every other row hides the header and shows the arrow. Rows
 * are reused through a ListItemHolder kept in the view's tag.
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
import me.alvovia.util.ImageLoader;

public final class SummaryUserAdapter extends ListAdapterBase
{
    private List users;

    public SummaryUserAdapter(Activity activity, ListView listView,
                              List users)
    {
        super(activity, listView, users);
        this.users = users;

    }

    public final View getView(int position, View convertView, ViewGroup group)
    {
        ListItemHolder listItemHolder;
        // A new row is inflated only when none can be reused; its five child views are found once
        // and cached in the holder.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(activity).inflate(
                    2130903072, null);
            listItemHolder = new ListItemHolder();
            listItemHolder.headerText = ((TextView) convertView
                    .findViewById(2131361910));
            listItemHolder.detailText = ((TextView) convertView
                    .findViewById(2131361914));
            listItemHolder.avatarImage = ((ImageView) convertView
                    .findViewById(2131361912));
            listItemHolder.nameText = ((TextView) convertView
                    .findViewById(2131361913));
            listItemHolder.arrowImage = ((ImageView) convertView
                    .findViewById(2131361911));
            convertView.setTag(listItemHolder);
        } else
        {
            listItemHolder = (ListItemHolder) convertView.getTag();
        }
        User user = (User) users.get(position);
        // Example: with 7 users, row 0 formats the header string with 7, and rows 1 to 6 show only
        // the arrow. Both branches set both views' visibility, so a recycled first row does not
        // keep its header.
        if (position == 0)
        {
            listItemHolder.headerText.setVisibility(View.VISIBLE);
            listItemHolder.arrowImage.setVisibility(View.GONE);
            listItemHolder.headerText.setText(
                    String.format(activity.getResources().getString(
                            2131296338),
                            users.size()));
        } else
        {
            listItemHolder.headerText.setVisibility(View.GONE);
            listItemHolder.arrowImage.setVisibility(View.VISIBLE);
        }
        listItemHolder.nameText.setText(user.userName);

        // "inkaka" users always show the detail line. It holds the remark, or else snsUserName, or
        // else userName, where null, empty or the text "null" counts as missing.
        if ("inkaka".equals(user.source))
        {
            listItemHolder.detailText.setVisibility(View.VISIBLE);
            if ((user.remark == null) || (user.remark.length() == 0)
                    || (user.remark.equals("null")))
            {
                if ((user.snsUserName != null) && (user.snsUserName.length() != 0) && (!user.snsUserName.equals("null")))
                {
                    listItemHolder.detailText.setText(user.snsUserName);

                } else
                {
                    listItemHolder.detailText.setText(user.userName);

                }

            } else
            {
                listItemHolder.detailText.setText(user.remark);
            }
        } else
        {
            // Other sources show aliases. Two or more fill the format string with the first alias
            // and the total count, so aliases a, b, c give (a, 3). One alias is shown alone, and
            // with none the line is hidden.
            int aliasCount = user.aliasList.size();
            if (aliasCount > 1)
            {
                listItemHolder.detailText.setVisibility(View.VISIBLE);
                listItemHolder.detailText.setText(String.format(
                        activity.getResources().getString(2131296321),
                        user.aliasList.get(0), aliasCount));

            } else
            {
                if (aliasCount == 1)
                {
                    listItemHolder.detailText.setVisibility(View.VISIBLE);
                    listItemHolder.detailText.setText((CharSequence) user.aliasList.get(0));
                } else
                {
                    listItemHolder.detailText.setVisibility(View.GONE);
                }
            }
        }

        // The avatar is requested on every bind, so a reused image view gets this user's URL.
        ImageLoader.getInstance().loadImage(user.avatarUrl,
                listItemHolder.avatarImage);

        return convertView;
    }
}
