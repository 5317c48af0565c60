package me.alvovia.modle;

import android.os.Looper;

import com.net.connection.Connection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import me.alvovia.api.TaskQueue;
import me.alvovia.callback.ResultCallback;
import me.alvovia.config.AppPreferences;
import me.alvovia.datamanager.DataState;
import me.alvovia.datamanager.PagedData;
import me.alvovia.lib.User;
import me.alvovia.util.CommonUtil;
import me.alvovia.util.Logger;
import me.alvovia.view.cache.CacheUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton model of the phone's contacts matched against the server: the contacts are read, sent
 * with the GetContactFriend command, and the "inkaka" users of the reply are merged with the other
 * contacts into one list. It also adds friends, binds a phone and holds the push connection of
 * the one-key bind.
 */
public final class FriendModel extends JsonRpcModel implements ResultCallback {
    private static FriendModel instance;
    private final String TAG;
    PagedData dataManager;
    Connection pushConnection;
    private ConnectTask connectTask;
    /**
     * The id of the last uplink SMS, or null once the push connection is closed.
     */
    private String pushId;
    /**
     * Contacts read from the phone book, all with source "notinkaka".
     */
    private List contacts;
    private ArrayList friends;
    private ArrayList addRequests;
    private HashMap alphaIndex;

    private FriendModel() {
        TAG = "FriendModel";
        dataManager = new PagedData();
        contacts = new ArrayList();
        friends = new ArrayList();
        addRequests = new ArrayList();
        alphaIndex = new HashMap();
    }

    /**
     * Created lazily. release() clears instance, so the next call builds a fresh model.
     */
    public static FriendModel getInstance() {
        if (instance == null) {
            instance = new FriendModel();
        }
        return instance;
    }

    /**
     * Reads the phone book on a looper thread; onResult then sends the contacts to the server.
     * With cached true the reply comes from the cache of the last server answer.
     */
    public final void refreshFriends(boolean cached) {
        new Thread(new ContactsQueryRunnable(this, cached)).start();
    }

    @Override
    public final void onResult(JSONArray result, List overlayList, int selectPos, boolean save) {
        synchronized (FindFriendModel.lock) {
            contacts = overlayList != null ? overlayList : new ArrayList();
        }
        // The query thread has no more work once the contacts are in.
        if (Looper.myLooper() != null && Looper.myLooper() != Looper.getMainLooper()) {
            Looper.myLooper().quit();
        }
        String uid = LoginModel.getInstance().getUid();
        String contactJson = result != null ? result.toString() : new JSONArray().toString();
        MainModel.getInstance().getConnection().buildGetContactFriend(uid, contactJson, save,
                new ContactsCallback(this));
        TaskQueue.getInstance().enqueue(this);
    }

    /**
     * Fills the list from the cached server answer, before the phone book has been read.
     */
    public final void loadCachedFriends() {
        String key = CacheUtil.concat(LoginModel.getInstance().getUid(), "snapchat_GetContactFriend");
        String[] cache = CacheUtil.getCache(key);
        if (cache != null && cache[0] != null && cache[0].length() > 0) {
            try {
                JSONObject data = new JSONObject(cache[0]).optJSONObject("data");
                if (data != null) {
                    dataManager.setData(data.optJSONArray("inkaka"));
                    rebuildFriends();
                }
            } catch (JSONException e) {
                Logger.error(TAG, e.toString());
            }
        }
    }

    /**
     * Merges the "inkaka" users of the last reply with the contacts: an app user goes first under
     * "咔" and hides the contact whose encoded number he echoes; the other contacts follow in
     * pinyin order. Rebuilds the letter index of the result.
     */
    public final void rebuildFriends() {
        List items = new ArrayList();
        HashSet matched = new HashSet();
        JSONArray data = dataManager.getData();
        if (data != null) {
            for (int i = 0, length = data.length(); i < length; i++) {
                JSONObject jsonObject = data.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                User user = new User(jsonObject);
                user.source = "inkaka";
                user.nameSpell = "\u5494" + user.nameSpell;
                matched.addAll(user.mobileList);
                items.add(user);
            }
        }
        synchronized (FindFriendModel.lock) {
            for (User contact : (List<User>) contacts) {
                boolean inApp = false;
                for (Object mobile : contact.mobileList) {
                    if (mobile != null && ((String) mobile).length() > 0 && matched.contains(mobile)) {
                        inApp = true;
                        break;
                    }
                }
                if (!inApp) {
                    items.add(contact);
                }
            }
        }
        Collections.sort(items, new FriendOrderComparator());
        synchronized (FindFriendModel.lock) {
            friends.clear();
            friends.addAll(items);
            alphaIndex.clear();
            for (int index = 0, size = friends.size(); index < size; index++) {
                String key = CommonUtil.getSortKey(((User) friends.get(index)).nameSpell);
                if (!alphaIndex.containsKey(key)) {
                    alphaIndex.put(key, Integer.valueOf(index));
                }
            }
        }
        dataManager.markClean();
        dataManager.setState(DataState.FINISHED);
    }

