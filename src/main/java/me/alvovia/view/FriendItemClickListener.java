package me.alvovia.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;
import java.util.List;

import me.alvovia.lib.User;

/**
 * Toggles the clicked contact in the activity's selection. It keeps the friends list, the SMS
 * target list and the check states in step.
 */
final class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final SelectedContactFriendFragment fragment;
    
    FriendItemClickListener(SelectedContactFriendFragment selectedcontectfriendfragment1) {
        fragment = selectedcontectfriendfragment1;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
    	// A negative row id has no list entry and is ignored.
    	if(l < 0L){
    		return;
    	}
    	// The id is used as an index, so it must match the position in whichever list is active.
    	int j = (int)l;
        List list;
        // Non-empty search text means the click came from the search results.
        if(fragment.searchEdit.getEditableText() != null && fragment.searchEdit.getEditableText().length() != 0)
            list = fragment.searchResults;
        else
            list = fragment.friendModel.getDisplayList();
        User user = (User)list.get(j);
        List list1 = fragment.selectActivity.getSelectedFriends();
        List list2 = fragment.selectActivity.getFriends();
        List list3 = fragment.selectActivity.getSmsTargets();
        // Is the clicked contact already selected (same id or same first alias)?
        boolean flag = false;
        String s;
        for(Iterator iterator = list1.iterator(); iterator.hasNext();){
        	User user1 = (User)iterator.next();
            String s1;
            if(user1.aliasList != null && user1.aliasList.size() > 0)
            s = (String)user1.aliasList.get(0);
            else
            s = null;
            if(user.aliasList != null && user.aliasList.size() > 0)
            s1 = (String)user.aliasList.get(0);
            else
            s1 = null;
            if(user1.userId != null && user1.userId.equals(user.userId))
            flag = true;
            else
            if(s != null && s.length() > 0 && s.equals(s1))
            flag = true;
        }
        if(!flag){
        	// New selections stop at 10. Past that, the limit toast shows and nothing changes.
        	if(list1.size() >= 10){
        		SelectedContactFriendFragment.showSelectLimitToast(fragment);
        		return;
        	} else { 
        		String s4 = user.userId;
                String s5 = null;
                if(user.aliasList != null && user.aliasList.size() > 0)
                s5 = (String)user.aliasList.get(0);
                User user3;
                int k = 0;
                String s7;
                int found;
                String s2;
                // Every row with the same id or first alias is marked checked, not only the
                // clicked row.
                for(;k < list.size(); k++)
                {
                    user3 = (User)list.get(k);
                    s7 = null;
                    if(user3.aliasList != null && user3.aliasList.size() > 0)
                    s7 = (String)user3.aliasList.get(0);
                    if(s4 != null && s4.length() > 0 && s4.equals(user3.userId))
                        fragment.checkStates.set(k, Boolean.valueOf(true));
                    else
                        if(s5 != null && s5.length() > 0 && s5.equals(s7)){
                            fragment.checkStates.set(k, Boolean.valueOf(true));
                        }
	            }
	            // The selection is checked again before adding. In-app users go to friends and all
	            // others go to SMS targets.
	            found = 0;
	            for(int i1 = 0; i1 < list1.size();i1++){
	            	User user2 = (User)list1.get(i1);
		            s2 = null;
		            if(user2.aliasList != null && user2.aliasList.size() > 0)
		            s2 = (String)user2.aliasList.get(0);
			        if(s4 == null || s4.length() <= 0 || !s4.equals(user2.userId)){
			        	if(s5 != null && s5.length() > 0 && s5.equals(s2)){
			        		found = 1;
			        	}
			        } else {
			            found = 1;
			        }
			    }
			    if(found == 0){
			    	if("inkaka".equals(user.source)){
			    		list2.add(user);
			            list1.add(user);
			        } else {
			            list3.add(user);
			            list1.add(user);
			        }
			    }
	        }
        } else {
        	// Deselect clears every matching row's state. It then removes the matches from the
        	// selection, and from friends or SMS targets according to the clicked user's source.
        	String s8 = user.userId;
 	        String s9 = null;
 	        if(user.aliasList != null && user.aliasList.size() > 0)
 	         s9 = (String)user.aliasList.get(0);
 	        int j1 = 0;
 	        String s10;
 	        
 	        for(;j1 < list.size(); j1++)
 	        {
 	        	User user4 = (User)list.get(j1);
 	        	s10 = null;
 	            if(user4.aliasList != null && user4.aliasList.size() > 0)
 	            s10 = (String)user4.aliasList.get(0);
 	            if(s8 != null && s8.length() > 0 && s8.equals(user4.userId))
 	            fragment.checkStates.set(j1, Boolean.valueOf(false));
 	            else
 	            if(s9 != null && s9.length() > 0 && s9.equals(s10))
 	            fragment.checkStates.set(j1, Boolean.valueOf(false));
 	        }
 	        for(int k1 = list1.size() - 1;k1 >= 0;k1--){
 	        	User user5 = (User)list1.get(k1);
 	            String s11 = null;
 	            if(user5.aliasList != null && user5.aliasList.size() > 0)
 	             s11 = (String)user5.aliasList.get(0);
 	            if(s8 != null && s8.length() > 0 && s8.equals(user5.userId)){
 	            	if(user.source.equals("inkaka"))
 	                    list2.remove(user5);
 	                else
 	                    list3.remove(user5);
 	                list1.remove(user5);
 	            } else if(s9 != null && s9.length() > 0 && s9.equals(s11)){
 	            	if(user.source.equals("inkaka"))
 	                    list2.remove(user5);
 	                else
 	                    list3.remove(user5);
 	                list1.remove(user5);
 	            }
 	        }
        }
        // A click during a search clears the text and restores the full list. Clearing the text
        // also runs the search watcher's empty-text branch, which rebuilds the check states.
        if(fragment.searchEdit.getEditableText() != null && fragment.searchEdit.getEditableText().length() > 0){
        	fragment.hideKeyboard();
            fragment.searchEdit.setText(null);
            fragment.listView.setAdapter(fragment.friendAdapter);
        }
        fragment.friendAdapter.setCheckStates(fragment.checkStates);
        fragment.friendAdapter.notifyDataSetChanged();
        fragment.selectActivity.refreshSelectedView();
    }

}
