/*
 * Pull-down refresh reloads friends through loadData(false); the refresh spinner ends later when
 * FriendsRefreshRunnable runs.
 */
package me.alvovia.view;

import me.alvovia.view.util.RefreshCallback;

final class RefreshListener implements RefreshCallback {
    final FriendsFragment fragment;

    RefreshListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.loadData(false);
    }
}
