/*
 * Runs the two-tab add-friend screen: a ViewPager with a contact page and a nickname page, plus a
 * new-friend badge. It observes the shared FriendModel. On bind, failure or error it stops the
 * refresh timer and the progress; on add and on contact fetch it posts page tasks. Tapping a
 * contact either sends a friend request or toggles its relationShip flag. On back, every flagged
 * contact whose source is notinkaka goes into one SMS invite, and the screen closes once the SMS
 * screen returns, with result 213 if a friend was added.
 */
package me.alvovia.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import me.alvovia.R;
import me.alvovia.activity.KakaFragmentActivity;
import me.alvovia.config.AppPreferences;
import me.alvovia.lib.User;
import me.alvovia.modle.FriendModel;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.LoginModel;
import me.alvovia.view.util.SmsSender;

public class AddFriendTabActivity extends KakaFragmentActivity implements
		Observer {

	private final String logTag = "AddFriendTabActivity";

	/**
	 * Request code for the SMS screen; onActivityResult only finishes the screen for this value.
	 */
	private final int requestCode = 10010;

	private ViewPager pager;

	TextView contactTab;// 通讯录视图
	TextView nickNameTab;// 昵称视图
	RelativeLayout contactTabLayout;// 通讯录视图所在Layout
	RelativeLayout nickNameTabLayout;// 昵称视图所在Layout
	FriendModel friendModel;
	TabPagerAdapter pagerAdapter;// 翻页并显示集合
	/**
	 * Page fragments looked up by page index: 0 for the contact page and 1 for the nickname page.
	 */
	HashMap fragments;// 集合
	private TextView badgeView;// 气泡，显示新朋友数
	private TabSmsReceiver smsReceiver;// 短信发送结果接收器

	Timer refreshTimer;// 刷新用的定时器
	TimerTask refreshTask;// 定时任务

	/**
	 * Set through markFriendAdded; when true, finishing the screen returns result 213.
	 */
	boolean friendAdded;// 判断朋友是否已添加

	public AddFriendTabActivity() {// 构造
		super();
		fragments = new HashMap();
		friendAdded = false;
	}

	// 启动定时器，6秒后开始，每4秒执行一次
	static void startRefreshTimer(AddFriendTabActivity activity, String text) {
		// Timer and task are kept in fields and reused if present, so that stopRefreshTimer can
		// cancel both; the text is handed to the task.
		if (activity.refreshTimer == null) {
			activity.refreshTimer = new Timer();
		}
		if (activity.refreshTask == null) {
			activity.refreshTask = new AddFriendTimerTask(activity, text);
		}
		if (activity.refreshTimer != null && activity.refreshTask != null) {
			activity.refreshTimer.schedule(activity.refreshTask, 6000L, 4000L);
		}
	}

	private void stopRefreshTimer() {// 停止定时器
		// Both are nulled after cancel, because a cancelled Timer or TimerTask cannot be scheduled
		// again; the next start builds new ones.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	// 标记已添加朋友
	static void markFriendAdded(AddFriendTabActivity activity) {
		activity.friendAdded = true;
	}

	final void sendSmsInvite() {// 拼接短信邀请并发送
		StringBuilder phones = new StringBuilder();
		// Collects the first alias of each friend whose source is notinkaka and whose relationShip
		// is "true", joined with ";". For example, two such friends with aliases 111 and 222 give
		// "111;222".
		for (User user : (List<User>) friendModel.getFriends()) {
			if ("notinkaka".equals(user.source)
					&& "true".equalsIgnoreCase(user.relationShip)
					&& user.aliasList != null && user.aliasList.size() > 0) {
				if (phones.length() > 0) {
					phones.append(";");
				}
				phones.append(user.aliasList.get(0));
				// Clearing the flag means a contact is picked up only once, even if this runs
				// again.
				user.relationShip = "false";
			}
		}
		String inviteText = LoginModel.getInstance().getInviteMessage();
		String name = LoginModel.getInstance().getUsername();
		// A missing or empty invite text falls back to the msg_invite resource before the nickname
		// is substituted.
		if (inviteText == null || inviteText.length() == 0) {
			inviteText = this.getResources().getString(R.string.msg_invite);
		}
		inviteText = inviteText.replace("$NICK$", name);
		if (phones.length() > 0) {
			String phoneStr = phones.toString();
			Intent sendIntent = new Intent("android.intent.action.VIEW");
			sendIntent.putExtra("address", phoneStr);
			sendIntent.putExtra("sms_body", inviteText);
			sendIntent.setType("vnd.android-dir/mms-sms");
			// The SMS app's return comes back to onActivityResult, which closes this screen.
			startActivityForResult(sendIntent, requestCode);
		} else {
			if (friendAdded) {
				setResult(213);
			}
			finish();
		}
	}

	// 通讯录页面刷新
	public final void refreshFragments() {
		if (fragments.size() > 0) {
			// Refreshes page 0 when it is a ContactListFragment and, when a second page exists,
			// refreshes the ContactSearchFragment at page 1.
			Fragment contactFragment = (Fragment) fragments.get(0);
			if (contactFragment instanceof ContactListFragment) {
				((ContactListFragment) contactFragment).postListUpdate();
			}
			if (fragments.size() > 1) {
				((ContactSearchFragment) fragments.get(1)).refreshAdapter();
			}
		}
	}

	// 昵称页面刷新
	public final void refreshNickNameList() {
		if (fragments.size() > 1) {
			// Only hides the keyboard of the page-1 fragment; no list is reloaded here.
			Fragment nickNameFragment = (Fragment) fragments.get(1);
			if (nickNameFragment instanceof ContactSearchFragment) {
				((ContactSearchFragment) nickNameFragment).hideKeyboard();
			}
		}
	}

	// 短信界面返回后结束
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes leave the screen open.
		if (requestCode == this.requestCode) {
			if (friendAdded) {
				setResult(213);
			}
			finish();
		}
	}

	// XML中声明的点击回调
	public void onAddFriendClickListener(View view) {
		Object tag = view.getTag();
		if (tag != null) {
			// The tag holds the row's index into friendModel.getFriends().
			int index = (Integer) tag;
			User user = (User) friendModel.getFriends().get(index);
			// An inkaka user gets a friend request, and the outcome arrives in update. For any
			// other user, relationShip toggles between "true" and "false", with any other value
			// becoming "true"; this flag decides whether sendSmsInvite includes the user.
			if ("inkaka".equals(user.source)) {// 卡联用户
				String uid = LoginModel.getInstance().getUid();
				// An empty userId uses addFriendById with userName; otherwise addFriend with
				// userId and snsUserName.
				if (user.userId == null || user.userId.length() == 0) {
					friendModel.addFriendById(uid, user.userName);
				} else {
					friendModel.addFriend(uid, user.userId,
							user.snsUserName);
				}
			} else {
				if ("true".equals(user.relationShip)) {
					user.relationShip = "false";
				} else {
					user.relationShip = "true";
				}
				refreshFragments();
			}
		}
	}

	// 昵称页 加好友
	public void onAddFriendNickNameClickListener(View view) {
		Object tag = view.getTag();
		if (tag != null) {
			int index = (Integer) tag;
			// Works like onAddFriendClickListener, but the tag indexes
			// friendModel.getAddRequests().
			User user = (User) friendModel.getAddRequests().get(index);
			if ("inkaka".equals(user.source)) {
				String uid = LoginModel.getInstance().getUid();
				if (user.userId == null || user.userId.length() == 0) {
					friendModel.addFriendById(uid, user.userName);
				} else {
					friendModel.addFriend(uid, user.userId,
							user.snsUserName);
				}
			} else {
				if ("true".equals(user.relationShip)) {
					user.relationShip = "false";
				} else {
					user.relationShip = "true";
				}
				refreshFragments();
			}
		}
	}

	// 通讯录页面跳转（点击）
	public void onClickContectListener(View view) {
		pager.setCurrentItem(0);
	}

	// 昵称页面跳转（点击）
	public void onClickNickNameListener(View view) {
		pager.setCurrentItem(1);
	}

	// 点群发
	public void onClickOneKeyListener(View view) {
		// The receiver is registered only on the first tap and unregistered in onDestroy.
		if (smsReceiver == null) {
			smsReceiver = new TabSmsReceiver(this);
			registerReceiver(smsReceiver, new IntentFilter(
					"SENT_SMG_BIND_ACTION"));
		}
		this.showProgress(R.string.tip_wait, R.string.tip_process_sms_bind);
		// The progress shown here is dismissed in update on BINDMOBILE_SUCCESS, FAILED or ERROR.
		SmsSender.sendSms(this, AppPreferences.getInstance().getMsgCenterNum());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_acceptfriend);

		friendModel = FriendModel.getInstance();
		// Registered here and removed in onDestroy, so the shared model stops calling back once
		// this screen is gone.
		friendModel.addObserver(this);// 监视器use friendModel

		// 获得主Activity传递过来的int数据
		int newFriends = this.getIntent().getIntExtra("NEW_FRIEND_NUM", 0);
		// 获得和添加朋友titleView
		super.initViews();
		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(R.string.title_addfriends);
		}
		if (actionView != null) {// 右键点击
			actionView.setOnClickListener(new TabActivityClickListener(this));
		}

		contactTabLayout = (RelativeLayout) findViewById(R.id.tab_i1);
		nickNameTabLayout = (RelativeLayout) findViewById(R.id.tab_i2);

		contactTab = (TextView) findViewById(R.id.tab_tv1);
		nickNameTab = (TextView) findViewById(R.id.tab_tv2);

		badgeView = (TextView) findViewById(R.id.tab_badge);

		// The badge shows NEW_FRIEND_NUM from the starting intent, and is hidden for 0 or when the
		// extra is missing.
		if (newFriends > 0) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText(String.valueOf(newFriends));
		} else {
			badgeView.setVisibility(View.GONE);
		}

		pager = (ViewPager) findViewById(R.id.tab_vp);

		pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());

		pager.setAdapter(pagerAdapter);

		pager.setOnPageChangeListener(new TabPageChangeListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.stopRefreshTimer();
		// smsReceiver is non-null only after a one-key tap, so unregistering is skipped otherwise.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		friendModel.deleteObserver(this);
		friendModel.reloadFromCache();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key down is consumed: it sends the pending invites or finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.sendSmsInvite();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 最核心的传递事件在这里
	@Override
	public void update(Observable observable, Object obj) {
		// Add-friend and contact-fetch results go through postRunnable. Bind, failure and error
		// stop the timer and progress directly.
		if (observable instanceof FriendModel) {
			if (obj == JsonRpcState.BINDMOBILE_SUCCESS) {
				this.stopRefreshTimer();
				this.dismissProgress();
				friendModel.refreshFriends(false);
			} else if (obj == JsonRpcState.ADDFRIEND_SUCCESS) {
				postRunnable(new TabInitTask(this));
			} else if (obj == JsonRpcState.GETFRIEND_CONTECT_SUCCESS) {
				postRunnable(new TabRefreshTask(this));
			} else if (obj == JsonRpcState.FAILED) {
				this.stopRefreshTimer();
				this.dismissProgress();
				// FAILED shows the model's description when it has text, and otherwise the generic
				// server_failure message; any other state is ignored.
				if (friendModel.description != null
						&& friendModel.description.length() > 0) {
					showToast(friendModel.description);
				} else {
					showToast(R.string.server_failure);
				}
			} else if (obj == JsonRpcState.ERROR) {
				this.stopRefreshTimer();
				this.dismissProgress();
				showToast(R.string.server_error);
			}
		}
	}

}
