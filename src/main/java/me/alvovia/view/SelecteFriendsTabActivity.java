/*
 * Lets the user pick recipients, split into app friends and contacts reached by SMS, then returns
 * them to the caller. A contact fragment opened from onCreate fills the friends, smsTargets and
 * selectedFriends lists through the public getters. sendBtnOnclick rebuilds comma-joined ids,
 * names and avatar URLs from friends and an invitee list from smsTargets, then either asks for
 * confirmation with dialog 10008 or calls finishWithResult directly. finishWithResult sends the
 * invitation SMS, packs the joined strings into the result Intent and records the selected users.
 * The countdown value from the "SECOND" extra survives recreation through the saved state.
 */
package me.alvovia.view;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.alvovia.R;
import me.alvovia.activity.KakaFragmentActivity;
import me.alvovia.config.AppPreferences;
import me.alvovia.config.RecentUserDao;
import me.alvovia.lib.User;
import me.alvovia.modle.FindFriendModel;
import me.alvovia.modle.LoginModel;
import me.alvovia.util.CommonUtil;
import me.alvovia.view.util.DialogHelper;

public class SelecteFriendsTabActivity extends KakaFragmentActivity {

	private final String TAG = SelecteFriendsTabActivity.class.getSimpleName();

	private ArrayList<User> selectedFriends = new ArrayList<User>();
	private FragmentManager fragmentManager;
	private SelectedContactFriendFragment phoneFragment;
	private EditText selectedEdit;

	private View headerView;
	private View selectedPanel;
	/**
	 * Seconds read from the "SECOND" extra, 5 when the extra is missing, and written into the
	 * invitation text.
	 */
	private int countdownSeconds;

	private ArrayList<User> friends = new ArrayList<User>();

	private StringBuilder uidBuilder = new StringBuilder();
	private StringBuilder nameBuilder = new StringBuilder();
	private StringBuilder headBuilder = new StringBuilder();

	private ArrayList<User> smsTargets = new ArrayList<User>();
	private StringBuilder inviterNameBuilder = new StringBuilder();
	private ArrayList inviteList;

	private void sendSms(String phoneNumber, String content, int requestCode) {
		try {
			// The passed request code is replaced by the current time in milliseconds cast to int,
			// so the PendingIntent's request code comes from the clock, not from the caller's
			// index.
			requestCode = (int) System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent();
		intent.setAction("KAKA_SENT_SMS_ACTION_DECRATLY");
		intent.putExtra("PHONENUM", phoneNumber);
		intent.putExtra("CONTENT", content);

		PendingIntent sentIntent = PendingIntent.getBroadcast(this, requestCode,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		SmsManager smsManager = SmsManager.getDefault();
		List<String> divideContents = smsManager.divideMessage(content); // 长短信需要拆分，否则接收不全
		// Each part is sent with the same sent-broadcast PendingIntent, which carries the full
		// number and the unsplit content.
		for (String text : divideContents)
			smsManager.sendTextMessage(phoneNumber, null, text, sentIntent, null);
	}

	/**
	 * Expects sendBtnOnclick to have run first, because inviteList is only created there and the
	 * builders hold its output.
	 */
	final void finishWithResult() {
		// Seconds since the epoch; the same value goes into every SMS and into the INVIENT_TIME
		// extra.
		long time = new Date().getTime() / 1000;
		for (int i = 0; i < smsTargets.size(); ++i) {

			// The first entry of each target's aliasList is used as the phone number.
			String phone = (String) smsTargets.get(i).aliasList.get(0);
			String origMsg = LoginModel.getInstance().getInviteMessage();
			if (origMsg == null || origMsg.length() == 0)
				origMsg = getResources().getString(R.string.default_invite_message);

			// Every "10" in the template becomes the countdown and "$TIMESTAMP$" becomes the time
			// in seconds; for example, with countdownSeconds 5, "reply within 10 s" becomes "reply
			// within 5 s".
			String msg = origMsg.replace("10", String.valueOf(countdownSeconds))
					.replace("$TIMESTAMP$", String.valueOf(time));
			sendSms(phone, msg, i);
		}

		Intent result = new Intent();
		
		result.putExtra("RECEIVE_UID", uidBuilder.toString());
		result.putExtra("RECEIVE_NAME", nameBuilder.toString());
		result.putExtra("RECEIVE_HEAD", headBuilder.toString());

		result.putExtra("INVIENT_NAME", inviterNameBuilder.toString());
		result.putExtra("INVIENT_TIME", String.valueOf(time));
		// The list extra is only added when there was at least one SMS target.
		if(inviteList.size()>0){
			result.putParcelableArrayListExtra("INVIENT_LIST", inviteList);
		}
		setResult(RESULT_OK, result);
		finish();

		// These calls follow finish(), which only schedules the teardown, so they still run.
		FindFriendModel.getInstance().addContacts(selectedFriends);
		RecentUserDao.getInstance().saveUsers(selectedFriends);
	}

	@Override
	public final void initViews() {
		TextView finishBtn = (TextView) findViewById(R.id.right_btn);
		finishBtn.setOnClickListener(new SelectFriendsFinishListener(this));
		TextView title = (TextView) findViewById(R.id.caption);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.replay_selecte_friends_page_name);
	}

	public final void refreshSelectedView() {
		StringBuilder builder = new StringBuilder();

		if (selectedFriends.size() > 0) {
			for (User user : selectedFriends) {
				// A comma goes before every name but the first, for example "Ann,Bob".
				if (builder.length() > 0) {
					builder.append(",");
				}

				builder.append(user.userName);
			}

			selectedPanel.setVisibility(View.VISIBLE);
			selectedEdit.setText(builder.toString());
			// Places the cursor after the last name.
			selectedEdit.setSelection(builder.length());
		} else {
			selectedPanel.setVisibility(View.GONE);
		}

	}

	public final ArrayList<User> getFriends() {
		return friends;
	}

	public final ArrayList<User> getSmsTargets() {
		return smsTargets;
	}

	public final ArrayList<User> getSelectedFriends() {
		return selectedFriends;
	}

	public void onClickSelectedPhoneListener(View view) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (phoneFragment == null) {
			phoneFragment = (SelectedContactFriendFragment) Fragment.instantiate(this, SelectedContactFriendFragment.class
					.getName(), null);
			fragmentTransaction.add(R.id.replay_select_friends_layout, phoneFragment,
					"phone");
		} else
			fragmentTransaction.show(phoneFragment);
		fragmentTransaction.commit();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replay_select_friends_layout);
		if (savedInstanceState == null) {
			countdownSeconds = getIntent().getIntExtra("SECOND", 5);
		} else {
			countdownSeconds = savedInstanceState.getInt("SECOND");
		}

