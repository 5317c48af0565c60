/*
 * Keeps the home screen's message list. Stored messages are loaded and sorted into the paged data,
 * and received photo messages from the server become local, stored items. Sending, following, and
 * acknowledging photos go out as requests on the shared connection, sent through execute after the
 * model is queued. A send is tracked by pendingMsgId: markSent renames that item to newMsgId and
 * records its recipients, and markFailed marks it failed. Changes to the item list are also
 * written to MessageDao.
 */
package me.alvovia.modle;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import me.alvovia.api.TaskQueue;
import me.alvovia.config.MessageDao;
import me.alvovia.config.ReadedDao;
import me.alvovia.datamanager.DataState;
import me.alvovia.datamanager.PagedData;
import me.alvovia.lib.Msg;
import me.alvovia.lib.User;
import me.alvovia.util.CommonUtil;
import me.alvovia.util.ImageLoader;
import me.alvovia.util.Logger;
import me.alvovia.util.ProgressListener;
import me.alvovia.util.TimeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeModel extends JsonRpcModel {
    private static HomeModel instance;
    private final String TAG;
    /**
     * Messages handed over through setCachedMsgs; this class only stores, returns and clears the
     * list.
     */
    private ArrayList cachedMsgs;
    /**
     * True while reloadFromDatabase runs; queryMsgsFromDb starts no reload while it is set.
     */
    boolean querying;
    /**
     * Order used when the stored messages are loaded.
     */
    Comparator msgComparator;
    PagedData dataManager;
    /**
     * Id written in place of pendingMsgId by markSent; it must be set before markSent runs.
     */
    String newMsgId;
    /**
     * Id that markSent and markFailed look items up by.
     */
    String pendingMsgId;

    private HomeModel() {
        TAG = "HomeModel";
        querying = false;
        msgComparator = new MessageOrderComparator(this);
        dataManager = new PagedData();
    }

    public static HomeModel getInstance() {
        if (instance == null) {
            instance = new HomeModel();
        }
        return instance;
    }

    // Loads the stored messages, turns type 4 into type 3 and publishes the sorted list.
    static void reloadFromDatabase(HomeModel model) {
        // querying stays true until the list is loaded and the type rewrite is saved.
        model.querying = true;
        List list = MessageDao.getInstance().loadMessages();
        Collections.sort(list, model.msgComparator);
        for (Msg msg : (List<Msg>) list) {
            Logger.info("HomeModel",
                    "msg.id:  " + msg.msgId + "msg.type" + msg.type + "msg.name: " + msg.title + "msg.time: " + msg.time);
            if (msg.type == 4) {
                msg.type = 3;
                MessageDao.getInstance().updateTypeAndSeconds(msg.type, 0, msg.msgId, msg.msgId);
            }
        }
        model.querying = false;
        // Items are replaced, not merged, so anything only in memory is dropped. FINISHED is set
        // before listeners hear of the success.
        model.dataManager.getItems().clear();
        model.dataManager.getItems().addAll(list);
        model.dataManager.setState(DataState.FINISHED);
        model.notifyState(JsonRpcModel.JsonRpcState.GETMESSAGE_DATEBASE_SUCCESS);
    }

    /**
     * A message counts as a friend's when its receiverIds equals a friend's userId, or its mobile
     * equals one of that friend's aliases. With no friends loaded, every message counts as a
     * friend's. Example: friends [u1 with aliases [m1]] and a message with receiverIds u2 and
     * mobile m1 gives true.
     */
    private static boolean isFriendMsg(Msg msg) {
        boolean result = false;
        List friends = FindFriendModel.getInstance().getFriendsList();
        int count = friends.size();
        if (count != 0) {
            for (int j = 0; j < count; j++) {
                User user = (User) friends.get(j);
                if ((msg.receiverIds != null) && (msg.receiverIds.equals(user.userId))) {
                    return true;
                }
                List aliases = user.aliasList;
                for (int i = 0; i < aliases.size(); i++) {
                    String alias = (String) aliases.get(i);
                    if ((alias != null) && (alias.equals(msg.mobile))) {
                        return true;
                    }
                }
            }
            return result;
        }
        return true;
    }

    /**
     * The next getInstance builds a new model with empty items and querying false.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Builds an encrypted photo send with a SendPhotoCallback bound to the image, then enqueues
     * this model; nothing is added to items here.
     */
    public final void uploadImage(Uri imageUri, final String uid, final String receiverIds,
            final String invites, final String seconds, final String requestId,
            final String timestamp) {
        Logger.info("HomeModel",
                (new StringBuilder("URI: ")).append(imageUri.getPath())
                        .append("UID: ").append(uid).append("receiveId: ")
                        .append(receiverIds).append("invites: ").append(invites)
                        .append("seconds : ").append(seconds).toString());
        MainModel.getInstance()
                .getConnection()
                .buildSendPhotoEncrypt(uid, receiverIds, invites, seconds, imageUri, requestId, timestamp,
                        new SendPhotoCallback(this, imageUri));
        TaskQueue.getInstance().enqueue(this);
    }

    public final void requestReceiveImage(String uid) {
        Logger.info("HomeModel",
                "~~~~~~~~~~~~~ doRequestReceiveImage() ~~~~~~~~~~~~");
        // The state is set to requesting before the request is built; GetMessagesCallback receives
        // the list.
        dataManager.setState(DataState.REQUESTING);
        MainModel.getInstance().getConnection()
                .buildGetReceivePhotoList(uid, "1", "100", new GetMessagesCallback(this));
        TaskQueue.getInstance().enqueue(this);
    }

    /**
     * Sends only a have-looked-photo request for photoId; items and the database are left as they
     * are.
     */
    public final void deleteMessage(String uid, String photoId) {
        MainModel.getInstance().getConnection()
                .buildHaveLookedPhoto(uid, photoId, new EmptyAccountCallback(this));
        TaskQueue.getInstance().enqueue(this);
    }

    /**
     * Follows receiverIds with msgId passed along; AddFriendCallback is given receiverIds.
     */
    public final void acceptInvite(String uid, String receiverIds, String msgId) {
        MainModel.getInstance()
                .getConnection()
                .buildFollowOne(uid, receiverIds, msgId,
                        new AddFriendCallback(this, receiverIds));
        TaskQueue.getInstance().enqueue(this);
    }

    public final void addLocalMsg(String name, String receiverIds, String uid,
            String names, String jsonData, String imageURL, int seconds,
            String msgId) {
        // Puts an outgoing message with type 0 and the current time at the top of items and writes
        // it to MessageDao. markSent and markFailed find it later when pendingMsgId equals msgId.
        Msg msg = new Msg();
        msg.msgId = msgId;
        msg.title = name;
        msg.receiverIds = receiverIds;
        msg.uid = uid;
        msg.imageUrl = imageURL;
        msg.type = 0;
        msg.seconds = seconds;
        msg.time = TimeUtil.now();
        msg.names = names;
        msg.jsonData = jsonData;
        
        dataManager.getItems().add(0, msg);
        
        List list = new ArrayList();
        list.add(msg);
        MessageDao.getInstance().insertMessages(list);
    }

    public final void setCachedMsgs(ArrayList cachedMsgs) {
        this.cachedMsgs = cachedMsgs;
    }

    /**
     * Turns received JSON messages into local items and returns true; with none, it only sets
     * FINISHED and returns false. Each is typed 10 when its image is not loaded yet, else 5, then
     * stored and acknowledged in one have-received request. A message from a mobile number not
     * among friends gets a type 14 prompt, unless items or this batch already hold one for those
     * receiverIds.
     */
    public final boolean syncLocalMsgs(ProgressListener listener) {
        boolean result = false;
        List local = dataManager.getItems();

        StringBuffer buf = new StringBuffer();
        JSONArray data = dataManager.getData();
        if ((data != null) && (data.length() > 0)) {
            List msgList = new ArrayList();
            int i = 0;
            for (int length = data.length(); i < length; i++) {
                JSONObject jsonObject = data.optJSONObject(i);
                Msg msg = new Msg(jsonObject);
                // Ids are joined with a trailing comma that is removed before sending; e.g. ids 7
                // and 8 give "7,8".
                buf.append(msg.msgId).append(",");
                Bitmap bitmap = ImageLoader.getInstance().requestBitmap(
                        msg.imageUrl);
                // The listener is set on the shared ImageLoader after each requestBitmap call and
                // is not removed here.
                if (listener != null) {
                    Logger.info("HomeModel",
                            "start listener download ~~~~~~~~~~~~~~~~~");
                    ImageLoader.getInstance().setListener(listener);
                }

                if (bitmap == null) {
                    msg.type = 10;
                } else {
                    msg.type = 5;
                }

                if (CommonUtil.isMobileNumber(msg.mobile) && !isFriendMsg(msg)) { // 手机号码
                    boolean hasSpecialMsg = false;
                    for (int k = 0, size = local.size(); k < size; k++) {
                        Msg localMsg = (Msg) local.get(k);

                        // Only items present before this sync are searched here; prompts made
                        // earlier in this batch are found by the second search below.
                        if ((msg.receiverIds != null)
                                && (msg.receiverIds.equals(localMsg.receiverIds))
                                && (localMsg.type == 14)) {
                            hasSpecialMsg = true;
                            break;
                        }
                    }

                    if (hasSpecialMsg) {
                        msgList.add(0, msg);
                        continue;
                    } else {
                        Msg addFriendMsg = new Msg(jsonObject);
                        addFriendMsg.type = 14;
                        // msgId is a String, so += 9 appends the character 9; id 123 becomes 1239
                        // for the prompt.
                        addFriendMsg.msgId += 9;

                        hasSpecialMsg = false;
                        for (int k = 0, size = msgList.size(); k < size; k++) {
                            Msg localMsg = (Msg) msgList.get(k);
                            if ((localMsg.type == 14)
                                    && (localMsg.receiverIds != null)
                                    && (localMsg.receiverIds
                                            .equals(addFriendMsg.receiverIds))) {
                                hasSpecialMsg = true;
                                break;
                            }
                        }

                        // Both go to the front, prompt last, so in msgList the prompt comes before
                        // its message. If a prompt already exists, control falls through and the
                        // message is added alone.
                        if (!hasSpecialMsg) {
                            msgList.add(0, msg);
                            msgList.add(0, addFriendMsg);
                            continue;
                        }
                    }
                }
                msgList.add(0, msg);
            }

            // Each message was put at the front of msgList, reversing server order; adding each
            // again at the front of items reverses it back. Example: server order a, b gives
            // msgList b, a, then items a, b ahead of the older items.
            Iterator it = msgList.iterator();
            while (it.hasNext()) {
                Msg msg = (Msg) it.next();
                dataManager.getItems().add(0, msg);
            }

            // The database receives msgList in its reversed order.
            MessageDao.getInstance().insertMessages(msgList);
            if (buf.length() > 0) {
                String uid = LoginModel.getInstance().getUid();
                String callIds = buf.deleteCharAt(buf.length() - 1).toString();
                MainModel.getInstance().getConnection()
                        .buildHaveReceivedPhoto(uid, callIds, new EmptyAccountCallback(this));
                TaskQueue.getInstance().enqueue(this);
            }

            // The receive-photo count is reset and FINISHED set once the batch is stored and
            // acknowledged.
            ServiceModel.getInstance().resetReceivePhotoCount();
            dataManager.setState(DataState.FINISHED);
            result = true;
        } else {
            dataManager.setState(DataState.FINISHED);
        }

        return result;
    }

    /**
     * Starts the reload from a new thread, which hands it to the main thread (ReloadRunnable).
     * Nothing starts while an earlier reload still has querying set.
     */
    public final void queryMsgsFromDb() {
        Logger.info("HomeModel", "~~~~~~ quaryDateFromDateBase() ~~~~~~~~~");
        if (!querying) {
            try {
                new Thread(new ReloadRunnable(this)).start();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("HomeModel",
                        "info: " + e.getMessage());
            }
        }
    }

    @Override
    public final void execute() {
        try {
            MainModel.getInstance().getConnection().submitTask();
        } catch (Exception e) {
            Logger.error("HomeModel", (new StringBuilder("\t")).append(e.toString()).toString());
            notifyState(JsonRpcState.ERROR);
        }
    }

    /**
     * Finds the first item with pendingMsgId, gives it newMsgId and the current time, and sets
     * type 12 without receivers, else 1. Its row is updated by the old id. It then builds
     * recipient rows for ReadedDao: one per non-empty receiverIds part, named by the same title
     * part, and one per jsonData object, named by the same names part. Example: "u1,u2" with title
     * "Ann,Bo" gives u1/Ann and u2/Bo.
     */
    public final void markSent() {
        // k only counts within the single matched item, since the loop stops after it.
        int k = 0;
        for (Msg msg : (List<Msg>) dataManager.getItems()) {
            if (!msg.msgId.equals(pendingMsgId))
                continue;
            msg.msgId = newMsgId;
            msg.time = TimeUtil.now();
            if ((msg.receiverIds == null) || (msg.receiverIds.length() == 0)) {
                msg.type = 12;
            } else {
                msg.type = 1;
            }

            MessageDao.getInstance().updateMessage(msg.type, msg.seconds,
                    msg.msgId, pendingMsgId, msg.time);
            List list = new ArrayList();

            if ((msg.receiverIds != null) && (msg.title != null)) {
                String[] receiverIds = msg.receiverIds.split(",");
                String[] names = msg.title.split(",");

                if (receiverIds.length > 0) {
                    for (int j = 0; j < receiverIds.length; j++) {
                        if (receiverIds[j].length() > 0) {
                            Msg recipientMsg = new Msg();
                            recipientMsg.msgId = msg.msgId;
                            // title must split into at least as many parts as receiverIds.
                            recipientMsg.title = names[j];
                            recipientMsg.receiverIds = receiverIds[j];
                            recipientMsg.uid = msg.uid;
                            recipientMsg.imageUrl = msg.imageUrl;
                            recipientMsg.type = msg.type;
                            recipientMsg.seconds = msg.seconds;
                            recipientMsg.time = msg.time;
                            list.add(recipientMsg);
                        }
                    }
                }
            }

            if (msg.jsonData != null && msg.jsonData.length() > 0) {
                String[] recipientNames = msg.names.split(",");
                try {
                    JSONArray jsonArray = new JSONArray(msg.jsonData);
                    for (; k < jsonArray.length(); k++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(k);
                        JSONArray singleArray = new JSONArray();
                        singleArray.put(jsonObject);

                        Msg recipientMsg = new Msg();
                        recipientMsg.msgId = msg.msgId;
                        recipientMsg.title = recipientNames[k];
                        recipientMsg.imageUrl = msg.imageUrl;
                        recipientMsg.uid = msg.uid;
                        recipientMsg.type = 12;
                        recipientMsg.seconds = msg.seconds;
                        recipientMsg.time = msg.time;
                        // Each row's jsonData is a one-element array holding only that recipient's
                        // object.
                        recipientMsg.jsonData = singleArray.toString();
                        recipientMsg.names = recipientNames[k];

                        list.add(recipientMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Rows are stored only when there are at least two; a single recipient writes nothing
            // to ReadedDao.
            if (list.size() > 1) {
                ReadedDao.getInstance().insertReadedMessages(list);
            }
            break;
        }
    }

    /**
     * Unlike markSent, marks every item with pendingMsgId as type 2 and updates each row, passing
     * null for the time.
     */
    public final void markFailed() {
        Iterator iterator = dataManager.getItems().iterator();
        while (true) {
            if (!iterator.hasNext())
                return;

            Msg msg = (Msg) iterator.next();
            if (msg.msgId.equals(pendingMsgId)) {
                msg.type = 2;
                MessageDao.getInstance().updateMessage(msg.type, msg.seconds,
                        msg.msgId, pendingMsgId, null);
            }
        }
    }

    public final void clearAll() {
        // Empties items and both tables; the paged data state is left as it is.
        dataManager.getItems().clear();
        ReadedDao.getInstance().deleteAllReaded();
        MessageDao.getInstance().deleteAllMessages();
    }

    public final void clearCached() {
        // Clears the list that was handed in through setCachedMsgs, then drops the reference to
        // it.
        if (cachedMsgs != null) {
            cachedMsgs.clear();
            cachedMsgs = null;
        }
    }

    public final PagedData getDataManager() {
        return dataManager;
    }

    /**
     * Image downloads report to this listener (null removes it), as syncLocalMsgs does.
     */
    public final void setListener(ProgressListener listener) {
        ImageLoader.getInstance().setListener(listener);
    }

    public final ArrayList getCachedMsgs() {
        return cachedMsgs;
    }
}
