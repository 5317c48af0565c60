/*
 * Shows the list of received image messages held by the shared HomeModel, and a full-screen viewer
 * that opens one message at a time. A list tap goes through onPositionChanged, which opens type 4
 * or 5 messages and marks stale ones type 9 in MessageDao. A tap on the open image then starts a
 * one-second countdown through ImageTapListener and CountdownTick, and finishMessage closes the
 * viewer. Each message's type field is the shared state: onProgress, the countdown and the tap
 * handlers change it and then redraw through the adapter. onCreate must run before onCreateView,
 * which builds the adapter from dataManager.
 */
package me.alvovia.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.alvovia.activity.BaseFragment;
import me.alvovia.activity.MainActivity;
import me.alvovia.callback.IndexListener;
import me.alvovia.config.AppPreferences;
import me.alvovia.config.MessageDao;
import me.alvovia.datamanager.DataState;
import me.alvovia.lib.Msg;
import me.alvovia.lib.User;
import me.alvovia.modle.HomeModel;
import me.alvovia.modle.LoginModel;
import me.alvovia.util.CommonUtil;
import me.alvovia.util.ImageLoader;
import me.alvovia.util.Logger;
import me.alvovia.util.Program;
import me.alvovia.util.ProgressListener;
import me.alvovia.util.TimeUtil;
import me.alvovia.view.util.MessageImageView;
import me.alvovia.view.util.SimplePullDownViewMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements IndexListener, ProgressListener {
    private final String TAG = "HomeFragment";
        /**
         * The viewer widgets are looked up on the host activity in onCreateView. countdownText
         * shows the open message's seconds on each countdown tick.
         */
        TextView countdownText;
        HomeListAdapter adapter;
        MessageImageView messageImageView;
        HomeModel dataManager;
        /**
         * ImageTapListener creates this lazily, and onPause cancels it.
         */
        Timer timer;
        /**
         * The single countdown scheduled on timer. It is replaced on each image tap and cancelled
         * by CountdownTick once no message is counting down.
         */
        TimerTask timerTask;
        ListView listView;
        private final int batchSize = 5;
        RelativeLayout contentLayout;
        SimplePullDownViewMsg pullDownView;
        private boolean introduceSeen = false;

    /**
     * Enters full screen and reveals the viewer layout; the callers set the image tag and start
     * loading right after.
     */
    private void showImageView(){
        CommonUtil.enterFullScreen(getActivity());
        this.contentLayout.setVisibility(View.VISIBLE);
        this.pullDownView.setImageViewIsShow(true);
    }

    private void updateTabIcon() {
        // introduceSeen only decides whether the tab also shows the right-hand drawable.
        if(this.introduceSeen) {
            this.contentView.setCompoundDrawablesWithIntrinsicBounds(2130837650, 0, 0, 0);
        } else {
            this.contentView.setCompoundDrawablesWithIntrinsicBounds(2130837650, 0, 2130837633, 0);
        }
    }

    /**
     * Hands the item list to the host's unread counter; the cast requires the host to be
     * MainActivity.
     */
    void showMessages(List list){
        ((MainActivity)getActivity()).updateUnreadCount(list);
    }

    /**
     * Posts the close rather than hiding inline; CountdownTick and onPositionSelected both end a
     * view through here.
     */
    void finishMessage(final Msg msg){
        post(new HideImageRunnable(this,msg));
    }

    void showNoticeToast() {
        showToast(2131296435);
    }

    /**
     * Retries a send. The message id doubles as the send time so the retry keeps its id; when the
     * id is null or empty, the current time in milliseconds is used instead. Type goes back to 0
     * before the upload starts.
     */
    void resendMessage(Msg msg) {
        String uid = LoginModel.getInstance().getUid();
        String sendTime;
        if (msg.msgId != null && msg.msgId.length() != 0) {
            sendTime = msg.msgId;
        } else {
            sendTime = String.valueOf(new Date().getTime());
        }
        msg.type = 0;
        this.dataManager.uploadImage(Uri.parse(msg.imageUrl), uid, msg.receiverIds, msg.jsonData, String.valueOf(msg.seconds), sendTime, sendTime);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Posts LoadDataRunnable for the list work. Only when the host is MainActivity does it also
     * clear the new-message notification.
     */
    public final void onLoadMore() {
        post(new LoadDataRunnable(this));
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity !=null && fragmentActivity instanceof MainActivity ){
            MainActivity mainActivity = (MainActivity)fragmentActivity;
            mainActivity.cancelNewMessageNotification();
        }
    }

    public final void refreshList() {
        Logger.info("HomeFragment", "~~~~~~~~~ refHomeListView() ~~~~~~~~~~~~~~");
        this.adapter.notifyDataSetChanged();
        this.pullDownView.finishRefresh(0);
    }

    /**
     * Success, failure and error all end the same way, by redrawing the list and closing the
     * pull-down state.
     */
    public final void onUpdateSuccess() {
        Logger.info("HomeFragment", "~~~~~~~~~ update() SUCCESS ~~~~~~~~~~~~~~");
        this.refreshList();
    }

    public final void onUpdateFailed() {
        Logger.info("HomeFragment", "~~~~~~~~~ update() FAILED ~~~~~~~~~~~~~~");
        this.refreshList();
    }
    public final void onUpdateError() {
        Logger.info("HomeFragment", "ERROR");
        this.refreshList();
    }

    /**
     * Inflates the list layout, but contentLayout, countdownText and messageImageView are found on
     * the activity. The activity's layout must already hold them, or the call after each lookup
     * throws a NullPointerException.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("HomeFragment", "onCreateView()");
        View contentView = inflater.inflate(2130903075, container, false);
        this.bindViews(contentView);
        View slideLayout = contentView.findViewById(2131361919);
        if(null != slideLayout) {
            slideLayout.setBackgroundResource(2130837630);
        }

        // The inherited contentView is only styled when it is set.
        if(this.contentView != null) {
            this.updateTabIcon();
            this.contentView.setText(2131296414);
            this.contentView.setBackgroundResource(2130837660);
        }
        this.pullDownView = (SimplePullDownViewMsg)contentView.findViewById(2131361920);
        this.pullDownView.setShowImgListener(this);
        this.pullDownView.setRefreshListioner(new PullRefreshListener(this));
        this.listView = (ListView)contentView.findViewById(2131361921);
        // The adapter gets the model's item list. Other methods change the entries' fields in
        // place and then call notifyDataSetChanged to redraw.
        this.adapter = new HomeListAdapter(this.getActivity(), this.listView, this.dataManager.getDataManager().getItems());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new HomeItemClickListener(this));
        this.contentLayout = (RelativeLayout)this.getActivity().findViewById(2131361950);
        this.contentLayout.setAlwaysDrawnWithCacheEnabled(true);
        this.countdownText = (TextView)this.getActivity().findViewById(2131361952);
        this.messageImageView = (MessageImageView)this.getActivity().findViewById(2131361951);
        this.messageImageView.setWillNotCacheDrawing(true);
        // Taps on the open image go to ImageTapListener, which starts the countdown using the
        // position tag set in onPositionChanged.
        messageImageView.setShowImageListener(new ImageTapListener(this));
        return contentView;
    }

    public final void refreshListAndScroll() {
        post(new RefreshAndScrollRunnable(this));
    }

    @Override
    public final void onActivityResult(int requestCode,int resultCode,Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10001 is the code ReplayStarter uses to start ReplayCameraActivity; only RESULT_OK
        // carries a picture to send.
        if(requestCode == 10001) {
            if(resultCode == Activity.RESULT_OK) {
                this.handleIntentResult(intent);
            }
        } else if(requestCode == 203) {
            // Same introduceSeen rule as onCreate, rechecked after request 203 returns.
            if(this.contentView != null) {
                String versionName = Program.getInstance().getVersionName();
                String introduceVersion = AppPreferences.getInstance().getShowIntroduceVersion();
                if(versionName.equals(introduceVersion)) {
                    this.introduceSeen = true;
                } else {
                    this.introduceSeen = false;
                }

                this.updateTabIcon();
            }

            // Refreshes the unread count and redraws, whatever the result code.
            this.showMessages(this.dataManager.getDataManager().getItems());
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dataManager must be set here, before onCreateView builds the adapter from its items.
        this.dataManager = HomeModel.getInstance();
        String versionName = Program.getInstance().getVersionName();
        String introduceVersion = AppPreferences.getInstance().getShowIntroduceVersion();
        // introduceSeen is true only when the running version equals the stored introduce version.
        if(versionName.equals(introduceVersion)) {
            this.introduceSeen = true;
        } else {
            this.introduceSeen = false;
        }

    }

    /**
     * Image loader callback. Only the first message whose imageUrl equals targetPath is updated. A
     * progress of exactly 100000 sets type 5; any other value sets 13.
     */
    @Override
    public final void onProgress(String targetPath, int progress) {
        Logger.info("HomeFragment", "~~~~~~~~~ onImageReady() ~~~~~~~~~");
        List msgList = dataManager.getDataManager().getItems();
        int count = msgList.size();

        boolean stillLoading = false;
        for(int i = 0; i < count ; ++i) {
            Msg msg = (Msg)msgList.get(i);
            if(msg.imageUrl != null && msg.imageUrl.equals(targetPath)) {
                if(progress == ImageLoader.getInstance().loadedStatus) {
                    msg.type = 5;
                }else{
                    msg.type = 13;
                }

                adapter.notifyDataSetChanged();
                // Checks every entry, not just the matched one. For example, after this entry
                // becomes 5, another entry still at type 10 keeps the listener registered.
                for(int j = 0; j < count; ++j) {
                    Msg other = (Msg)msgList.get(j);
                    if(other.type == 10) {
                        stillLoading = true;
                    }
                }

                // no image is still downloading
                if(!stillLoading) {
                    ImageLoader.getInstance().removeListener(this);
                    Logger.info("HomeFragment", "stop listener imagedownload ~~~~~~~~~~~~~");
                }
                return;
            }
        }
    }

    @Override
    public final void onPositionChanged(int position) {
        List items = this.dataManager.getDataManager().getItems();
        // Positions outside 0..size-1 are ignored.
        if(items.size() > position && position >= 0) {
            Msg msg = (Msg)items.get(position);
            Logger.info("HomeFragment", "startShowImg() msg.type: " + msg.type);
            // A type 4 message opens only while it is younger than the photo lifetime. Otherwise
            // it becomes type 9 and is redrawn, a toast shows the lifetime in hours, and the new
            // type is saved.
            if(msg.type == 4) {
                long createTime = TimeUtil.parseMillis(msg.time);
                long now = (new Date()).getTime();
                long overTime = LoginModel.getInstance().getPhotoOverTime();
                // Example: with a lifetime of 86,400,000 ms, a message made 25 hours ago is
                // 90,000,000 ms old. It fails this check and expires, and the toast shows
                // 86,400,000/1000/60/60 = 24.
                if(now - createTime < overTime) {
                    this.showImageView();
                    // ImageTapListener later uses this position tag to find which message is open.
                    this.messageImageView.setTag(2131361793, Integer.valueOf(position));
                    this.messageImageView.setVisibility(View.GONE);
                    ImageLoader.getInstance().loadImage(msg.imageUrl, this.messageImageView);
                } else {
                    msg.type = 9;
                    this.adapter.notifyDataSetChanged();
                    Toast.makeText(this.getActivity(), String.format(this.getResources().getString(2131296433), Long.valueOf(LoginModel.getInstance().getPhotoOverTime()/1000/60/60)), Toast.LENGTH_SHORT).show();
                    MessageDao.getInstance().updateTypeAndSeconds(msg.type, msg.seconds, msg.msgId, msg.msgId);
                }
            } else if(msg.type == 5) {
                this.showImageView();
                this.messageImageView.setTag(2131361793, Integer.valueOf(position));
                this.messageImageView.setVisibility(View.GONE);
                ImageLoader.getInstance().loadImage(msg.imageUrl, this.messageImageView);
                ((MainActivity)this.getActivity()).decrementUnreadCount();
            } else if(msg.type == 8) {
                msg.type = 9;
                this.adapter.notifyDataSetChanged();
                Toast.makeText(this.getActivity(), String.format(this.getResources().getString(2131296433), Long.valueOf(LoginModel.getInstance().getPhotoOverTime()/1000/60/60)), Toast.LENGTH_SHORT).show();
                MessageDao.getInstance().updateTypeAndSeconds(msg.type, msg.seconds, msg.msgId, msg.msgId);
                String uid = LoginModel.getInstance().getUid();
                dataManager.deleteMessage(uid, msg.msgId);
            }

        }
    }

    public final void loadData() {
        Logger.info("HomeFragment", "~~~~~~~~~~~ initData() ~~~~~~~~~~~~~");
        // Skips while a request is running, so repeated pulls from PullRefreshListener do not
        // start a second request.
        if(this.dataManager.getDataManager().getState() != DataState.REQUESTING) {
            String uid = LoginModel.getInstance().getUid();
            this.dataManager.requestReceiveImage(uid);
        }
    }

    @Override
    public final void onPositionSelected(int position) {
        // Taps only close the viewer while it is shown.
        if(this.contentLayout.getVisibility() == View.VISIBLE) {
            List items= this.dataManager.getDataManager().getItems();
            if(items.size() > position && position >= 0) {
                this.finishMessage((Msg)items.get(position));
            }

        }
    }

    /**
     * Builds and sends a picture from the extras of a 10001 result. The image is uploaded with the
     * encoded invite list, then added as a local message with the plain list, and the list is
     * redrawn. The intent must carry data, because imageUri.toString() is called on it.
     */
    public final void handleIntentResult(Intent intent) {
        if(intent != null) {
            String uid = LoginModel.getInstance().getUid();
            String receiveUid = intent.getStringExtra("RECEIVE_UID");
            String receiveName = intent.getStringExtra("RECEIVE_NAME");
            String receiveHead = intent.getStringExtra("RECEIVE_HEAD");
            String second = intent.getStringExtra("SECOND");
            String sendTime = intent.getStringExtra("INVIENT_TIME");
            // Without a send time, the current epoch seconds are used; for example, 12,345,678 ms
            // gives "12345".
            if(sendTime == null || sendTime.length() == 0) {
                sendTime = String.valueOf((new Date()).getTime()/1000);
            }

            Uri imageUri = intent.getData();
            String title = intent.getStringExtra("INVIENT_NAME");
            String inviteSnsAccount = null;
            String encodeInviteSns = null;
            List inviteList = intent.getParcelableArrayListExtra("INVIENT_LIST");
            if(inviteList != null && inviteList.size() > 0) {
                JSONArray inviteJsonArray = new JSONArray();
                //加密
                JSONArray encodeInviteJson = new JSONArray();

                // Each user becomes {snsaccount, logintype 5} twice: once in plain form and once
                // with the account passed through CommonUtil.encodeSignature.
                for(User user : (List<User>) inviteList) {
                    JSONObject inviteJson = new JSONObject();
                    //加密
                    JSONObject encodeInviteObj = new JSONObject();
                    try {
                        String value = null;
                        // A phone that is null, empty or the text "null" falls back to the first
                        // alias, so aliasList must then be non-empty.
                        if(user.phone == null || user.phone.length() == 0 || user.phone.equals("null")){
                            // 如果phone为空,取SnsAccount第一个
                            value = (String)user.aliasList.get(0);
                        }else{
                            value = user.phone;
                        }
                        inviteJson.putOpt("snsaccount", value);
                        //加密
                        encodeInviteObj.putOpt("snsaccount", CommonUtil.encodeSignature(value));
                        inviteJson.put("logintype", 5);
                        encodeInviteObj.put("logintype", 5);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    inviteJsonArray.put(inviteJson);
                    //加密
                    encodeInviteJson.put(encodeInviteObj);
                    // Both strings are rebuilt after each user, so after the loop they hold every
                    // user; they stay null when the list is null or empty.
                    inviteSnsAccount = inviteJsonArray.toString();
                    encodeInviteSns = encodeInviteJson.toString();
                }
            }
            // Picks the display name. With no receiver uid it is the title; with both a name A and
            // a title B it becomes "A,B".
            if(receiveUid == null || receiveUid.length() == 0) {
                receiveName = title;
            } else {
                if(title != null && title.length() > 0) {
                    receiveName = receiveName + "," + title;
                }
            }

            // The server gets the encoded invite list, while the local copy below keeps the plain
            // one.
            HomeModel.getInstance().uploadImage(imageUri, uid, receiveUid, encodeInviteSns, second, sendTime, sendTime);

            // A missing duration counts as 0 seconds; a non-numeric one throws
            // NumberFormatException.
            int seconds = second == null ? 0 : Integer.parseInt(second);
            HomeModel.getInstance().addLocalMsg(receiveName, receiveUid,receiveHead, title, inviteSnsAccount, imageUri.toString(), seconds, sendTime);
            this.refreshListAndScroll();
        }

    }

    @Override
    public final void onResume() {
        Logger.info("HomeFragment", "onResume()");
        super.onResume();
        this.post(new RefreshListRunnable(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Timer.cancel also discards the scheduled ProgressTimerTask, so no countdown ticks while
        // the fragment is paused.
        if(this.timer !=null){
            this.timer.cancel();
            // A cancelled Timer takes no new task; ImageTapListener makes a new one.
            this.timer = null;
        }

        // Only a screen that goes away drops the model: on every pause, the main screen and this
        // fragment would keep the old one while the rest of the app got a new one.
        if(this.getActivity().isFinishing()) HomeModel.reset();
    }
}
