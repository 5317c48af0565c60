/*
 * Moves focus to the search hint view and hides the soft keyboard whenever the friend list's
 * scroll state changes; scroll position updates are ignored.
 */
package me.alvovia.view;

import android.widget.AbsListView;

final class FriendListScrollListener implements AbsListView.OnScrollListener {
    final SelectedContactFriendFragment fragment;
    
    FriendListScrollListener(SelectedContactFriendFragment fragment) {
        this.fragment = fragment;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        fragment.searchHint.requestFocus();
        fragment.hideKeyboard();
    }
}
