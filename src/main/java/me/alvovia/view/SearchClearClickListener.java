/*
 * Clears the search box and gives it focus; the emptied text makes the search watcher restore the
 * full friend list.
 */
package me.alvovia.view;

import android.view.View;

final class SearchClearClickListener implements View.OnClickListener {
    final SelectedContactFriendFragment fragment;
    
    SearchClearClickListener(SelectedContactFriendFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        fragment.searchEdit.setText(null);
        fragment.searchEdit.requestFocus();
    }
}
