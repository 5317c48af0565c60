/*
 * Finishes an unfollow request for the friend-finding model. After status 1 it drops the friend
 * with the given id from both the full friend list and the displayed list, then reports success.
 * Otherwise it reports failure, or error on a transport error.
 */
package me.alvovia.modle;

import java.util.ArrayList;

import me.alvovia.api.JsonRpcCallback;
import me.alvovia.lib.User;

import org.json.JSONObject;

final class DeleteFriendCallback implements JsonRpcCallback {
	private final String friendId;
	final FindFriendModel model;

    DeleteFriendCallback(FindFriendModel model, String friendId) {
        this.model = model;
        this.friendId = friendId;
    }

    @Override
    public final void onError(String method, int errorCode) {
        model.notifyState(JsonRpcModel.JsonRpcState.ERROR);
    }

    @Override
    public final void onResult(String method, JSONObject result, boolean isCacheData) {
        model.parseStatus(result);
        
        if (model.statusCode == 1) {
            User friend = null;
            // Only the first user with a matching id is removed. The match is collected first and
            // removed after the loop, since removing inside a for-each loop would throw
            // ConcurrentModificationException.
            for (User user : (ArrayList<User>) model.friendsList) {
                if (user.userId.equals(friendId)) {
                    friend = user;
                    break;
                }
            }
            if (friend != null) {
            	model.friendsList.remove(friend);
            }

            // displayList is searched on its own because it can hold users that friendsList lacks,
            // such as the top section that moveInkakaUsersToTop inserts at its front.
            User displayFriend = null;
            for (User user : (ArrayList<User>) model.displayList) {
                if (user.userId.equals(friendId)) {
                    displayFriend = user;
                    break;
                }
            }
            if (displayFriend != null) {
            	model.displayList.remove(displayFriend);
            }
            model.notifyState(JsonRpcModel.JsonRpcState.DELFRINDS_SUCCESS);
        } else {
            model.notifyState(JsonRpcModel.JsonRpcState.FAILED);
        }
    }

}
