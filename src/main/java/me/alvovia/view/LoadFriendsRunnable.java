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
        int count = fragment.friendModel.getDisplayList().size();
        if(count > 0){
            fragment.loadingView.setVisibility(8);
            fragment.listView.setVisibility(0);
            for(int i = 0; i < count; i++){
                fragment.checkStates.add(Boolean.valueOf(false));
            }
            HashMap alphaPositions = fragment.friendModel.getAlphaPositions();
            fragment.alphabeticBar.setVisibility(0);
           fragment.alphabeticBar.setAlphaIndexer(alphaPositions);
        }
        fragment.friendAdapter.setCheckStates(fragment.checkStates);
        fragment.friendAdapter.notifyDataSetChanged();
    }
}
