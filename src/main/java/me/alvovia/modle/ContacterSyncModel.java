/*
 * Keeps the singleton that syncs the phone's contacts with the server and saves the result
 * locally. syncContacts builds the contact-friend request and queues the model, and execute later
 * submits it on the shared MainModel connection. uploadContacts turns the JSON array held in
 * dataCache into User objects. It then merges them with the list given to setContacts and saves at
 * most 500 users to UserStore.
 */
package me.alvovia.modle;

import java.util.ArrayList;
import java.util.List;

import me.alvovia.datamanager.PagedData;
import me.alvovia.lib.User;
import me.alvovia.api.TaskQueue;
import me.alvovia.util.FriendUtil;
import me.alvovia.util.Logger;
import me.alvovia.view.cache.UserStore;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ContacterSyncModel extends JsonRpcModel {

	private static ContacterSyncModel instance = null;
	/**
	 * Set through setContacts; while it is null, uploadContacts still builds and merges users but
	 * saves nothing.
	 */
	private List contacts;
	PagedData dataCache = new PagedData();

	public static ContacterSyncModel getInstance() {
		if (instance == null) {
			instance = new ContacterSyncModel();
		}
		return instance;
	}

	public final void setContacts(List contacts) {
		this.contacts = contacts;
	}

	private ContacterSyncModel() {
	}

	/**
	 * The request is only built here; it goes out when execute runs after the model has been
	 * queued.
	 */
	public final void syncContacts(String uid, String contactsJson) {
		MainModel.getInstance().getConnection().buildGetContactFriendNew(uid, contactsJson, new FindFriendsCallback(this));
		TaskQueue.getInstance().enqueue(this);
	}

	public final void uploadContacts() {
		List contactUsers = new ArrayList();

		JSONArray datas = dataCache.getData();

		if (datas != null && datas.length() > 0) {
			JSONObject data = null;
			int size = datas.length();

			for (int index = 0; index < size; index++) {
				data = datas.optJSONObject(index);
				User user = new User(data);
				// Each user from the server array is marked with source "inkaka" and gets a fixed
				// character prefixed to nameSpell before merging.
				user.source = "inkaka";
				user.nameSpell = "\u5494" + user.nameSpell;

				contactUsers.add(user);
			}
		}

		ArrayList mergeFriends = new ArrayList();
		// FriendUtil fills mergeFriends from the two lists; that list is saved only when the login
		// user status is 1.
		FriendUtil.mergeFriends(this.contacts, contactUsers, mergeFriends);
		if (this.contacts != null) {
			List saveUserLists = new ArrayList();
			saveUserLists.addAll(contactUsers);
			if (LoginModel.getInstance().getUserStatus() == 1) {
				saveUserLists.addAll(mergeFriends);
			}
			// Caps the save at 500 users: with 620 collected, only the first 500 reach UserStore,
			// and the server users come first in that list.
			if (saveUserLists.size() > 500) {
				UserStore.saveUsers(saveUserLists.subList(0, 500));
			} else {
				UserStore.saveUsers(saveUserLists);
			}
		}
	}

	@Override
	public final void execute() {
		try {
			MainModel.getInstance().getConnection().submitTask();
		} catch (Exception e) {
			Logger.error("ContacterSyncServiceModel",
					"\t" + e.toString());
			notifyState(JsonRpcState.ERROR);
		}
	}
}