    /**
     * Sets the state so that the next screen showing the list asks the server again.
     */
    public final void reloadFromCache() {
        if (dataManager != null) {
            dataManager.setState(DataState.CACHEDATA_IN);
        }
        addRequests.clear();
    }

    public final void addFriend(String uid, String otherId, String remark) {
        MainModel.getInstance().getConnection().buildFollowOne(uid, otherId, remark,
                new FriendCallback(this, JsonRpcState.ADDFRIEND_SUCCESS, otherId, null));
        TaskQueue.getInstance().enqueue(this);
    }

    public final void addFriendById(String uid, String username) {
        MainModel.getInstance().getConnection().buildFollowOneByUsername(uid, username,
                new FriendCallback(this, JsonRpcState.ADDFRIEND_SUCCESS, null, username));
        TaskQueue.getInstance().enqueue(this);
    }

    /**
     * Status 1 of an add-friend request (first the id, or second the user name, of the user added)
     * or of the find-me switch (first the uid, second "1" for on): keeps what it changed, then
     * reports its success state.
     */
    final void onSuccess(JsonRpcState state, String first, String second) {
        if (state == JsonRpcState.ADDFRIEND_SUCCESS) {
            markFollowed(first, second);
        } else {
            AppPreferences.getInstance().setAllowFindMeByPhone(first, "1".equals(second) ? 1 : 0);
        }
        notifyState(state);
    }

    /**
     * Marks every listed user with this id, or else with this user name, as followed.
     */
    private void markFollowed(String otherId, String username) {
        synchronized (FindFriendModel.lock) {
            ArrayList all = new ArrayList(friends);
            all.addAll(addRequests);
            for (User user : (List<User>) all) {
                if ((otherId != null && otherId.equals(user.userId))
                        || (otherId == null && username != null && username.equals(user.userName))) {
                    user.relationShip = "true";
                }
            }
        }
    }

    public final void verifyMobile(String uid, String mobile, String code) {
        MainModel.getInstance().getConnection().buildBindMobile(uid, mobile, code,
                new BindMobileCallback(this, mobile, false));
        TaskQueue.getInstance().enqueue(this);
    }

    /**
     * One poll of the one-key bind: asks whether the uplink SMS with this id has bound a phone.
     */
    public final void bindMobile(String uid, String messageId) {
        MainModel.getInstance().getConnection().buildBindByMessage(uid, messageId,
                new BindMobileCallback(this, null, true));
        TaskQueue.getInstance().enqueue(this);
    }

    public final void findFriendByPhone(String uid, String isOpen) {
        MainModel.getInstance().getConnection().buildSetOpenFindMe(uid, isOpen,
                new FriendCallback(this, JsonRpcState.FINDME_BYPHONE_SUCCESS, uid, isOpen));
        TaskQueue.getInstance().enqueue(this);
    }

    /**
     * The uplink SMS with this id has been sent: the push connection waits for the bind reply.
     */
    public final void onSmsSent(String messageId) {
        pushId = messageId;
        if (connectTask != null) {
            connectTask.cancel(true);
            connectTask = null;
        }
        connectTask = new ConnectTask(this);
        connectTask.execute(new String[] { messageId });
    }

    /**
     * Opens the push connection again after it was lost, while a bind is still awaited.
     */
    public final void connect() {
        if (pushId != null) {
            onSmsSent(pushId);
        }
    }

    public final void disconnect() {
        pushId = null;
        if (pushConnection != null) {
            pushConnection.reset();
            pushConnection = null;
        }
    }

    public final void release() {
        disconnect();
        synchronized (FindFriendModel.lock) {
            friends.clear();
            addRequests.clear();
            contacts.clear();
            alphaIndex.clear();
        }
        dataManager.getItems().clear();
        instance = null;
    }

    @Override
    public final void execute() {
        try {
            MainModel.getInstance().getConnection().submitTask();
        } catch (Exception e) {
            Logger.error(TAG, "\t" + e.toString());
            notifyState(JsonRpcState.ERROR);
        }
    }

    public final PagedData getDataManager() {
        return dataManager;
    }

    public final List getFriends() {
        return friends;
    }

    public final List getAddRequests() {
        return addRequests;
    }

    public final HashMap getAlphaIndex() {
        return alphaIndex;
    }
}
