/*
 * Opens a choice dialog for a long-pressed friend row and hands the pick, the user and the title
 * to LongClickActionListener. The user comes from the model's friend list when the search box is
 * empty and from searchResults otherwise, in step with the adapter on screen.
 */
package me.alvovia.view;

import android.view.View;
import android.widget.AdapterView;

import me.alvovia.R;
import me.alvovia.lib.User;
import me.alvovia.view.util.ListDialogs;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FriendsFragment fragment;

    ItemLongClickListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (id >= 0) {
            User user = null;
            // A null or empty editable means the full-list adapter is showing, so id indexes the
            // model's list.
            if (this.fragment.searchEdit.getEditableText() == null
                    || this.fragment.searchEdit.getEditableText().length() == 0) {
                user = (User) this.fragment.dataModel.getFriendsList().get((int) id);
            } else {
                user = (User) this.fragment.searchResults.get((int) id);
            }
            StringBuffer titleBuilder = null;
            // Same title rule as a tap: remark Bob with name bob1 becomes "Bob （bob1）".
            if (user.remark == null || user.remark.length() == 0) {
                titleBuilder = new StringBuffer(user.userName);
            } else {
                titleBuilder = new StringBuffer(user.remark);
                if (!user.userName.equals(user.remark)) {
                    titleBuilder.append(" （");
                    titleBuilder.append(user.userName);
                    titleBuilder.append("）");
                }
            }
            String title = titleBuilder.toString();
            String[] items = this.fragment.getResources().getStringArray(
                    R.array.friend_item_long_click);
            ListDialogs.showChoiceDialog(this.fragment.getActivity(), title, items,
                    new LongClickActionListener(this, user, title));
            // The long press is consumed, so the list does not also run the tap action.
            return true;
        }
        // Negative ids return false, leaving the long press unconsumed.
        return false;
    }
}
