/*
 * Settings screen for the logged-in account: nickname, avatar, bound email and phone, voice and
 * push switches, version check, and links to other screens. Most values are read from the
 * LoginModel singleton and AppPreferences in onCreate, while a per-screen SettingModel makes the
 * remote calls (loadSettings, uploadHead, updateName) and reports back through update. The
 * activity observes SettingModel only between onResume and onPause. Avatar changes pass through a
 * chain of activity results: an album or camera result goes to the crop screen, and the cropped
 * Uri is uploaded.
 */
package me.alvovia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import me.alvovia.R;
import me.alvovia.activity.KakaFragmentActivity;
import me.alvovia.config.AppPreferences;
import me.alvovia.cropimage.CropImageActivity;
import me.alvovia.lib.UpgradeInfo;
import me.alvovia.modle.JsonRpcModel;
import me.alvovia.modle.JsonRpcModel.JsonRpcState;
import me.alvovia.modle.LoginModel;
import me.alvovia.modle.SettingModel;
import me.alvovia.util.CaptureUriHolder;
import me.alvovia.util.ImageUtil;
import me.alvovia.util.Program;
import me.alvovia.view.util.DialogHelper;
import me.alvovia.view.util.ListDialogs;
import me.alvovia.view.util.SlipButton;

public class SettingActivity extends KakaFragmentActivity implements Observer {

	SettingModel settingModel;
	private TextView versionText;
	private TextView updateDot;
	private TextView introTip;
	ImageView avatarView;
	private SlipButton firstSwitch;
	private SlipButton secondSwitch;
	EditText nameEdit;
	private TextView bindEmailText;
	private TextView bindPhoneText;
	/**
	 * Cropped image Uri kept between the upload call and its UPLOAD_HEAD_SUCCESS notification,
	 * which reloads the avatar from it.
	 */
	private Uri photoUri;
	private View nameContainer;

	/**
	 * Request codes matched in onActivityResult, which also handles 200 and 201 for camera and
	 * album results.
	 */
	private final int REQUEST_CROP = 1001;
	private final int REQUEST_BIND_EMAIL = 1002;
	private final int REQUEST_BIND_PHONE = 1003;

	private void cropImage(Uri uri) {
		Intent intent = new Intent(this, CropImageActivity.class);

		Bundle bundle = new Bundle();
		// Asks the crop screen for a 200 by 200 output.
		bundle.putInt("outputX", 200);
		bundle.putInt("outputY", 200);
		intent.putExtras(bundle);

		intent.setData(uri);
		startActivityForResult(intent, REQUEST_CROP);
	}

