package me.alvovia.modle;

import java.util.ArrayList;
import java.util.List;

import me.alvovia.api.TaskQueue;
import me.alvovia.config.AppPreferences;
import me.alvovia.config.MessageDao;
import me.alvovia.lib.Links;
import me.alvovia.lib.Msg;
import me.alvovia.lib.ReadedMsg;
import me.alvovia.lib.User;
import me.alvovia.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What KakaService's poll found: the count of photos waiting, read receipts, links, add-me
 * requests and new friends, plus the push and sound switches the service obeys.
 */
public final class ServiceModel extends JsonRpcModel {
	private static ServiceModel instance;
	private int receivePhotoCount;
	private List readedMsgs = new ArrayList();
	private List newLinks = new ArrayList();
	private List addMeMsgs = new ArrayList();
	private List newFriends = new ArrayList();
	private boolean pushEnabled;
	private boolean soundEnabled;

	/**
	 * The switches start from the signed-in uid's stored settings.
	 */
	private ServiceModel() {
		String uid = LoginModel.getInstance().getUid();
		pushEnabled = AppPreferences.getInstance().isRemind(uid);
		soundEnabled = AppPreferences.getInstance().isRemindVoice(uid);
	}

	public static ServiceModel getInstance() {
		if (instance == null) {
			instance = new ServiceModel();
		}
		return instance;
	}

	public final void requestReceiveCount(String uid) {
		MainModel.getInstance().getConnection().buildLoopGetReceivePhotoCount(uid,
				new ReceiveCountCallback(this));
		TaskQueue.getInstance().enqueue(this);
	}

	/**
	 * Runs on the main thread. Each kind of news found is reported by its own state; the photo
	 * count only when it grew. Read receipts are also written to the stored messages.
	 */
	final void onReceiveCount(JSONObject data) {
		int count = data.optInt("count");
		boolean grew = count > receivePhotoCount;
		receivePhotoCount = count;
		if (grew) {
			notifyState(JsonRpcState.RECEIVE_MESSAGE);
		}
		JSONArray array = data.optJSONArray("readed");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				ReadedMsg readed = new ReadedMsg();
				readed.msgId = item.optString("msgid");
				readed.readType = item.optInt("readtype");
				readedMsgs.add(readed);
			}
			MessageDao.getInstance().markReadedMessages(readedMsgs);
			notifyState(JsonRpcState.RECEIVE_READED);
		}
		array = data.optJSONArray("links");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				Links link = new Links(array.optJSONObject(i));
				link.type = 16;
				newLinks.add(link);
			}
			notifyState(JsonRpcState.RECEIVE_LINKS);
		}
		array = data.optJSONArray("addme");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				Msg msg = new Msg(array.optJSONObject(i));
				msg.type = 14;
				addMeMsgs.add(msg);
			}
			notifyState(JsonRpcState.RECEIVE_ADDME_FRIENDS);
		}
		array = data.optJSONArray("newfriends");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				newFriends.add(new User(array.optJSONObject(i)));
			}
			notifyState(JsonRpcState.RECEIVE_FRIENDS);
		}
	}

	@Override
	public final void execute() {
		try {
			MainModel.getInstance().getConnection().submitTask();
		} catch (Exception e) {
			Logger.error("ServiceModel", "\t" + e.toString());
			notifyState(JsonRpcState.ERROR);
		}
	}

	public final int getReceivePhotoCount() {
		return receivePhotoCount;
	}

	/**
	 * Called once the waiting photos were fetched.
	 */
	public final void resetReceivePhotoCount() {
		receivePhotoCount = 0;
	}

	public final List getReadedMsgs() {
		return readedMsgs;
	}

	public final List getNewLinks() {
		return newLinks;
	}

	public final List getAddMeMsgs() {
		return addMeMsgs;
	}

	public final List getNewFriends() {
		return newFriends;
	}

	public final boolean isPushEnabled() {
		return pushEnabled;
	}

	public final void setPushEnabled(boolean enabled) {
		pushEnabled = enabled;
	}

	public final boolean isSoundEnabled() {
		return soundEnabled;
	}

	public final void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

	/**
	 * Drops everything; the next getInstance starts afresh for whoever signs in next.
	 */
	public final void release() {
		readedMsgs.clear();
		newLinks.clear();
		addMeMsgs.clear();
		newFriends.clear();
		instance = null;
	}
}