		fragmentManager = getSupportFragmentManager();
		headerView = findViewById(R.id.replay_select_friends_header);

		CommonUtil.setTranslucentStatusBar(getWindow(), headerView, this);

		initViews();
		selectedPanel = findViewById(R.id.selected_panel);
		selectedEdit = (EditText) findViewById(R.id.selected_edit);
		// Opens the contact fragment at once, so phoneFragment is set before any touch reaches
		// onTouchEvent.
		onClickSelectedPhoneListener(null);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		DialogHelper dialogHelper = new DialogHelper(this);
		switch (id) {
		// Shown from sendBtnOnclick when there are SMS targets and the reminder is still on; the
		// message lists the invitee names, and the confirm listener receives the reminder
		// checkbox.
		case 10008: {
			View layout = LayoutInflater.from(this).inflate(R.layout.dialog_remind_send_msg, null);
			CheckBox remindBox = (CheckBox) layout.findViewById(R.id.remind_box);

			String formatStr = getResources().getString(R.string.send_invite_message);
			String msg = String.format(formatStr, inviterNameBuilder.toString());
			dialog = dialogHelper.createCustomDialog(layout, msg,
					new SelectFriendsConfirmListener(this, remindBox), new SelectFriendsCancelListener(
							this));
			break;
		}

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseViews(headerView);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("SECOND", countdownSeconds);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		phoneFragment.hideKeyboard();
		return super.onTouchEvent(event);
	}

	public void sendBtnOnclick(View view) {

		// The builders are fields reused across presses, so they are cleared before they are
		// rebuilt.
		uidBuilder.delete(0, uidBuilder.length());
		nameBuilder.delete(0, nameBuilder.length());
		headBuilder.delete(0, headBuilder.length());

		inviterNameBuilder.delete(0, inviterNameBuilder.length());

		inviteList = new ArrayList();
		for (int i = 0; i < friends.size(); ++i) {

			User user = friends.get(i);

			// Only uidBuilder's length decides the separator, which keeps the three builders
			// aligned; two friends with ids 7 and 9 give "7,9".
			if ((uidBuilder != null) && (uidBuilder.length() > 0)) {
				uidBuilder.append(",");
				nameBuilder.append(",");
				headBuilder.append(",");
			}
			uidBuilder.append(user.userId);
			nameBuilder.append(user.userName);
			headBuilder.append(user.avatarUrl);
		}

		for (int i = 0; i < smsTargets.size(); ++i) {
			User user = smsTargets.get(i);
			if ((inviterNameBuilder != null) && (inviterNameBuilder.length() > 0)) {
				inviterNameBuilder.append(",");
			}
			inviterNameBuilder.append(user.userName);
			inviteList.add(user);
		}
		String srcUid = LoginModel.getInstance().getUid();
		// Confirmation is skipped when no SMS will be sent or when the user has turned the
		// reminder off for this account.
		if (smsTargets.size() != 0
				&& !AppPreferences.getInstance().isRemindSendMsg(srcUid))
			showDialog(10008);
		else
			finishWithResult();
	}
}
