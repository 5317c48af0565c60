/*
 * Keeps the friend list used for finding and showing friends. A friend-list request fills the
 * paged data, and loadData turns that JSON into users sorted by spelling. The display copy gets up
 * to five inkaka-sourced contacts from RecentUserDao moved to its front. Two maps then give each
 * spelling key's first display index and its offset from the first ordinary entry. Delete, remark
 * and search requests are built on the shared connection and sent through execute after the model
 * is queued. loadContacts must run before loadData for the top section to be built.
 */
package me.alvovia.modle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import me.alvovia.api.TaskQueue;
import me.alvovia.config.RecentUserDao;
import me.alvovia.datamanager.DataState;
import me.alvovia.datamanager.PagedData;
import me.alvovia.lib.User;
import me.alvovia.util.CommonUtil;
import me.alvovia.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FindFriendModel extends JsonRpcModel {
    private static FindFriendModel instance;
    /**
     * Shared monitor held around bulk changes to friendsList and displayList in this class; its
     * contents are never read.
     */
    public static byte[] lock;
    /**
     * Null until loadContacts runs, and while it is null no top section is built. addContacts puts
     * new users at its front, and moveInkakaUsersToTop cuts it to pageSize entries.
     */
    private List contactList;
    private final String TAG;
    /**
     * Most top-section users picked from contactList, and the length contactList is cut to.
     */
    private int pageSize;
    /**
     * Maps each spelling key to its first display index minus the index of the first entry outside
     * the top section; keys containing 最 are left out.
     */
    private HashMap alphaCounts;         
    /**
     * Maps each spelling key, keys containing 最 included, to its first index in displayList.
     */
    private HashMap alphaPositions; 
    private Comparator nameComparator;
    /**
     * Holds the raw friend JSON set by FriendSearchCallback; loadData reads it and clears its
     * items.
     */
    PagedData dataManager;
    /**
     * All friends from the last loadData, sorted by nameSpell; DeleteFriendCallback removes from
     * it.
     */
    ArrayList friendsList;
    /**
     * What the list shows: the same users as friendsList, plus the top section at the front.
     */
    ArrayList displayList;

    static {
        lock = new byte[0];
    }

    private FindFriendModel() {
        TAG = "FindFriendModel";
        pageSize = 5;
        alphaCounts = new HashMap();
        alphaPositions = new HashMap();
        nameComparator = new NameComparator(this);
        dataManager = new PagedData();
        friendsList = new ArrayList();
        displayList = new ArrayList();
    }

    /**
     * Created on the first call; release() sets it back to null so the next call builds a fresh
     * model.
     */
    public static FindFriendModel getInstance() {
        if (instance == null) {
            instance = new FindFriendModel();
        }
        return instance;
    }

    /**
     * Walks displayList once in order, so each key keeps only its first index. Example: keys 最, 最,
     * A, A, B give positions 最→0, A→2, B→4. They give counts A→0 and B→2, because the first
     * ordinary entry, at index 2, is the base.
     */
    private void initAlpha() {
        int positionIter;
        int index;
        String nameSpell;
        Logger.info("FindFriendModel", "initAlpha()~~~~");

        alphaCounts.clear();
        alphaPositions.clear();
        positionIter = 0;
        index = 0;
        int count = displayList.size();
        for (; index < count; index++) {
            nameSpell = CommonUtil.getSortKey(((User) displayList.get(index)).nameSpell);
            if (nameSpell.contains("最")) {
                if (!alphaPositions.containsKey(nameSpell)) {
                    alphaPositions.put(nameSpell, Integer.valueOf(index));
                }
            } else {
                // The base is fixed at the first ordinary entry; once alphaCounts holds a key it
                // no longer moves.
                if (alphaCounts.size() == 0) {
                    positionIter = index;
                }
                if (!alphaCounts.containsKey(nameSpell)) {
                    alphaCounts.put(nameSpell, Integer.valueOf(index - positionIter));
                    alphaPositions.put(nameSpell, Integer.valueOf(index));
                }
            }
        }
        Logger.info("FindFriendModel", "initAlpha end ~~~~");
    }

    /**
     * Removes early entries whose nameSpell starts with 最, the mark the top section uses, then
     * builds the top section again.
     */
    private void removeSpecialUsers() {
        int count = 0;
        List specialUsers;
        if (contactList != null) {
            specialUsers = new ArrayList();
            for (User user : (ArrayList<User>) displayList) {
                count++;
                if ((user.nameSpell != null) && (user.nameSpell.startsWith("最"))) {
                    specialUsers.add(user);
                }
                // count rises before this check, so at most the first 11 entries are examined.
                if (count > 10) {
                    break;
                }
            }
            synchronized (lock) {
                displayList.removeAll(specialUsers);
            }
            moveInkakaUsersToTop();
        }
    }

    /**
     * Picks inkaka-sourced contacts that have an id, in contactList order, and copies avatar,
     * remark and name from the first display entry with that id. Keying the LinkedHashMap by id
     * keeps an id seen twice at its first position, with the later user as value. A contact who is
     * also a friend then shows twice: at the top and at the sorted place.
     */
    private void moveInkakaUsersToTop() {
        LinkedHashMap topUsers = new LinkedHashMap();
        for (User user : (List<User>) contactList) {
            if ("inkaka".equals(user.source)) {
                if (user.userId != null) {
                    // This changes the shared contact object itself, and this mark is what
                    // removeSpecialUsers looks for.
                    user.nameSpell = "最";
                    topUsers.put(user.userId, user);
                    for (User displayUser : (ArrayList<User>) displayList) {
                        if ((user.userId != null) && (user.userId.equals(displayUser.userId))) {
                            user.avatarUrl = displayUser.avatarUrl;
                            user.remark = displayUser.remark;
                            user.userName = displayUser.userName;
                            break;
                        }
                    }
                }
            }
            // Stops once pageSize users are picked; the check runs after every contact, picked or
            // not.
            if (topUsers.size() >= pageSize) {
                break;
            }
        }
        // subList returns a view backed by the old list, so later changes to contactList write
        // through to that list.
        if (contactList.size() > pageSize) {
            contactList = contactList.subList(0, pageSize);
        }
        List topUserList = new ArrayList(topUsers.values());
        synchronized (lock) {
            displayList.addAll(0, topUserList);
        }
    }

    /**
     * Only builds the unfollow request with a callback bound to friendId. Enqueuing hands this
     * model to the task queue, and execute() submits the connection's pending request.
     */
    public final void deleteFriend(String userId, String friendId) {
        MainModel.getInstance().getConnection().buildUnFollowOne(userId, friendId,
                new DeleteFriendCallback(this, friendId));
        TaskQueue.getInstance().enqueue(this);
    }

    /**
     * Same pattern for an edit-remark request; RemarkFriendCallback only reports the status and
     * leaves the lists as they are.
     */
    public final void remarkFriend(String userId, String friendId, String remark) {
        MainModel.getInstance().getConnection().buildEditRemark(userId, friendId, remark,
                new RemarkFriendCallback(this));
        TaskQueue.getInstance().enqueue(this);
    }

    /**
     * cache is passed to the request builder. FriendSearchCallback stores cached and network
     * answers alike and only sets a different state.
     */
    public final void findFriends(String uid, boolean cache) {
        MainModel.getInstance().getConnection().buildGetFriendList(uid, cache,
                new FriendSearchCallback(this));
        TaskQueue.getInstance().enqueue(this);
    }

    /**
     * Moves each new user to the front of contactList and removes an earlier entry for the same
     * person. Inkaka entries match on userId, others on an equal aliasList. Example: [A, B] plus
     * [B2, C] gives [C, B2, A] when B2 matches B. Nothing happens when either list is null.
     */
    public final void addContacts(List list) {
        if ((list != null) && (contactList != null)) {
            for (User newUser : (List<User>) list) {
                User existingUser = null;
                for (User user : (List<User>) contactList) {
                    if ("inkaka".equals(user.source)) {
                        if ((user.userId != null) && (user.userId.equals(newUser.userId))) {
                            existingUser = user;
                            break;
                        }
                    } else if ((user.aliasList != null)
                            && (user.aliasList.equals(newUser.aliasList))) {
                        existingUser = user;
                        break;
                    }
                }
                if (existingUser != null) {
                    contactList.remove(existingUser);
                }
                contactList.add(0, newUser);
            }
        }
    }

    /**
     * Rebuilds both lists from the stored JSON array; a missing or empty array leaves them empty.
     * Each friend is tagged with source inkaka.
     */
    public final void loadData() {
        List itemList = new ArrayList();
        JSONArray data = dataManager.getData();
        if ((data != null) && (data.length() > 0)) {
            for (int i = 0, length = data.length(); i < length; i++) {
                JSONObject jsonObject = data.optJSONObject(i);
                User user = new User(jsonObject);
                user.source = "inkaka";
                itemList.add(user);
            }
        }
        // Sorting runs outside the lock, on the new list only.
        Collections.sort(itemList, nameComparator);
        synchronized (lock) {
            friendsList.clear();
            displayList.clear();
            // The paged data's items are cleared; the users live only in these two lists.
            dataManager.getItems().clear();
            friendsList.addAll(itemList);
            displayList.addAll(itemList);
        }
        // Must run before initAlpha so the index maps see the final display order, including the
        // top section.
        removeSpecialUsers();
        initAlpha();
        dataManager.markClean();
        dataManager.setState(DataState.FINISHED);
    }

    /**
     * Submits whatever request the connection has built. Any exception is logged and reported as
     * ERROR, with no retry.
     */
    @Override
    public final void execute() {
        try {
            MainModel.getInstance().getConnection().submitTask();
        } catch (Exception e) {
            Logger.error("FindFriendModel", (new StringBuilder("\t")).append(e.toString()).toString());
            notifyState(JsonRpcState.ERROR);
        }
    }

    /**
     * Replaces contactList with a fresh query, so users added by addContacts before this are no
     * longer in it.
     */
    public final void loadContacts() {
        contactList = RecentUserDao.getInstance().queryRecentUsers();
    }

    /**
     * Afterwards this object's dataManager is null. Only reloadCache checks for that; other uses
     * need a fresh getInstance().
     */
    public final void release() {
        if (friendsList != null) {
            friendsList.clear();
        }
        if (displayList != null) {
            displayList.clear();
        }
        if (contactList != null) {
            contactList.clear();
        }
        dataManager.getItems().clear();
        dataManager = null;
        instance = null;
    }

    /**
     * Only sets the paged data state to cache-in; no request is made and the lists are not
     * rebuilt.
     */
    public final void reloadCache() {
        if (dataManager != null) {
            dataManager.setState(DataState.CACHEDATA_IN);
        }
    }

    public final PagedData getDataManager() {
        return dataManager;
    }

    public final ArrayList getFriendsList() {
        return friendsList;
    }

    public final HashMap getAlphaCounts() {
        return alphaCounts;
    }

    public final ArrayList getDisplayList() {
        return displayList;
    }

    public final HashMap getAlphaPositions() {
        return alphaPositions;
    }
}
