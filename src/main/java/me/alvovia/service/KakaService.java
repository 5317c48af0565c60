/*
 * Runs a repeating poll on a Handler: onStartCommand posts PollTask once, PollTask calls poll, and
 * poll asks ServiceModel for counts and then reposts itself. The model reports back through the
 * Observer callback update, which maps each reported state to one notification id. ServiceModel
 * also holds the push and sound switches that are read for every notification. onCreate must run
 * first because it builds the Handler, the task and the channels, and onDestroy removes the
 * pending task and the observer.
 */
package me.alvovia.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.util.Observable;
import java.util.Observer;

import me.alvovia.R;
import me.alvovia.activity.MainActivity;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.LoginModel;
import me.alvovia.modle.ServiceModel;

/**
 * Polls interaction_LoopGetReceivePhotoCount while an account is signed in and raises the
 * notifications 1001 (photos), 1002 (friends), 1003 (links) and 1004 (add-me) for what the poll
 * found, when push is on; with sound only when sound is on too.
 */
public class KakaService extends Service implements Observer {
	/**
	 * Delay between polls in milliseconds: 30000 ms gives one request every 30 seconds.
	 */
	private static final long POLL_PERIOD = 30000L;
	/**
	 * On Android O and later the channel, not the builder, decides whether a notification plays a
	 * sound, so sound and silence need separate channels.
	 */
	private static final String CHANNEL_SOUND = "kaka_sound";
	private static final String CHANNEL_SILENT = "kaka_silent";
	private Handler handler;
	private Runnable pollTask;
	private ServiceModel model;
	/**
	 * Stops a second loop from starting, and is reset in onDestroy so a recreated service can
	 * start again.
	 */
	private boolean polling;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		pollTask = new PollTask(this);
		// The model is kept, so onDestroy leaves the same one even after logout released it.
		model = ServiceModel.getInstance();
		model.addObserver(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_SOUND,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			NotificationChannel silent = new NotificationChannel(CHANNEL_SILENT,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
			silent.setSound(null, null);
			nm.createNotificationChannel(silent);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// MainActivity starts the service on every resume; one poll loop is enough.
		if (!polling) {
			polling = true;
			// post runs the first poll at once; every later poll comes from the postDelayed at the
			// end of poll.
			handler.post(pollTask);
		}
		// START_STICKY lets the system restart the service after killing it, and the new instance
		// starts a fresh loop here because its flag is false.
		return START_STICKY;
	}

	final void poll() {
		String uid = LoginModel.getInstance().getUid();
		// With no signed-in uid the request is skipped but the task is still reposted below, so
		// polling picks up after login without a new start.
		if (uid != null && uid.length() > 0) {
			model.requestReceiveCount(uid);
		}
		handler.postDelayed(pollTask, POLL_PERIOD);
	}

	@Override
	public void update(Observable observable, Object data) {
		// States are compared by reference, and any other data the model sends is ignored.
		if (data == JsonRpcState.RECEIVE_MESSAGE) {
			showNotification(1001, R.string.TKN_text_service_has_newmsg, R.string.TKN_notify_new_message);
		} else if (data == JsonRpcState.RECEIVE_FRIENDS) {
			showNotification(1002, R.string.TKN_text_service_has_newfriends, R.string.TKN_notify_new_friends);
		} else if (data == JsonRpcState.RECEIVE_LINKS) {
			showNotification(1003, R.string.TKN_text_service_has_newlinks, R.string.TKN_notify_new_links);
		} else if (data == JsonRpcState.RECEIVE_ADDME_FRIENDS) {
			showNotification(1004, R.string.TKN_text_service_has_new_add_friends,
					R.string.TKN_notify_new_add_friends);
		}
	}

	private void showNotification(int id, int ticker, int text) {
		// With push off nothing is shown at all, and sound is checked only after this point.
		if (!model.isPushEnabled()) {
			return;
		}
		Intent intent = new Intent(this, MainActivity.class);
		// SINGLE_TOP: the running main screen takes the tap (onNewIntent) and is not made anew.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The notification id is also the request code, so each kind keeps its own PendingIntent,
		// and notify with the same id replaces the earlier notification of that kind instead of
		// adding another.
		PendingIntent pending = PendingIntent.getActivity(this, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.logo)
				.setTicker(getString(ticker)).setContentTitle(getString(R.string.app_name))
				.setContentText(getString(text)).setContentIntent(pending).setAutoCancel(true);
		// Before Android O this default is what plays the sound; from O on, the channel chosen
		// below decides.
		if (model.isSoundEnabled()) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setChannelId(model.isSoundEnabled() ? CHANNEL_SOUND : CHANNEL_SILENT);
		}
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
	}

	@Override
	public void onDestroy() {
		// Removing the pending task ends the loop; without this the Handler would keep calling
		// poll on a destroyed service.
		handler.removeCallbacks(pollTask);
		polling = false;
		model.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
