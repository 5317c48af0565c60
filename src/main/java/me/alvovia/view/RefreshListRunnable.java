/*
 * Posted from onResume to redraw the list and end any pull-down refresh with state 0.
 */
package me.alvovia.view;

final class RefreshListRunnable implements Runnable {
    final HomeFragment fragment;

    RefreshListRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.pullDownView.finishRefresh(0);
    }
}
