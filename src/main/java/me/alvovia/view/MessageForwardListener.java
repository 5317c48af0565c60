/*
 * Acts on the option picked for a message. Option 0 rebuilds the recipient list and enters camera
 * mode, 1 opens Home2Activity with the given message list, and 2 deletes the message; other values
 * do nothing. Each path works through HomeFragment's dataManager, adapter or host activity.
 */
package me.alvovia.view;

import android.content.Intent;

import java.util.ArrayList;

import me.alvovia.activity.MainActivity;
import me.alvovia.config.MessageDao;
import me.alvovia.lib.Msg;
import me.alvovia.util.UserParser;
import me.alvovia.view.util.ItemSelectCallback;

final class MessageForwardListener implements ItemSelectCallback {
    final HomeFragment fragment;
    private final Msg message;
    private final ArrayList messages;
    
    MessageForwardListener(HomeFragment homeFragment, Msg msg, ArrayList list)
    {
      this.fragment = homeFragment;
      this.message = msg;
      this.messages = list;
    }
    
    @Override
    public final void onItemSelected(int which)
    {
      if (which == 0)
      {
        ArrayList users = new ArrayList();
        // Recipients from two sources are appended into one list: SNS users parsed from jsonData
        // with names, then user lists from receiverIds. A null or empty source is skipped, so with
        // both empty an empty list is cached.
        if ((this.message.jsonData != null) && (this.message.jsonData.length() > 0))
        {
          UserParser.parseSnsUsers(this.message.jsonData, this.message.names, users);
        }
        if ((this.message.receiverIds != null) && (this.message.receiverIds.length() > 0))
        {
          UserParser.parseUserLists(this.message.receiverIds, this.message.title, this.message.uid, users);
        }
        // The users are cached before enterCameraMode is called, and the fragment's activity must
        // be a MainActivity for the cast.
        this.fragment.dataManager.setCachedMsgs(users);
        ((MainActivity)this.fragment.getActivity()).enterCameraMode();
        return;
      }
      if (which == 1)
      {
    	MainActivity activity = (MainActivity)this.fragment.getActivity();
    	Intent intent = new Intent(activity, Home2Activity.class);
        // Each list element must be Parcelable for this extra; startActivityFromFragment sends the
        // result for request 10001 back to this fragment.
        intent.putParcelableArrayListExtra("data", this.messages);
        activity.startActivityFromFragment(this.fragment, intent, 10001);
        return;
      }
      if (which == 2)
      {
        // Only a positive delete count removes the message from memory and refreshes the list.
        if (MessageDao.getInstance().deleteMessage(this.message) <= 0)
          return;
        this.fragment.dataManager.getDataManager().getItems().remove(this.message);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.refreshListAndScroll();
      }
    }
  }
