/*
 * When posted, binds loaded friend data to the fragment's views. With a non-empty display list it
 * hides the loading view, shows the list, appends one false check flag per row and passes the
 * section positions to the alphabetic bar. In every case it then hands the flags to the adapter
 * and redraws.
 */
package me.alvovia.view;

import android.view.View;

import java.util.HashMap;

final class LoadFriendsRunnable implements Runnable {
    final SelectedContactFriendFragment fragment;
    
    LoadFriendsRunnable(SelectedContactFriendFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        int count = fragment.friendModel.getDisplayList().size();
        if(count > 0){
            fragment.loadingView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
            for(int i = 0; i < count; i++){
                fragment.checkStates.add(Boolean.valueOf(false));
            }
            HashMap alphaPositions = fragment.friendModel.getAlphaPositions();
            fragment.alphabeticBar.setVisibility(View.VISIBLE);
           fragment.alphabeticBar.setAlphaIndexer(alphaPositions);
        }
        fragment.friendAdapter.setCheckStates(fragment.checkStates);
        fragment.friendAdapter.notifyDataSetChanged();
    }
}
