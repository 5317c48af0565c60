/*
 * Gives the contacts query its own looper thread: run prepares a looper, posts one message to a
 * ContactsQueryHandler bound to it, then loops.
 */
package me.alvovia.modle;

import android.os.Looper;

final class ContactsQueryRunnable implements Runnable {
    private final boolean refresh;
    final FriendModel model;

    ContactsQueryRunnable(FriendModel model, boolean refresh) {
        this.model = model;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        Looper.prepare();
        new ContactsQueryHandler(model, refresh)
                .sendEmptyMessage(0);
        Looper.loop();
    }
}
