package me.alvovia.view;

import android.widget.AbsListView;

final class FriendListScrollListener implements AbsListView.OnScrollListener {
    final SelectedContactFriendFragment fragment;
    
    FriendListScrollListener(SelectedContactFriendFragment selectedcontectfriendfragment1) {
        fragment = selectedcontectfriendfragment1;
    }

    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    /**
     * Any scroll state change, including the return to idle, moves focus to the hint view and
     * hides the keyboard.
     */
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        fragment.searchHint.requestFocus();
        fragment.hideKeyboard();
    }
}
