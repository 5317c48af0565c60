/*
 * Acts on a choice made through MsgItemClickListener. Choice 0 gathers the message's recipients
 * with UserParser, caches them in HomeModel and starts ReplayCameraActivity with request code
 * 10001. Any other choice does nothing.
 */
package me.alvovia.view;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import me.alvovia.lib.Msg;
import me.alvovia.modle.HomeModel;
import me.alvovia.util.UserParser;
import me.alvovia.view.util.ItemSelectCallback;

final class ReplayStarter implements ItemSelectCallback {
    final MsgItemClickListener owner;

    private final Msg msg;

    ReplayStarter(MsgItemClickListener owner, Msg msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void onItemSelected(int which) {
        if (which == 0) {
            ArrayList users = new ArrayList();
            // Each source is parsed only when it is non-empty; if both are empty, an empty list is
            // still cached before the camera opens.
            if(this.msg.receiverIds != null && this.msg.receiverIds.length() > 0) {
                UserParser.parseUserLists(this.msg.receiverIds, this.msg.title, this.msg.uid, users);
            }

            if(this.msg.jsonData != null && this.msg.jsonData.length() > 0) {
                UserParser.parseSnsUsers(this.msg.jsonData, this.msg.names, users);
            }

            HomeModel.getInstance().setCachedMsgs(users);
            Intent intent = new Intent(this.owner.activity, ReplayCameraActivity.class);
            this.owner.activity.startActivityForResult(intent, 10001);
        }
    }
}
