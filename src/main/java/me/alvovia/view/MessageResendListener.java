/*
 * Handles the option chosen for a message row. Option 0 gathers the recipients into a user list,
 * caches it on the fragment's dataManager and switches MainActivity to camera mode. Option 1
 * deletes the message from MessageDao and the list, and any other value does nothing.
 */
package me.alvovia.view;

import java.util.ArrayList;

import me.alvovia.activity.MainActivity;
import me.alvovia.config.MessageDao;
import me.alvovia.lib.Msg;
import me.alvovia.util.UserParser;
import me.alvovia.view.util.ItemSelectCallback;

final class MessageResendListener implements ItemSelectCallback {
    final HomeFragment fragment;
    private final Msg message;
    
    MessageResendListener(HomeFragment homeFragment, Msg msg)
    {
      this.fragment = homeFragment;
      this.message = msg;
    }
    
    @Override
    public final void onItemSelected(int which)
    {
      if (which == 0)
      {
        // Users from jsonData are added before those from receiverIds, and each source is read
        // only when it is non-null and non-empty.
        ArrayList users = new ArrayList();
        if ((this.message.jsonData != null) && (this.message.jsonData.length() > 0))
        {
          UserParser.parseSnsUsers(this.message.jsonData, this.message.names, users);
        }
        if ((this.message.receiverIds != null) && (this.message.receiverIds.length() > 0))
        {
          UserParser.parseUserLists(this.message.receiverIds, this.message.title, this.message.uid, users);
        }
        this.fragment.dataManager.setCachedMsgs(users);
        ((MainActivity)this.fragment.getActivity()).enterCameraMode();
        return;
      }
      if (which != 1)
        return;
      // If zero or fewer rows were deleted, the method ends here with the list unchanged.
      if (MessageDao.getInstance().deleteMessage(this.message) <= 0)
        return;
      this.fragment.dataManager.getDataManager().getItems().remove(this.message);
      this.fragment.adapter.notifyDataSetChanged();
      this.fragment.refreshListAndScroll();
    }
  }
