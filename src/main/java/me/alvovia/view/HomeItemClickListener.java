/*
 * Handles a tap on a home message row by reading the message at the row id and branching on
 * msg.type. Several groups of types open a titled list dialog, and each choice goes to a listener
 * built from the fragment and the message. Types 10 and 13 either open the image in place or
 * expire it, checked against the photo time limit from LoginModel. Type 16 opens a link, and a
 * type that matches no branch does nothing.
 */
package me.alvovia.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

import me.alvovia.config.MessageDao;
import me.alvovia.config.ReadedDao;
import me.alvovia.lib.Links;
import me.alvovia.lib.Msg;
import me.alvovia.modle.LoginModel;
import me.alvovia.util.ImageLoader;
import me.alvovia.util.TimeUtil;
import me.alvovia.view.util.ListDialogs;

/**
 * Chooses an action dialog by message type, or reopens an image or link directly.
 */
final class HomeItemClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment fragment;

	HomeItemClickListener(HomeFragment homeFragment) {
		this.fragment = homeFragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int itemPosition, long id) {
		// The row id is used as the message list index, so the adapter's ids must equal list
		// positions. Negative ids, such as header or footer rows, are skipped.
		if(id >= 0L) {
			int position = (int)id;
			Msg msg = (Msg) fragment.dataManager.getDataManager().getItems().get(position);
			// Messages with read records get the forward menu; the others get the resend menu.
			if(msg.type == 1 || msg.type == 6 || msg.type == 7   || msg.type == 12) {
				// A null or empty result counts as having no read records; a non-empty list is
				// handed on to the forward listener.
				ArrayList readedList = ReadedDao.getInstance().loadReadedMessages(msg.msgId);
				String[] items;
				if(readedList != null && readedList.size() > 0) {
					items = this.fragment.getResources().getStringArray(2131099651);
					ListDialogs.showTitledListDialog(this.fragment.getActivity(), msg.title, items, "", new MessageForwardListener(fragment, msg, readedList));
				} else {
					items = this.fragment.getResources().getStringArray(2131099650);
					ListDialogs.showTitledListDialog(this.fragment.getActivity(), msg.title, items, "", new MessageResendListener(fragment, msg));
				}
			} else if(msg.type == 3 || msg.type == 8 || msg.type == 9 || msg.type == 11) {
				String[] items = this.fragment.getResources().getStringArray(2131099652);
				ListDialogs.showTitledListDialog(this.fragment.getActivity(), msg.title, items, "", new MessageRetryListener(fragment, msg));
			} else if(msg.type == 2) {
				String[] items = this.fragment.getResources().getStringArray(2131099653);
				ListDialogs.showTitledListDialog(this.fragment.getActivity(), msg.title, items, "", new MessageOptionListener(fragment, msg));
			} else if(msg.type == 14 || msg.type == 15) {
				String[] items = this.fragment.getResources().getStringArray(2131099654);
				ListDialogs.showTitledListDialog(this.fragment.getActivity(), msg.title, items, "", new MessageDeleteListener(fragment, msg));
			} else if(msg.type == 13 || msg.type == 10) {
				// An empty or unparseable time gives 0, so the elapsed time becomes the whole
				// epoch and the photo counts as expired for any shorter limit.
				long createTime = TimeUtil.parseMillis(msg.time);
				long now = (new Date()).getTime();
				// Both sides are in milliseconds: with a limit of 86,400,000 (24 h), a photo sent
				// 23 h ago opens and one sent 25 h ago expires.
				long overTime = LoginModel.getInstance().getPhotoOverTime();
				if(now - createTime < overTime) {
					// Type 10 is set only in memory; unlike the expired branch, nothing is written
					// to MessageDao here.
					msg.type = 10;
					// The position tag lets ImageTapListener find this message.
					this.fragment.messageImageView.setTag(2131361793, Integer.valueOf(position));
					// The image loads into the fragment's single message view, so opening another
					// photo replaces this one.
					ImageLoader.getInstance().loadImage(msg.imageUrl, this.fragment.messageImageView);
					this.fragment.adapter.notifyDataSetChanged();
				} else {
					// Expired: same handling as HomeFragment.onPositionChanged, marked 9, toast
					// and persisted.
					msg.type = 9;
					this.fragment.adapter.notifyDataSetChanged();
					// The limit is shown in whole hours: 86,400,000 / 1000 / 60 / 60 = 24, and a
					// limit under one hour shows 0.
					Toast.makeText(this.fragment.getActivity(), String.format(this.fragment.getResources().getString(2131296433), Long.valueOf(LoginModel.getInstance().getPhotoOverTime()/1000/60/60)), Toast.LENGTH_SHORT).show();
					MessageDao.getInstance().updateTypeAndSeconds(msg.type, msg.seconds, msg.msgId, msg.msgId);
				}
			} else if(msg.type == 16 && msg instanceof Links) {
                Links linkMsg = (Links)msg;
                // A null url leaves the tap without effect.
                if(linkMsg.url != null){
                    // urlJumpOut 0 opens the in-app LinkWebview; any other value hands the URL to
                    // ACTION_VIEW.
                    if(linkMsg.urlJumpOut == 0){
                        Intent webIntent = new Intent(this.fragment.getActivity(), LinkWebview.class);
                        webIntent.putExtra("URL", linkMsg.url);
                        webIntent.putExtra("TITLE",linkMsg.title);
                        this.fragment.startActivity(webIntent);
                    } else {
                        Intent viewIntent = new Intent();
                        viewIntent.setAction("android.intent.action.VIEW");
                        Uri linkUri = Uri.parse(linkMsg.url);
                        viewIntent.setData(linkUri);
                        this.fragment.startActivity(viewIntent);
                    }
                }
			}

		}
	}
}
