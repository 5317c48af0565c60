package me.alvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.alvovia.R;
import me.alvovia.broadcast.ContectModifyBaseReceiver;
import me.alvovia.datamanager.DataState;
import me.alvovia.lib.Links;
import me.alvovia.lib.Msg;
import me.alvovia.lib.ReadedMsg;
import me.alvovia.lib.UpgradeInfo;
import me.alvovia.modle.FindFriendModel;
import me.alvovia.modle.FriendModel;
import me.alvovia.modle.HomeModel;
import me.alvovia.modle.JsonRpcModel;
import me.alvovia.modle.LoginModel;
import me.alvovia.modle.LogoutModel;
import me.alvovia.modle.ServiceModel;
import me.alvovia.service.KakaService;
import me.alvovia.config.AppPreferences;
import me.alvovia.config.MessageDao;
import me.alvovia.config.ReadedDao;
import me.alvovia.config.RecentUserDao;
import me.alvovia.util.CommonUtil;
import me.alvovia.util.Logger;
import me.alvovia.util.Program;
import me.alvovia.view.AddFriendTabActivity;
import me.alvovia.view.CameraFragment;
import me.alvovia.view.EditPhotoAcitivity;
import me.alvovia.view.EditTextDialogFragment;
import me.alvovia.view.FriendsFragment;
import me.alvovia.view.HomeFragment;
import me.alvovia.view.SettingActivity;
import me.alvovia.view.cache.CacheDao;
import me.alvovia.view.cache.CacheUtil;
import me.alvovia.view.util.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends KakaFragmentActivity implements Observer {

    private final String logTag = "MainActivity";
    HomeFragment homeFragment;
    FriendsFragment friendFragment;
    private CameraFragment cameraFragment;

    private FragmentManager fragmentManager;
    ServiceModel dataModel;
    public HomeModel msgModel;
    private LoginModel accountModel;
    private LogoutModel sessionModel;

    public static int selectedTab = 2;
    private final int TAB_HOME = 0;
    private final int TAB_FRIEND = 1;
    private final int TAB_CAMERA = 2;

    private boolean cameraMode = false;
    private long lastBackPressTime = 0;

    private ContectModifyBaseReceiver contactModifyReceiver;

    private RelativeLayout leftTab;
    private View rightTab;
    private TextView leftLabel;
    private TextView rightLabel;
    private ImageView tabIcon;
    private View loadingView;
    private View frontView; // camera引导层
    TextView unreadBadge;
    public EditTextDialogFragment editTextDialog;

    private void showHomeTab(Intent intent) {
        CommonUtil.exitFullScreen(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ensureFragments();
        if (homeFragment == null) {
            homeFragment = (HomeFragment) Fragment.instantiate(this, HomeFragment.class.getName(), null);
            transaction.add(R.id.content, homeFragment, "home");
        } else {
            transaction.show(homeFragment);
        }
        hideFragment(transaction, friendFragment);
        hideFragment(transaction, cameraFragment);
        if (intent != null) {
            homeFragment.handleIntentResult(intent);
        }
        transaction.commit();
        selectTab(TAB_HOME);
    }

    private static boolean isNewerVersion(String current, String newVersion) {
        if (current == null || current.length() == 0)
            return true;

        try {
            JSONObject currentJson = new JSONObject(current);
            int curMajor = currentJson.optInt("_Major");
            int curMinor = currentJson.optInt("_Minor");
            int curBuild = currentJson.optInt("_Build");

            JSONObject newJson = new JSONObject(newVersion);
            int newMajor = newJson.optInt("_Major");
            int newMinor = newJson.optInt("_Minor");
            int newBuild = newJson.optInt("_Build");

            if (newMajor > curMajor || newMajor == curMajor && (newMinor > curMinor
                    || newMinor == curMinor && newBuild > curBuild)) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    private void selectTab(int tab) {
        Logger.info(logTag, "i: " + tab + "selectedType: " + selectedTab);
        switch (tab) {
        case TAB_HOME:
            cameraMode = false;
            selectedTab = TAB_HOME;
            leftTab.setBackgroundResource(R.drawable.tab_left_selector);
            rightTab.setBackgroundResource(2130837599);
            leftLabel.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.home_tab_selector, 0, 0, 0);
            rightLabel.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.camera_tab_disable, 0, 0, 0);
            leftLabel.setText(R.string.home_tab);
            rightLabel.setText(R.string.pic_tab);
            tabIcon.setImageResource(R.drawable.left_nav_selector);
            leftLabel.setTextColor(getResources().getColor(2131165190));
            rightLabel.setTextColor(getResources().getColor(R.color.title_bg));
            break;

        case TAB_CAMERA:
            cameraMode = false;
            selectedTab = TAB_CAMERA;
            leftTab.setBackgroundResource(R.drawable.tab_background_gray);
            rightTab.setBackgroundResource(R.drawable.tab_background_gray);
            leftLabel.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.home_tab_selected, 0, 0, 0);
            rightLabel.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.camera_tab_disable, 0, 0, 0);
            leftLabel.setText(R.string.home_tab);
            rightLabel.setText(R.string.pic_tab);
            tabIcon.setImageResource(R.drawable.left_nav_btn);
            leftLabel.setTextColor(getResources().getColor(R.color.title_bg));
            rightLabel.setTextColor(getResources().getColor(R.color.title_bg));
            break;

        case TAB_FRIEND:
            cameraMode = false;
            selectedTab = TAB_FRIEND;
            leftTab.setBackgroundResource(2130837599);
            rightTab.setBackgroundResource(R.drawable.tab_right_selector);
            leftLabel.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.home_tab_selected, 0, 0, 0);
            rightLabel.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.camera_tab_selector, 0, 0, 0);
            leftLabel.setText(R.string.home_tab);
            rightLabel.setText(R.string.pic_tab);
            tabIcon.setImageResource(R.drawable.left_nav_selector);
            leftLabel.setTextColor(getResources().getColor(R.color.title_bg));
            rightLabel.setTextColor(getResources().getColor(2131165189));
            break;
        }
    }

    // Refreshes the friend list with the new friends and cancels their notification
    static void updateNewFriends(MainActivity activity) {
        if (activity.friendFragment != null) {
            List newFriends = activity.dataModel.getNewFriends();
            activity.friendFragment.updateHeaderIcon(newFriends);
        }
        activity.postRunnable(new CancelFriendsNotificationRunnable(activity));
    }

    /**
     * 切换到 选中的 标签
     */
    private void showSelectedTab() {
        if (selectedTab == TAB_HOME) {
            showHomeTab(null);
        } else if (selectedTab == TAB_FRIEND) {
            showFriendTab();
        } else {
            switchToCamera();
        }
    }

    private void ensureFragments() {
        if (homeFragment == null) {
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
        }
        if (friendFragment == null) {
            friendFragment = (FriendsFragment) fragmentManager.findFragmentByTag("friend");
        }
        if (cameraFragment == null) {
            cameraFragment = (CameraFragment) fragmentManager.findFragmentByTag("camera");
        }
    }

    private void showCameraTab() {
        CommonUtil.enterFullScreen(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ensureFragments();
        if (cameraFragment == null) {
            cameraFragment = (CameraFragment) Fragment.instantiate(this, CameraFragment.class.getName(), null);
            transaction.add(R.id.content, cameraFragment, "camera");
        } else {
            transaction.show(cameraFragment);
        }
        hideFragment(transaction, friendFragment);
        hideFragment(transaction, homeFragment);
        if (cameraMode == true) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    private void switchToCamera() {
        showCameraTab();
        selectTab(TAB_CAMERA);
    }

    private void showFriendTab() {
        CommonUtil.exitFullScreen(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ensureFragments();
        if (friendFragment == null) {
            friendFragment = (FriendsFragment) Fragment.instantiate(this, FriendsFragment.class.getName(),
                    null);
            transaction.add(R.id.content, friendFragment, "friend");
        } else {
            transaction.show(friendFragment);
        }
        hideFragment(transaction, homeFragment);
        hideFragment(transaction, cameraFragment);
        transaction.commit();
        selectTab(TAB_FRIEND);
    }

    /**
     * 合并链接消息
     */
    final void mergeLinksMessages() {
        List<Links> links = dataModel.getNewLinks();
        int number = 0;
        if (links != null && links.size() > 0) {
            List<Msg> msgs = msgModel.getDataManager().getItems();
            for (Links link : links) {
                boolean add = true;
                for (Msg msg : msgs) {
                    if (msg.type == 16) {
                        if (((Links) msg).url != null && ((Links) msg).url.equals(link.url)) {
                            add = false;
                        }
                    }
                }
                if (add) {
                    msgModel.getDataManager().getItems().add(0, link);
                    ++number;
                }
            }

            if (homeFragment != null) {
                homeFragment.refreshListAndScroll();
            }

            dataModel.getNewLinks().clear();

            int count = 0;
            CharSequence current = unreadBadge.getText();
            if (current != null && current.length() > 0) {
                try {
                    count = Integer.parseInt(current.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            count += number;
            if (count > 0) {
                unreadBadge.setVisibility(View.VISIBLE);
                unreadBadge.setText(String.valueOf(count));
            }
        }
        postRunnable(new CancelLinksNotificationRunnable(this));
    }

    /**
     * 合并加我好友消息
     */
    final void mergeAddMeMessages() {
        List<Msg> addMeMsgs = dataModel.getAddMeMsgs();
        int number = 0;
        if (addMeMsgs != null && addMeMsgs.size() > 0) {
            List<Msg> msgs = msgModel.getDataManager().getItems();
            for (Msg addMeMsg : addMeMsgs) {
                boolean add = true;
                for (Msg msg : msgs) {
                    if ((msg.type == 14 || msg.type == 15)
                            && addMeMsg.receiverIds != null && addMeMsg.receiverIds.equals(msg.receiverIds)) {
                        add = false;
                    }
                }
                if (add) {
                    msgModel.getDataManager().getItems().add(0, addMeMsg);
                    ++number;
                }
            }

            if (homeFragment != null) {
                homeFragment.refreshListAndScroll();
            }

            dataModel.getAddMeMsgs().clear();

            int count = 0;
            CharSequence current = unreadBadge.getText();
            if (current != null && current.length() > 0) {
                try {
                    count = Integer.parseInt(current.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            count += number;
            if (count > 0) {
                unreadBadge.setVisibility(View.VISIBLE);
                unreadBadge.setText(String.valueOf(count));
            }
        }
        postRunnable(new CancelAddMeNotificationRunnable(this));
    }

    private void logout() {
        stopService(new Intent(this, KakaService.class));
        ServiceModel.getInstance().release();
        FindFriendModel.getInstance().release();
        FriendModel.getInstance().release();
        HomeModel.reset();
        AppPreferences.getInstance().setVersion(null);
        String key = CacheUtil.concat("", "account_LoginSNSAccount");
        CacheDao.getInstance().deleteByKey(key);
        ReadedDao.getInstance().close();
        MessageDao.getInstance().close();
        RecentUserDao.getInstance().close();
        CacheDao.getInstance().close();
        LoginModel.getInstance().closeConnection();
        LoginModel.getInstance().clearLogin();
        postRunnable(new CancelAllNotificationsRunnable(this));
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public final void startPhotoEdit(Uri uri) {
        Intent intent = new Intent(this, EditPhotoAcitivity.class);
        if (uri != null)
            intent.setData(uri);
        startActivityForResult(intent, 202);
    }

    public final void showEditTextDialog(String title, String tip, View.OnClickListener onClickListener) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("edittextdialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
        editTextDialog = EditTextDialogFragment.newInstance(title, tip);
        editTextDialog.setButtonListener(onClickListener);
        editTextDialog.show(transaction, "edittextdialog");
    }

    public final void updateUnreadCount(List<Msg> datas) {
        Logger.info(logTag, "upDateUnreadNumMsg()");
        int number = 0;
        for (Msg msg : datas) {
            if (msg.type == 5 || msg.type == 13
                    || msg.type == 10)
                ++number;
        }

        if (number > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
        unreadBadge.setText(String.valueOf(number));
    }

    public final void decrementUnreadCount() {
        if (unreadBadge.isShown()) {
            int count = Integer.parseInt(unreadBadge.getText().toString()) - 1;
            if (count <= 0) {
                unreadBadge.setVisibility(View.GONE);
            } else {
                unreadBadge.setText(String.valueOf(count));
            }
        }
    }

    public void gotoCamraTab(View view) {
        if (selectedTab != TAB_CAMERA && cameraMode != true) {
            HomeModel.getInstance().clearCached();
            switchToCamera();
            updateUnreadCount(msgModel.getDataManager().getItems());
            if (dataModel.getAddMeMsgs() != null) {
                dataModel.getAddMeMsgs().clear();
            }
            if (dataModel.getNewLinks() != null) {
                dataModel.getNewLinks().clear();
            }
        } else {
            cameraFragment.takePhoto();
        }
    }

    public void gotoFriendTab(View view) {
        if (cameraMode != true) {
            showFriendTab();
            updateUnreadCount(msgModel.getDataManager().getItems());
            if (dataModel.getAddMeMsgs() != null) {
                dataModel.getAddMeMsgs().clear();
            }
            if (dataModel.getNewLinks() != null) {
                dataModel.getNewLinks().clear();
            }
        }
    }

    public void gotoHomeTab(View view) {
        if (cameraMode == true) {
            showSelectedTab();
        } else {
            showHomeTab(null);
        }
    }

    public final void enterCameraMode() {
        cameraMode = true;
        showCameraTab();

        leftTab.setBackgroundResource(R.drawable.tab_background_gray);
        rightTab.setBackgroundResource(R.drawable.tab_background_gray);
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.camera_back_selector, 0, 0, 0);
        rightLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        leftLabel.setText(R.string.Go_to_frienddongtai);
        rightLabel.setText(null);
        tabIcon.setImageResource(R.drawable.left_nav_btn);
        leftLabel.setTextColor(getResources().getColor(R.color.title_bg));
    }

    public final void cancelNewMessageNotification() {
        postRunnable(new CancelMessageNotificationRunnable(this));
    }

    public final void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 启动修剪图片页面后的回调处理 启动发布截图页面后的回调处理
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Logger.info(logTag, "#### onActivityResult() #####");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 202) {
            if (resultCode == RESULT_OK) {
                accountModel = LoginModel.getInstance();
                showHomeTab(data);
            }
        } else if (requestCode == 201) {
            if (resultCode == RESULT_OK && data != null) {
                startPhotoEdit(data.getData());
            }
        } else if (requestCode == 209) {
            if (resultCode == RESULT_OK) {
                switchToCamera();
            }
        } else if (resultCode == RESULT_OK) {
            gotoHomeTab(null);
        }
    }

    // regist the onclick method of frontview
    public void onClickFrontViewListener(View view) {
        if (frontView != null) {
            AppPreferences.getInstance().clearRemindCamera();
            frontView.setVisibility(View.GONE);
        }
    }

    /**
     * 好友邀请信息里的右侧按钮 回调函数
     */
    public void onClickMsgRightBtnListener(View view) {
        Object object = view.getTag();
        if (object != null) {
            int position = (Integer) object;
            List<Msg> datas = msgModel.getDataManager().getItems();
            Msg msg = datas.get(position);
            if (msg.type == 14) {
                String uid = LoginModel.getInstance().getUid();
                msgModel.acceptInvite(uid, msg.receiverIds, "");
            }
        }
    }

    /**
     * 好友页面里的右侧按钮addFriend的回调函数
     */
    public void onClickRightBtnListener(View view) {
        if (selectedTab == TAB_FRIEND) {
            Intent intent = new Intent(this, AddFriendTabActivity.class);
            List friends = ServiceModel.getInstance().getNewFriends();
            if (friends != null && friends.size() > 0) {
                intent.putExtra("NEW_FRIEND_NUM", friends.size());
            }
            startActivityFromFragment(friendFragment, intent, 212);
        } else if (selectedTab == TAB_HOME) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivityFromFragment(homeFragment, intent, 203);
        }
    }

    /**
     * 创建Activity会调用此方法获得数据或初始化一些变量等
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(logTag, "onCreate()");
        setContentView(R.layout.main);

        // set flags
        if (Build.VERSION.SDK_INT != 10 && Build.VERSION.SDK_INT != 9) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // savedInstance not null only after kill and restart activity
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("TAB_INDEX", TAB_HOME);
        }

        // get the accountModel,dataModel,sessionModel, msgModel
        accountModel = LoginModel.getInstance();
        sessionModel = LogoutModel.getInstance();
        dataModel = ServiceModel.getInstance();
        msgModel = HomeModel.getInstance();

        sessionModel.addObserver(this);

        // init the fragmentmanager
        fragmentManager = getSupportFragmentManager();

        loadingView = findViewById(R.id.split);

        // camera prompt layout
        frontView = findViewById(R.id.frontview);
        if (AppPreferences.getInstance().isRemindCamera()) {
            frontView.setVisibility(View.VISIBLE);
        } else {
            frontView.setVisibility(View.GONE);
        }

        unreadBadge = (TextView) findViewById(R.id.home_nav_badge);
        leftTab = (RelativeLayout) findViewById(R.id.tab_home_panel);
        leftLabel = (TextView) findViewById(R.id.tab_home_label);
        rightTab = findViewById(R.id.tab_camera_panel);
        rightLabel = (TextView) findViewById(R.id.tab_camera_label);
        tabIcon = (ImageView) findViewById(R.id.tab_camera_icon);

        String path = Logger.readAndUploadLog();
        if (path != null && path.length() > 0) {
            sessionModel.logout(LoginModel.getInstance().getUid(), path);
        }

        UpgradeInfo newVersion = LoginModel.getInstance().getUpgradeInfo();
        String version = AppPreferences.getInstance().getVersion();
        if (newVersion != null && isNewerVersion(version, newVersion.version)) {
            postRunnable(new ShowDialogRunnable(this));
        }

        if (contactModifyReceiver == null) {
            contactModifyReceiver = new ContectModifyBaseReceiver();
            IntentFilter filter = new IntentFilter("me.kaka.activity.contect.modify");
            registerReceiver(contactModifyReceiver, filter);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        DialogHelper builder = new DialogHelper(this);
        switch (id) {
        case 10006:
            UpgradeInfo versionInfo = LoginModel.getInstance().getUpgradeInfo();

            dialog = builder.createMessageDialog(
                    versionInfo.upgradeTip, new OpenUpdateUrlListener(this, versionInfo),
                    new IgnoreUpdateListener(this, versionInfo));
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sessionModel.deleteObserver(this);
        selectedTab = -1;

        if (contactModifyReceiver != null) {
            unregisterReceiver(contactModifyReceiver);
        }
        releaseViews(findViewById(R.id.root));
    }

    /**
     * 点击Back键会调用此方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (cameraMode == true) {
            showSelectedTab();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            /**
             * 3秒内点两次，结束所有activity
             */
            if (currentTime - lastBackPressTime > 3 * 1000) {
                Toast.makeText(getApplicationContext(), R.string.press_again_exit,
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                selectedTab = -1;
                Program.getInstance().finishAllActivities();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 观察者模型 页面失焦时调用此方法 使用场合为不需要刷新数据等操作
     */
    @Override
    protected void onPause() {
        Logger.info(logTag, "onPause()");
        super.onPause();
        accountModel.deleteObserver(this);
        dataModel.deleteObserver(this);
        msgModel.deleteObserver(this);
    }

    /**
     * activity开始与用户进行交互时调用该方法 主要数据初始化，广播接收机制等
     */
    @Override
    protected void onResume() {
        Logger.info(logTag, "onResume()");
        super.onResume();

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        accountModel.addObserver(this);
        dataModel.addObserver(this);
        msgModel.addObserver(this);
        startService(new Intent(this, KakaService.class));
        showSelectedTab();

        DataState dataState = msgModel.getDataManager().getState();
        List<ReadedMsg> readedMsgs = dataModel.getReadedMsgs();
        if (dataState != DataState.EMPTY && (readedMsgs == null || readedMsgs.size() <= 0)) {
            if (dataModel.getReceivePhotoCount() > 0) {
                if (msgModel.getDataManager().getState() != DataState.REQUESTING) {
                    String uid = LoginModel.getInstance().getUid();
                    msgModel.requestReceiveImage(uid);
                }
            } else {
                mergeLinksMessages();
                mergeAddMeMessages();

            }
        } else {
            if (dataModel.getReadedMsgs() != null)
                dataModel.getReadedMsgs().clear();
            msgModel.queryMsgsFromDb();
        }
        Logger.info(logTag, "~~~~~~~~~~~~~ onresume() end ~~~~~~~~~~~~~~~");
    }

    /**
     * 保存存储选择界面
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("TAB_INDEX", selectedTab);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * 观察者对象 参数（发送第一消息的Model，Model 层状态）
     */
    @SuppressWarnings("unchecked")
    @Override
    public void update(Observable observable, Object data) {
        Logger.info(logTag, "~~~~~~~~~~~ update() ~~~~~~~~~~~~~");
        if (observable instanceof HomeModel) {
            if (data == JsonRpcModel.JsonRpcState.GETMESSAGE_DATEBASE_SUCCESS) {
                postRunnable(new RefreshRunnable(this));
            } else if (data == JsonRpcModel.JsonRpcState.GETMESSAGE_SUCCESS) {

                if (homeFragment != null) {
                    homeFragment.onLoadMore();
                } else {
                    postRunnable(new BindRunnable(this));
                    cancelNewMessageNotification();
                }
            } else if (data == JsonRpcModel.JsonRpcState.SENDPHOTO_SUCCESS) {
                postRunnable(new PhotoSentRunnable(this));
            } else if (data == JsonRpcModel.JsonRpcState.SENDPHOTO_FAILED) {
                postRunnable(new PhotoSendFailedRunnable(this));
            } else if (data == JsonRpcModel.JsonRpcState.SENDPHOTO_ERROR) {
                postRunnable(new PhotoSendErrorRunnable(this));
            } else if (data == JsonRpcModel.JsonRpcState.ADDFRINDS_SUCCESS) {
                postRunnable(new UpdateCountRunnable(this));
            } else if (data == JsonRpcModel.JsonRpcState.ADDFRINDS_FAILED) {
                postRunnable(new ShowNoticeRunnable(this));
            }
        } else if (observable instanceof LogoutModel) {
            if (data == JsonRpcModel.JsonRpcState.LOGOUT) {
                logout();
            }
        } else if (observable instanceof LoginModel) {
            if (data == JsonRpcModel.JsonRpcState.FAILED) {
                String msg = accountModel.description;
                if (msg != null && msg.length() > 0) {
                    showToast(msg);
                } else {
                    showToast(R.string.occur_error);
                }
                AppPreferences.getInstance().setPhoneNum(null);
                AppPreferences.getInstance().setPhoneNumOpenId(null);
                logout();
            }
        } else if (observable instanceof ServiceModel) {

            if (data == JsonRpcModel.JsonRpcState.RECEIVE_MESSAGE) {
                Logger.info(logTag, "~~~~~~~~~~~ update() ~~~~~~~~~~~~~ RECEIVE_MESSAGE ");
                if (msgModel.getDataManager().getState() != DataState.REQUESTING) {
                    String uid = LoginModel.getInstance().getUid();
                    msgModel.requestReceiveImage(uid);
                }
            } else {
                if (data == JsonRpcModel.JsonRpcState.RECEIVE_READED) {
                    List<ReadedMsg> readedMsgs = dataModel.getReadedMsgs();
                    List<Msg> msgs = HomeModel.getInstance().getDataManager().getItems();
                    for (ReadedMsg readedmsg : readedMsgs) {
                        for (Msg msg : msgs) {
                            if (readedmsg.msgId.equalsIgnoreCase(msg.msgId)
                                    && (msg.type == 1 || msg.type == 6)) {
                                if (readedmsg.readType == 0) {
                                    msg.type = 6;
                                } else if (readedmsg.readType == 1) {
                                    msg.type = 7;
                                }
                                break;
                            }
                        }
                    }
                    if (homeFragment != null) {
                        homeFragment.refreshListAndScroll();
                    }
                } else if (data == JsonRpcModel.JsonRpcState.RECEIVE_LINKS) {
                    mergeLinksMessages();
                } else if (data == JsonRpcModel.JsonRpcState.RECEIVE_ADDME_FRIENDS) {
                    mergeAddMeMessages();
                } else if (data == JsonRpcModel.JsonRpcState.RECEIVE_FRIENDS) {
                    postRunnable(new UpdateNewFriendsRunnable(this));
                }
            }
        }
    }
}
