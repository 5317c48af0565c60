package me.alvovia.view;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.alvovia.lib.User;
import me.alvovia.search.ContactSearcher;
import me.alvovia.util.Logger;

/**
 * Filters the contacts as the search text changes.
 */
final class FriendSearchWatcher implements TextWatcher {
    final SelectedContactFriendFragment fragment;
    
    FriendSearchWatcher(SelectedContactFriendFragment selectedcontectfriendfragment1) {
        fragment = selectedcontectfriendfragment1;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence1, int i, int j, int k) {
        // Empty text resets the searcher and clears the results. The check states are then rebuilt
        // from the activity's selection before the full list is restored.
        if(charsequence1 == null || charsequence1.length() == 0){
        	ContactSearcher.getInstance().clearCache();
            fragment.searchResults.clear();
            List list = fragment.friendModel.getDisplayList();
            ArrayList arraylist = fragment.selectActivity.getSelectedFriends();
            int l = list.size();
            for(int m = 0; m < l; m++)
            {
                User user = (User)list.get(m);
                String s4 = null;
                if(user.aliasList != null && user.aliasList.size() > 0)
                s4 = (String)user.aliasList.get(0);
                // Each row starts unchecked and stops at its first match by id or by first alias.
                fragment.checkStates.set(m, Boolean.valueOf(false));
                Iterator iterator = arraylist.iterator();
                for(; iterator.hasNext();) {
                    User user3 = (User)iterator.next();
                    String s5 = null;
                    if(user3.aliasList != null && user3.aliasList.size() > 0)
                    s5 = (String)user3.aliasList.get(0);
                    if(user.userId != null && user.userId.length() > 0 && user.userId.equals(user3.userId)){
                    	fragment.checkStates.set(m, Boolean.valueOf(true));
	                    break;
	                }
	                if(s4 != null && s4.length() > 0 && s4.equals(s5)){
	                	fragment.checkStates.set(m, Boolean.valueOf(true));
		                break;
		            }
                }
            }
            fragment.clearButton.setVisibility(8);
            fragment.alphabeticBar.setVisibility(0);
            fragment.listView.setAdapter(fragment.friendAdapter);
            fragment.friendAdapter.setCheckStates(fragment.checkStates);
            fragment.friendAdapter.notifyDataSetChanged();
            fragment.searchEdit.requestFocus();
            return;
        } else {
        	Logger.info("SelectedContectFriendFragment", (new StringBuilder("s:  ")).append(charsequence1).toString());
        	// Every search runs over the full list, so an edit that widens the text finds more again.
        	fragment.searchResults.clear();
            fragment.searchResults.addAll(fragment.friendModel.getDisplayList());
            ArrayList arraylist1 = fragment.selectActivity.getSelectedFriends();
            List list1 = ContactSearcher.getInstance().search(charsequence1, fragment.searchResults, arraylist1);
            fragment.searchResults.clear();
            fragment.searchResults.addAll(list1);
            fragment.clearButton.setVisibility(0);
            fragment.alphabeticBar.setVisibility(8);
            fragment.listView.setAdapter(fragment.searchAdapter);
            fragment.searchAdapter.notifyDataSetChanged();
            fragment.searchEdit.requestFocus();
        }
    }
}
