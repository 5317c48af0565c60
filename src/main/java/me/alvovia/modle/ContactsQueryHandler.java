/*
 * Starts the device contacts query when it receives a message. Each message builds a new query
 * helper over the app's content resolver, hands it the callback, and starts an asynchronous query
 * of contact data rows sorted by sort key. The callback is held weakly, so this handler does not
 * keep it reachable.
 */
package me.alvovia.modle;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import java.lang.ref.WeakReference;

import me.alvovia.callback.ResultCallback;
import me.alvovia.util.ContactQueryHandler;
import me.alvovia.util.Program;

final class ContactsQueryHandler extends Handler {
    private boolean refresh;
    /**
     * get() returns null once the callback is collected, and that null is then passed on as the
     * listener.
     */
    private WeakReference modelRef;

    public ContactsQueryHandler(ResultCallback callback, boolean refresh) {
        this.modelRef = new WeakReference(callback);
        this.refresh = refresh;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        ContentResolver resolver = Program.getInstance().getContentResolver();
        ContactQueryHandler contactQueryHandler = new ContactQueryHandler(resolver,
                0, refresh);
        contactQueryHandler.setListener((ResultCallback) modelRef.get());

        // Columns are row id, display name, number, sort key and contact id; the order clause
        // built below reads "sort_key COLLATE LOCALIZED asc".
        contactQueryHandler.startQuery(
                0, null,
                Data.CONTENT_URI, new String[] {
                        Data._ID, Phone.DISPLAY_NAME,
                        Phone.NUMBER, "sort_key",
                        Phone.CONTACT_ID
                }, null, null,
                (new StringBuilder()).append("sort_key").append(' ').append(
                        "COLLATE LOCALIZED").append(' ').append("asc").toString());
    }
}