	private void refreshEmailText() {
		String email = LoginModel.getInstance().getEmail();
		// An email that is missing, empty, or the literal text "null" counts as unbound and shows
		// the bind prompt with a marker icon.
		if (email == null || email.length() == 0 || email.equals("null")) {
			bindEmailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setting_new, 0);
			bindEmailText.setText(R.string.bind_email_account);
		} else {
			bindEmailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			bindEmailText.setText(email);
		}
	}

	public void checkNewVersionOnclick(View view) {

		// Dialog 10006 is built in onCreateDialog from the same upgrade info, so it is only shown
		// when that info exists.
		if (LoginModel.getInstance().getUpgradeInfo() == null)
			showToast(R.string.cur_is_newest_version);
		else
			showDialog(10006);
	}

	public void commentProbramOnclick(View view) {
		Intent intent = new Intent(this, CommonProbramActivity.class);
		startActivity(intent);
	}

	@Override
	public final void initViews() {
		super.initViews();
		titleView.setText(R.string.my_setting);
		titleView.setVisibility(View.VISIBLE);
	}

	public void feedbackOnclick(View view) {
		Intent intent = new Intent(this, FeedBackActivity.class);
		startActivity(intent);
	}

	public void introduceRenverixOnclick(View view) {
		Intent introIntent = new Intent(this, IntroduceActivity.class);
		startActivity(introIntent);
		// Hides the new-feature hint once the intro screen has been opened.
		if (introTip != null)
			introTip.setVisibility(View.GONE);
	}

	public void logoutOnclick(View view) {
		String logoutMessage = getResources().getString(R.string.logout_message);
		ListDialogs.showTitledListDialog(this, logoutMessage, null,
				getResources().getString(R.string.logout_sure),
				new SettingLogoutListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 200) {
			if (resultCode == RESULT_OK) {
				// A camera result carries no Uri of its own, so the capture target is read from
				// CaptureUriHolder.imageUri.
				cropImage(CaptureUriHolder.imageUri);
			}
		} else if (requestCode == 201) {
			if (resultCode == RESULT_OK && data != null) {
				cropImage(data.getData());
			}
		} else if (requestCode == REQUEST_CROP) {
			if (resultCode == RESULT_OK) {
				photoUri = data.getData();
				// Each upload gets a random UUID as its file name.
				String name = UUID.randomUUID().toString();
				String uid = LoginModel.getInstance().getUid();
				settingModel.uploadHead(uid, photoUri, name);
			}
		} else if (requestCode == REQUEST_BIND_EMAIL) {
			if (resultCode == RESULT_OK) {
				// The bind-email screen signals success with RESULT_OK, and the email is then read
				// again from LoginModel.
				refreshEmailText();
			}
		} else if (requestCode == REQUEST_BIND_PHONE) {
			if (resultCode == RESULT_OK && bindPhoneText != null) {
				// SettingBindPhoneActivity finishes with RESULT_OK after BINDMOBILE_SUCCESS, and
				// the new number is read back from LoginModel.
				String bindPhone = LoginModel.getInstance().getMobileNumber();
				bindPhoneText.setText(bindPhone);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClickBindEmailListener(View view) {
		String email = LoginModel.getInstance().getEmail();
		// Opening the bind screen is skipped when an email is already bound; this "null" check
		// ignores case.
		if (email != null && email.length() != 0 && !email.equalsIgnoreCase("null"))
			return;
		Intent intent = new Intent(this, BindEmailActivity.class);
		startActivityForResult(intent, REQUEST_BIND_EMAIL);
	}

	/**
	 * 绑定手机
	 */
	public void onClickBindPhoneListener(View view) {
		Intent intent = new Intent(this, SettingBindPhoneActivity.class);
		String bindPhone = LoginModel.getInstance().getMobileNumber();
		// An already bound number is passed as the "PHONE" extra, which SettingBindPhoneActivity
		// passes to its fragment as a preset.
		if (bindPhone != null && bindPhone.length() > 0 && !bindPhone.equals("null"))
			intent.putExtra("PHONE", bindPhone);
		startActivityForResult(intent, REQUEST_BIND_PHONE);
	}

	public void onClickClearMsgListener(View view) {
		String title = getResources().getString(R.string.msg_cache_message);
		String list[] = new String[1];
		list[0] = getResources().getString(R.string.clear_cache);
		ListDialogs.showTitledListDialog(this, title, list, "",
				new SettingClearCacheListener(this));
	}

	public void onClickModifyHeadListener(View view) {
		String[] items = new String[2];
		items[0] = getResources().getString(R.string.from_album);
		items[1] = getResources().getString(R.string.from_camera);
		String title = getResources().getString(R.string.select_photo_from);
		ListDialogs.showTitledListDialog(this, title, items, "",
				new SettingAvatarPickListener(this));
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);

		settingModel = new SettingModel();
		initViews();

		nameContainer = findViewById(R.id.setting_share);
		nameEdit = (EditText) findViewById(R.id.nickname_edittext);
		nameEdit.setText(LoginModel.getInstance().getUsername());
		nameEdit.setOnEditorActionListener(new SettingEditorActionListener(this));

		bindEmailText = (TextView) findViewById(R.id.bindemail_text);
		refreshEmailText();

		bindPhoneText = (TextView) findViewById(R.id.bindphone_text);
		String bindPhone = LoginModel.getInstance().getMobileNumber();
		if (bindPhone == null || bindPhone.length() == 0 || bindPhone.equals("null")) {
			bindPhoneText.setText(R.string.bind_phone_number);
		} else {				
			bindPhoneText.setText(bindPhone);
		}
		versionText = (TextView) findViewById(R.id.version_text);
		updateDot = (TextView) findViewById(R.id.update_dot);
		versionText.setText(Program.getInstance().getVersionName());
		if (LoginModel.getInstance().getUpgradeInfo() != null) {
			updateDot.setVisibility(View.VISIBLE);
		} else {
			updateDot.setVisibility(View.GONE);
		}

		avatarView = (ImageView) findViewById(R.id.avatar_image);

		firstSwitch = (SlipButton) findViewById(R.id.setting_first_switch);
		firstSwitch.setOnChangedListener(new SettingVoiceSwitchListener(this));

		secondSwitch = (SlipButton) findViewById(R.id.setting_second_switch);
		secondSwitch.setOnChangedListener(new SettingPushSwitchListener(this));

		introTip = (TextView) findViewById(R.id.introduce_tip);
		// The hint stays visible until the stored intro version matches the running version name.
		if (Program.getInstance().getVersionName().equals(
				AppPreferences.getInstance().getShowIntroduceVersion())) {
			introTip.setVisibility(View.GONE);
		} else
			introTip.setVisibility(View.VISIBLE);
		String uid = LoginModel.getInstance().getUid();
		// The switches show the per-account preferences for push and voice reminders, with voice
		// on the first switch.
		boolean receiverPush = AppPreferences.getInstance().isRemind(uid);

		boolean receiverVoice = AppPreferences.getInstance().isRemindVoice(uid);

		firstSwitch.setCheck(receiverVoice);
		secondSwitch.setCheck(receiverPush);

		String senderId = LoginModel.getInstance().getUid();
		// The remote settings arrive later as SETTING_FRIENDS_SUCCESS through update.
		settingModel.loadSettings(senderId);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 10006) {
			DialogHelper dialogHelper = new DialogHelper(this);
			UpgradeInfo info = LoginModel.getInstance().getUpgradeInfo();
			dialog = dialogHelper.createMessageDialog(info.upgradeTip,
					new SettingOpenUrlListener(this, info),
					new SettingDismissListener(this));
		} else
			dialog = super.onCreateDialog(id);

		return dialog;
	}

	@Override
	protected void onDestroy() {

		Editable nameText = nameEdit.getText();

		if (nameText != null) {
			// The trimmed nickname is sent only when it differs from LoginModel's name and that
			// name is not null; an unchanged name sends no request.
			String name = nameText.toString().trim();
			String currentName = LoginModel.getInstance().getUsername();
			if (currentName != null && !name.equals(currentName)) {
				String uid = LoginModel.getInstance().getUid();
				settingModel.updateName(uid, name);
			}
		}
		photoUri = null;
		super.onDestroy();
		releaseViews(findViewById(R.id.setting_root));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so that notifications reach this screen only while it is in the
		// foreground.
		settingModel.deleteObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		settingModel.addObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {

		if (observable instanceof SettingModel) {

			if (data == JsonRpcState.SETTING_FRIENDS_SUCCESS) {
				// Posted to the main thread through postRunnable.
				postRunnable(new SettingUserInfoRunnable(this));
			} else if (data == JsonRpcState.UPLOAD_HEAD_SUCCESS) {
				if (photoUri != null) {
					// The avatar is reloaded from the cropped local Uri, not from the server.
					Bitmap photo = ImageUtil.getBitmapFromUri(this, photoUri);
					avatarView.setImageBitmap(photo);
				}
				showToast(R.string.upload_head_success);
			} else if (data == JsonRpcState.UPDATENAME_SUCCESS) {
				if (nameEdit != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
				}
				// Moves focus off the name field after the soft keyboard has been hidden.
				nameContainer.requestFocus();
				showToast(R.string.update_name_success);
			} else if (data == JsonRpcState.FAILED) {

				// The model's server description is preferred; without one, a generic retry
				// message is shown.
				if (settingModel != null && settingModel.description != null
						&& settingModel.description.length() > 0)
				{
					showToast(settingModel.description);
				}
				else
				{
					showToast(R.string.network_fail_try_next_time);
				}
				
			} else if (data == JsonRpcModel.JsonRpcState.ERROR)
			{
				showToast(R.string.network_connect_fail);
			}
		}
	}

}
