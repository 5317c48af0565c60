/*
 * Toggles a contact's selection when a row of the full list or of the search results is tapped,
 * keeping three lists owned by the activity and the fragment's per-row check flags in step. Two
 * contacts match when their user ids are equal, or when their first aliases are equal and
 * non-empty. Selecting adds the contact to the selection and to either the friends list (source
 * "inkaka") or the SMS targets; deselecting removes every matching entry. Afterwards any active
 * search is ended, and the adapter and the activity's selected view are refreshed.
 */
package me.alvovia.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;
import java.util.List;

import me.alvovia.lib.User;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final SelectedContactFriendFragment fragment;
    
    FriendItemClickListener(SelectedContactFriendFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
    	// A negative id carries no row index and is ignored; any other id is used as the index
    	// into the list currently shown.
    	if(id < 0L){
    		return;
    	}
    	int index = (int)id;
        List list;
        // Non-empty search text means the list view shows search results, so the index points into
        // searchResults rather than the full display list.
        if(fragment.searchEdit.getEditableText() != null && fragment.searchEdit.getEditableText().length() != 0)
            list = fragment.searchResults;
        else
            list = fragment.friendModel.getDisplayList();
        User user = (User)list.get(index);
        List selection = fragment.selectActivity.getSelectedFriends();
        List friends = fragment.selectActivity.getFriends();
        List smsTargets = fragment.selectActivity.getSmsTargets();
        // Is the clicked contact already selected (same id or same first alias)?
        boolean alreadySelected = false;
        String selectedAlias;
        for(Iterator iterator = selection.iterator(); iterator.hasNext();){
        	User selectedUser = (User)iterator.next();
            String clickedAlias;
            if(selectedUser.aliasList != null && selectedUser.aliasList.size() > 0)
            selectedAlias = (String)selectedUser.aliasList.get(0);
            else
            selectedAlias = null;
            if(user.aliasList != null && user.aliasList.size() > 0)
            clickedAlias = (String)user.aliasList.get(0);
            else
            clickedAlias = null;
            // The id test runs first; the alias test applies only when the ids differ, and a null
            // or empty selected alias never matches.
            if(selectedUser.userId != null && selectedUser.userId.equals(user.userId))
            alreadySelected = true;
            else
            if(selectedAlias != null && selectedAlias.length() > 0 && selectedAlias.equals(clickedAlias))
            alreadySelected = true;
        }
        if(!alreadySelected){
        	// At most ten contacts may be selected; a tap on an unselected contact while ten are
        	// chosen only shows the limit toast and changes nothing.
        	if(selection.size() >= 10){
        		SelectedContactFriendFragment.showSelectLimitToast(fragment);
        		return;
        	} else { 
        		String userId = user.userId;
                String alias = null;
                if(user.aliasList != null && user.aliasList.size() > 0)
                alias = (String)user.aliasList.get(0);
                User rowUser;
                int row = 0;
                String rowAlias;
                int found;
                String entryAlias;
                // Sets the flag of every row in the shown list that matches the clicked contact by
                // non-empty id, or by non-empty first alias when the ids differ.
                for(;row < list.size(); row++)
                {
                    rowUser = (User)list.get(row);
                    rowAlias = null;
                    if(rowUser.aliasList != null && rowUser.aliasList.size() > 0)
                    rowAlias = (String)rowUser.aliasList.get(0);
                    if(userId != null && userId.length() > 0 && userId.equals(rowUser.userId))
                        fragment.checkStates.set(row, Boolean.valueOf(true));
                    else
                        if(alias != null && alias.length() > 0 && alias.equals(rowAlias)){
                            fragment.checkStates.set(row, Boolean.valueOf(true));
                        }
	            }
	            // A second scan of the selection with the same rule: found becomes 1 on any match,
	            // and only a contact with no match is added, so the selection holds no duplicates.
	            found = 0;
	            for(int i = 0; i < selection.size();i++){
	            	User entry = (User)selection.get(i);
		            entryAlias = null;
		            if(entry.aliasList != null && entry.aliasList.size() > 0)
		            entryAlias = (String)entry.aliasList.get(0);
			        if(userId == null || userId.length() <= 0 || !userId.equals(entry.userId)){
			        	if(alias != null && alias.length() > 0 && alias.equals(entryAlias)){
			        		found = 1;
			        	}
			        } else {
			            found = 1;
			        }
			    }
			    if(found == 0){
			    	// Contacts from source "inkaka" go to the friends list and all others to the
			    	// SMS targets; both also join the selection.
			    	if("inkaka".equals(user.source)){
			    		friends.add(user);
			            selection.add(user);
			        } else {
			            smsTargets.add(user);
			            selection.add(user);
			        }
			    }
	        }
        } else {
        	// Deselect branch: clears the flag of every matching row, then removes every matching
        	// selection entry.
        	String userId = user.userId;
 	        String alias = null;
 	        if(user.aliasList != null && user.aliasList.size() > 0)
 	         alias = (String)user.aliasList.get(0);
 	        int row = 0;
 	        String rowAlias;
 	        
 	        for(;row < list.size(); row++)
 	        {
 	        	User rowUser = (User)list.get(row);
 	        	rowAlias = null;
 	            if(rowUser.aliasList != null && rowUser.aliasList.size() > 0)
 	            rowAlias = (String)rowUser.aliasList.get(0);
 	            if(userId != null && userId.length() > 0 && userId.equals(rowUser.userId))
 	            fragment.checkStates.set(row, Boolean.valueOf(false));
 	            else
 	            if(alias != null && alias.length() > 0 && alias.equals(rowAlias))
 	            fragment.checkStates.set(row, Boolean.valueOf(false));
 	        }
 	        // Walks the selection backwards so removing an entry does not shift the indexes still
 	        // to be visited; the friends or SMS list is chosen by the clicked contact's source.
 	        for(int i = selection.size() - 1;i >= 0;i--){
 	        	User entry = (User)selection.get(i);
 	            String entryAlias = null;
 	            if(entry.aliasList != null && entry.aliasList.size() > 0)
 	             entryAlias = (String)entry.aliasList.get(0);
 	            if(userId != null && userId.length() > 0 && userId.equals(entry.userId)){
 	            	if(user.source.equals("inkaka"))
 	                    friends.remove(entry);
 	                else
 	                    smsTargets.remove(entry);
 	                selection.remove(entry);
 	            } else if(alias != null && alias.length() > 0 && alias.equals(entryAlias)){
 	            	if(user.source.equals("inkaka"))
 	                    friends.remove(entry);
 	                else
 	                    smsTargets.remove(entry);
 	                selection.remove(entry);
 	            }
 	        }
        }
        // Clearing the text also fires the search watcher's empty-text path, which recomputes
        // every row's flag from the selection.
        if(fragment.searchEdit.getEditableText() != null && fragment.searchEdit.getEditableText().length() > 0){
        	fragment.hideKeyboard();
            fragment.searchEdit.setText(null);
            fragment.listView.setAdapter(fragment.friendAdapter);
        }
        // The updated flags are handed to the adapter, the list is redrawn, and then the activity
        // redraws its own view of the selection.
        fragment.friendAdapter.setCheckStates(fragment.checkStates);
        fragment.friendAdapter.notifyDataSetChanged();
        fragment.selectActivity.refreshSelectedView();
    }

}
