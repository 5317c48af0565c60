/*
 * A guide screen for adding friends after sign-up. Depending on how the user logged in, it shows
 * either a contact list or a contact-add fragment. It listens to the shared FriendModel singleton,
 * so that request results (binding a mobile, adding a friend, loading contacts, failures) drive
 * the UI. Contacts not in the app can be toggled on and then sent one invite SMS together.
 * Returning from the SMS composer, or having nobody selected, opens MainActivity and finishes this
 * screen.
 */
package me.alvovia.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import me.alvovia.R;
import me.alvovia.activity.KakaFragmentActivity;
import me.alvovia.activity.MainActivity;
import me.alvovia.config.AppPreferences;
import me.alvovia.lib.User;
import me.alvovia.modle.FriendModel;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.LoginModel;
import me.alvovia.view.util.SmsSender;

/**
 * 引导加好友页
 */
public class GuideAddFriendsActivity extends KakaFragmentActivity implements
		Observer {

	/**
	 * Shared singleton; this activity registers as its observer in onCreate and must remove itself
	 * in onDestroy.
	 */
	FriendModel friendModel;
	ContactListFragment contactListFragment;
	private AddFriendContectFragment addFriendFragment;

	/**
	 * The timer and its task are created lazily by startPolling and both set back to null by
	 * stopPolling.
	 */
	Timer pollTimer;
	TimerTask pollTask;

	private SmsResultReceiver smsSentReceiver;

	// Polls every 4 seconds, starting after 6 seconds
	void startPolling(String data) {
		// A TimerTask can be scheduled only once, so call stopPolling between two calls; otherwise
		// the reused pollTask makes Timer.schedule throw IllegalStateException.
		if (pollTimer == null) {
			pollTimer = new Timer();
		}
		if (pollTask == null) {
			pollTask = new DelayedSendTask(this, data);
		}
		if (pollTimer != null && pollTask != null) {
			pollTimer.schedule(pollTask, 6000L, 4000L);
		}
	}

	// Sends an invite SMS to every selected contact not yet in the app, or opens the main page if none is selected
	void sendInviteSms() {
		StringBuilder builder = new StringBuilder();
		// Only contacts with source "notinkaka", selection flag "true" and at least one alias are
		// picked; the first alias is the address, so two such contacts with aliases "a" and "b"
		// give "a;b".
		for (User user : (List<User>) friendModel.getFriends()) {
			if ("notinkaka".equals(user.source)
					&& "true".equalsIgnoreCase(user.relationShip)
					&& user.aliasList != null && user.aliasList.size() > 0) {
				if (builder.length() > 0) {
					builder.append(";");
				}
				builder.append((String) user.aliasList.get(0));
				// Clearing the flag keeps a contact from being invited again on a later call.
				user.relationShip = "false";
			}
		}
		String template = LoginModel.getInstance().getInviteMessage();
		String nick = LoginModel.getInstance().getUsername();
		// An empty or null server template falls back to the bundled string, and every "$NICK$" is
		// replaced with the current username.
		String body = (template == null || template.length() == 0 ? getResources()
				.getString(R.string.invite_sms_body) : template).replace(
				"$NICK$", nick);
		if (builder.length() > 0) {
			String addresses = builder.toString();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("address", addresses);
			intent.putExtra("sms_body", body);
			intent.setType("vnd.android-dir/mms-sms");
			// The result comes back to onActivityResult under smsRequestCode, which then moves on
			// to the main page.
			startActivityForResult(intent, smsRequestCode);
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending poll so no task runs after the activity is gone.
		stopPolling();
		if (smsSentReceiver != null)
			unregisterReceiver(smsSentReceiver);
		// The model is a long-lived singleton, so leaving this observer registered would keep
		// calling back into a destroyed activity.
		friendModel.deleteObserver(this);
	}

	private void stopPolling() {
		if (pollTimer != null) {
			// A cancelled Timer cannot be reused; nulling both fields lets startPolling build
			// fresh ones.
			pollTimer.cancel();
			pollTimer = null;
		}
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
	}
	
	public void onClickOneKeyListener(View view) {
		// The receiver is registered once, on the first tap, for the "SENT_SMG_BIND_ACTION"
		// broadcast, and is unregistered in onDestroy.
		if(smsSentReceiver == null){
			smsSentReceiver = new SmsResultReceiver(this);
			registerReceiver(smsSentReceiver, new IntentFilter("SENT_SMG_BIND_ACTION"));
		}
		// The progress dialog stays up until update dismisses it on a bind success, failure or
		// error.
		showProgress(R.string.add_friends_sms_sending, R.string.add_friends_sms_sending_hint);
		SmsSender.sendSms(this, AppPreferences.getInstance().getMsgCenterNum());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_guide_add_friends);
		friendModel = FriendModel.getInstance();
		friendModel.addObserver(this);
		super.initViews();
		if (titleView != null) {
			titleView.setVisibility(View.GONE);
		}
		if (subTitleView != null) {
			subTitleView.setVisibility(View.VISIBLE);
			subTitleView.setText(R.string.guide_add_friends_title);
		}
		if (actionView != null) {
			actionView.setVisibility(View.VISIBLE);
			actionView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.directory_icon, 0, 0, 0);
			actionView.setBackgroundResource(R.drawable.select_48x22);
			actionView.setOnClickListener(new OpenMainClickListener(this));
		}
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		Fragment fragment;
		// Mobile logins, or accounts with a bound mobile, get the contact list with an add-friends
		// action. Other accounts get the contact-add fragment, and the action keeps the
		// OpenMainClickListener set above.
		if(LoginModel.getInstance().getLoginType().equals("mobile")||LoginModel.getInstance().isBindMobile()){
			actionView.setText(R.string.add_friends_top_text);
			actionView.setOnClickListener(new AddFriendsClickListener(this));
			fragment = contactListFragment = (ContactListFragment) Fragment
					.instantiate(this, ContactListFragment.class.getName(), null);
			tx.add(R.id.fragment_contact_list_container, fragment,
					"guidefriend");
		}else{
			actionView.setText(R.string.layout_user_info_add_friend);
			fragment = addFriendFragment = (AddFriendContectFragment) Fragment
					.instantiate(this, AddFriendContectFragment.class.getName(), null);
			addFriendFragment.markFromContact();
			tx.add(R.id.fragment_contact_list_container, fragment,
					"guidefriend");
		}
		tx.commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, 
			int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The result code is not checked, so a cancelled or sent SMS both lead to the main page.
		if (requestCode == smsRequestCode) {
			intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * Links the composer launched in sendInviteSms to its handling in onActivityResult.
	 */
	private final int smsRequestCode = 10006;
	
	public void onAddFriendClickListener(View view) {
		// The tag holds the row's index into friendModel.getFriends().
		Object obj = view.getTag();
		if (obj != null) {
			int index = (Integer) obj;
			User user = (User) friendModel.getFriends().get(index);
			// In-app users get an add-friend request whose outcome arrives in update as
			// ADDFRIEND_SUCCESS. Other contacts just have their "true"/"false" invite flag flipped
			// for sendInviteSms, and the list is redrawn.
			if ("inkaka".equals(user.source)) {
				String uid = LoginModel.getInstance().getUid();
				friendModel.addFriend(uid, user.userId, user.snsUserName);
			} else {
				if ("true".equals(user.relationShip)) {
					user.relationShip = "false";
				} else {
					user.relationShip = "true";
				}
				contactListFragment.postListUpdate();
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof FriendModel) {
			if (data == JsonRpcState.BINDMOBILE_SUCCESS) {
				// A bound mobile ends the poll and reloads friends with refreshFriends.
				stopPolling();
				dismissProgress();
				friendModel.refreshFriends(false);
			} else if (data == JsonRpcState.ADDFRIEND_SUCCESS) {
				postRunnable(new StartTaskRunnable(this));
			} else if (data == JsonRpcState.GETFRIEND_CONTECT_SUCCESS) {
				// The contact list replaces the add fragment only once; after that
				// contactListFragment is set and later loads are ignored here.
				if(contactListFragment == null){
					if (actionView != null) {
						actionView.setVisibility(View.VISIBLE);
						actionView.setText(R.string.add_friends_top_text);
						actionView.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.directory_icon, 0, 0, 0);
						actionView.setBackgroundResource(R.drawable.select_48x22);
						actionView.setOnClickListener(new AddFriendsClickListener(this));
					}
					if(addFriendFragment!=null){
						// Closes the keyboard that the outgoing add fragment may have opened.
						addFriendFragment.hideKeyboard();
					}
					Fragment fragment = contactListFragment = (ContactListFragment) Fragment
							.instantiate(this, ContactListFragment.class.getName(), null);
					FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
					tx.replace(R.id.fragment_contact_list_container, fragment);
					tx.disallowAddToBackStack();
					tx.commit();
				}
			} else if (data == JsonRpcState.FAILED) {
				stopPolling();
				dismissProgress();
				// A non-empty message from the model is preferred over the generic failure text.
				if (friendModel.description != null
						&& friendModel.description.length() > 0) {
					showToast(friendModel.description);
				} else {
					showToast(R.string.dialog_message_failed);
				}
			} else if (data == JsonRpcState.ERROR) {
				stopPolling();
				dismissProgress();
				showToast(R.string.dialog_message_error);
			}
		}
	}
}
