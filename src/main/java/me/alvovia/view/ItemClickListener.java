/*
 * Opens a titled action dialog when a friend row is tapped and passes the choice to
 * ItemActionListener. The row id indexes the model's friend list when the search box is empty and
 * searchResults otherwise, matching the adapter SearchTextWatcher put on the list.
 */
package me.alvovia.view;

import android.view.View;
import android.widget.AdapterView;

import me.alvovia.R;
import me.alvovia.lib.User;
import me.alvovia.view.util.ListDialogs;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final FriendsFragment fragment;

    ItemClickListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Negative ids open no dialog.
        if (id >= 0) {
            User user = null;
            if (this.fragment.searchEdit.getEditableText() == null
                    || this.fragment.searchEdit.getEditableText().length() == 0) {
                user = (User) this.fragment.dataModel.getFriendsList().get((int) id);
            } else {
                user = (User) this.fragment.searchResults.get((int) id);
            }
            StringBuffer titleBuilder = null;
            // The title is the remark, plus the user name in full-width brackets when they differ:
            // remark Bob with name bob1 gives "Bob （bob1）", and no remark gives the name alone.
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
            String[] items = this.fragment.getResources().getStringArray(R.array.friend_item_click);
            ListDialogs.showTitledListDialog(this.fragment.getActivity(), title, items, "",
                    new ItemActionListener(this, user));
        }
    }
}
