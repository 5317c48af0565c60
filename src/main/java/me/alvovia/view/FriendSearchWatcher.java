/*
 * Reacts to each edit of the friend search box by switching the fragment's list view between the
 * full contact list and a filtered result list. Empty text clears the searcher's cache and the
 * results, rebuilds every row's check flag from the activity's selected friends, and restores the
 * full-list adapter and the alphabetic bar. Non-empty text reruns the search over the whole
 * display list and shows the matches through the search adapter, hiding the alphabetic bar and
 * showing the clear button.
 */
package me.alvovia.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.alvovia.lib.User;
import me.alvovia.search.ContactSearcher;
import me.alvovia.util.Logger;

final class FriendSearchWatcher implements TextWatcher {
    final SelectedContactFriendFragment fragment;
    
    FriendSearchWatcher(SelectedContactFriendFragment fragment) {
        this.fragment = fragment;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null or empty text, as left by the clear button or by a toggle that ends a search,
        // restores the full list.
        if(s == null || s.length() == 0){
        	ContactSearcher.getInstance().clearCache();
            fragment.searchResults.clear();
            List list = fragment.friendModel.getDisplayList();
            ArrayList selected = fragment.selectActivity.getSelectedFriends();
            // checkStates must already hold at least size entries, one per display row, because
            // set() is called for every index.
            int size = list.size();
            for(int row = 0; row < size; row++)
            {
                User user = (User)list.get(row);
                String alias = null;
                if(user.aliasList != null && user.aliasList.size() > 0)
                alias = (String)user.aliasList.get(0);
                // Each row starts unchecked and stops at its first match by id or by first alias.
                fragment.checkStates.set(row, Boolean.valueOf(false));
                Iterator iterator = selected.iterator();
                for(; iterator.hasNext();) {
                    User selectedUser = (User)iterator.next();
                    String selectedAlias = null;
                    if(selectedUser.aliasList != null && selectedUser.aliasList.size() > 0)
                    selectedAlias = (String)selectedUser.aliasList.get(0);
                    if(user.userId != null && user.userId.length() > 0 && user.userId.equals(selectedUser.userId)){
                    	fragment.checkStates.set(row, Boolean.valueOf(true));
	                    break;
	                }
	                if(alias != null && alias.length() > 0 && alias.equals(selectedAlias)){
	                	fragment.checkStates.set(row, Boolean.valueOf(true));
		                break;
		            }
                }
            }
            fragment.clearButton.setVisibility(View.GONE);
            fragment.alphabeticBar.setVisibility(View.VISIBLE);
            fragment.listView.setAdapter(fragment.friendAdapter);
            fragment.friendAdapter.setCheckStates(fragment.checkStates);
            fragment.friendAdapter.notifyDataSetChanged();
            fragment.searchEdit.requestFocus();
            return;
        } else {
        	Logger.info("SelectedContectFriendFragment", "s:  " + s);
        	// Every search runs over the full list, so an edit that widens the text finds more again.
        	fragment.searchResults.clear();
            fragment.searchResults.addAll(fragment.friendModel.getDisplayList());
            ArrayList selected = fragment.selectActivity.getSelectedFriends();
            // The selected friends go to the searcher along with the candidates; the returned list
            // then replaces the contents of searchResults, the list object the search adapter was
            // built on.
            List found = ContactSearcher.getInstance().search(s, fragment.searchResults, selected);
            fragment.searchResults.clear();
            fragment.searchResults.addAll(found);
            fragment.clearButton.setVisibility(View.VISIBLE);
            fragment.alphabeticBar.setVisibility(View.GONE);
            // With this adapter in place, clicked ids index searchResults, which the item click
            // listener depends on.
            fragment.listView.setAdapter(fragment.searchAdapter);
            fragment.searchAdapter.notifyDataSetChanged();
            fragment.searchEdit.requestFocus();
        }
    }
}
