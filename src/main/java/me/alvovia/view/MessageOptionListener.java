/*
 * Works on HomeFragment's state. Resending is left entirely to resendMessage, while deletion goes
 * through MessageDao first and only then changes the fragment's item list, adapter and scroll
 * position.
 */
package me.alvovia.view;

import me.alvovia.config.MessageDao;
import me.alvovia.lib.Msg;
import me.alvovia.view.util.ItemSelectCallback;

/**
 * Handles the option chosen for one message: 0 sends it again (resendMessage), 1 deletes it, and other
 * values do nothing.
 */
final class MessageOptionListener implements ItemSelectCallback {
    final HomeFragment fragment;
    private final Msg message;
    
    MessageOptionListener(HomeFragment homeFragment, Msg msg)
    {
      this.fragment = homeFragment;
      this.message = msg;
    }
    
    @Override
    public final void onItemSelected(int which)
    {
      if (which == 0)
      {
        this.fragment.resendMessage(this.message);
        return;
      }
      if (which != 1)
        return;
      // A count of zero or less leaves the list untouched, so the message is not removed from the
      // screen while it is still stored.
      if (MessageDao.getInstance().deleteMessage(this.message) <= 0)
    	  return;
      this.fragment.dataManager.getDataManager().getItems().remove(message);
      this.fragment.adapter.notifyDataSetChanged();
      this.fragment.refreshListAndScroll();
    }
  }
