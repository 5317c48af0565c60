package me.alvovia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.alvovia.callback.ResultCallback;
import me.alvovia.modle.ContacterSyncModel;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.LoginModel;
import me.alvovia.util.ContactQueryHandler;
import me.alvovia.util.Logger;

import org.json.JSONArray;

/**
 * Uploads the phone's contacts once a user is logged in, stores the matches through
 * ContacterSyncModel (UserStore's file) and tells the main screen that its friends changed.
 */
public class ContacterSyncService extends Service implements ResultCallback, Observer {
	private final String tag = "ContacterSyncService";

	private ContacterSyncModel syncModel;

	/** The uid whose contacts were sent, so each login is synced once. */
	private String syncedUid;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		syncModel = ContacterSyncModel.getInstance();
		syncModel.addObserver(this);
		LoginModel.getInstance().addObserver(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		syncContacts();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		syncModel.deleteObserver(this);
		LoginModel.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	/**
	 * Reads the contacts (name, number, sort key) when a user is logged in and not yet synced.
	 */
	private void syncContacts() {
		String uid = LoginModel.getInstance().getUid();
		if (uid == null || uid.length() == 0 || uid.equals(syncedUid)) {
			return;
		}
		syncedUid = uid;
		Logger.info(tag, "sync contacts of " + uid);
		ContactQueryHandler queryHandler = new ContactQueryHandler(getContentResolver(), 0, true);
		queryHandler.setListener(this);
		queryHandler.startQuery(0, null, Data.CONTENT_URI, new String[] {
				Data._ID, Phone.DISPLAY_NAME, Phone.NUMBER, "sort_key", Phone.CONTACT_ID
		}, null, null, "sort_key COLLATE LOCALIZED asc");
	}

	@Override
	public void onResult(JSONArray result, List overlayList, int selectPos, boolean save) {
		syncModel.setContacts(overlayList);
		syncModel.syncContacts(LoginModel.getInstance().getUid(), result.toString());
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof LoginModel) {
			if (data == JsonRpcState.LOGIN_SUCCESS) {
				syncContacts();
			}
		} else if (observable instanceof ContacterSyncModel) {
			if (data == JsonRpcState.FIND_FRIENDS_SERVICE_SUCCESS) {
				syncModel.uploadContacts();
				sendBroadcast(new Intent("me.kaka.activity.contect.modify"));
			}
		}
	}
}
