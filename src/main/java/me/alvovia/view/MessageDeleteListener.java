/*
 * Deletes one message when option 0 is chosen. It removes the message first through MessageDao,
 * then from the fragment's item list, then refreshes the adapter and scroll position; other
 * options do nothing.
 */
package me.alvovia.view;

import me.alvovia.config.MessageDao;
import me.alvovia.lib.Msg;
import me.alvovia.view.util.ItemSelectCallback;

final class MessageDeleteListener implements ItemSelectCallback {
    final HomeFragment fragment;
    private final Msg message;
    
    MessageDeleteListener(HomeFragment homeFragment, Msg message)
    {
      this.fragment = homeFragment;
      this.message = message;
    }
    
    @Override
    public final void onItemSelected(int which)
    {
      if (which != 0)
        return;
      // A result of zero or less means nothing was deleted, so the list is left as it is.
      if (MessageDao.getInstance().deleteMessage(this.message) <= 0)
        return;
      this.fragment.dataManager.getDataManager().getItems().remove(this.message);
      this.fragment.adapter.notifyDataSetChanged();
      this.fragment.refreshListAndScroll();
    }
  }
