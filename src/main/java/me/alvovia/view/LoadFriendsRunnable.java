package me.alvovia.view;

import java.util.HashMap;

final class LoadFriendsRunnable implements Runnable {
    final SelectedContactFriendFragment fragment;
    
    LoadFriendsRunnable(SelectedContactFriendFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The list and alphabet bar are shown, with one false state appended per friend, only when
     * friends exist. The adapter is refreshed either way.
     */
    public final void run() {
        int i = fragment.friendModel.getDisplayList().size();
        if(i > 0){
            fragment.loadingView.setVisibility(8);
            fragment.listView.setVisibility(0);
            for(int j = 0; j < i; j++){
                fragment.checkStates.add(Boolean.valueOf(false));
            }
            HashMap hashmap = fragment.friendModel.getAlphaPositions();
            fragment.alphabeticBar.setVisibility(0);
           fragment.alphabeticBar.setAlphaIndexer(hashmap);
        }
        fragment.friendAdapter.setCheckStates(fragment.checkStates);
        fragment.friendAdapter.notifyDataSetChanged();
    }
}
