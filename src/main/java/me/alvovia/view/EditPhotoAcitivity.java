/*
 * Lets the user mark up a photo before sending it. The image is loaded into a TouchView for
 * freehand drawing, an EditText can be placed over it as a caption, and a wheel picks a display
 * time in seconds. onCreate splits the recipients cached by HomeModel into in-app users and
 * SMS-only contacts, and sendBtnOnclick chooses a send route from that split. The direct routes
 * call finishWithResult, and the picker route reaches it through onActivityResult;
 * finishWithResult snapshots the paint container, saves it and returns its Uri with the seconds
 * value. resetBitmap needs the views bound first and is rescheduled through configChangeRunnable
 * after configuration changes.
 */
package me.alvovia.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import me.alvovia.config.AppPreferences;
import me.alvovia.config.RecentUserDao;
import me.alvovia.lib.User;
import me.alvovia.modle.FindFriendModel;
import me.alvovia.modle.HomeModel;
import me.alvovia.modle.LoginModel;
import me.alvovia.util.ImageUtil;
import me.alvovia.util.Logger;
import me.alvovia.util.Program;
import me.alvovia.view.paint.TouchView;
import me.alvovia.view.util.DialogHelper;
import me.alvovia.view.wheel.ArrayWheelAdapter;
import me.alvovia.view.wheel.WheelView;

public class EditPhotoAcitivity extends Activity
{
	/**
	 * Static, so it outlives any one instance. resetBitmap replaces it when an image Uri is given
	 * and otherwise draws whatever bitmap is already stored here; onDestroy recycles and clears
	 * it.
	 */
	public static Bitmap sharedBitmap;
	/**
	 * receiveUid, receiveName and receiveHead hold comma-joined values for in-app recipients,
	 * built together in onCreate so the nth entry of each belongs to the same user. They stay null
	 * when the cached list is empty.
	 */
	private String receiveUid;
	private String receiveName;
	private String receiveHead;
	private String inviteName;
	/**
	 * SMS-only recipients. It stays null until onCreate meets the first such user, which is why
	 * sendBtnOnclick checks for null before size.
	 */
	private ArrayList smsUsers;
	private List friendList;
	TextView colorView;
	String pendingText;
	private TextView hintText;
	/**
	 * Source image, taken from the launching intent on first creation and from the saved-state
	 * bundle under "URI" afterwards.
	 */
	private Uri imageUri;
	EditText inputEdit;
	RelativeLayout paintContainer;
	TouchView paintView;
	ImageView paintIcon;
	private ImageView cancelIcon;
	private RelativeLayout undoLayout;
	/**
	 * topMargin is the caption's starting offset set in onCreate. savedTop holds the caption's top
	 * when the keyboard is hidden, with 0 meaning not yet recorded.
	 */
	int topMargin;
	int savedTop;
	/**
	 * True while the caption is being edited; selectTextOnclik uses it to choose between hiding
	 * and showing the keyboard.
	 */
	boolean inputActive;
	private View animatedView;
	private Handler handler;
	private AlphaAnimation fadeAnimation;
	RelativeLayout.LayoutParams inputLayoutParams;
	/**
	 * Display-rotation code that finishWithResult rotates the snapshot by; -1 until resetBitmap
	 * first runs.
	 */
	private int orientation;
	
	private Runnable 	hideInputMethodRunnable;
	private Runnable 	configChangeRunnable;

	private SaveImageTask saveTask;
	private View frontView;
	TextView indexText;
	TextView shortcutText;
	private DragTouchListener touchListener;
	private View timePanel;
	WheelView secondWheel;
	TextView timeHintText;
	private final String logTag = "EditPhotoAcitivity";
	/**
	 * Used both by startActivityForResult in sendBtnOnclick and by the check in onActivityResult,
	 * so the picker's result is matched by this value.
	 */
	private final int requestCode = 1001;

	public EditPhotoAcitivity(){
		// The Handler binds to the looper of the constructing thread, which is the main thread for
		// an activity, so the posted runnables run on the UI thread.
		handler = new Handler();
		// Fades from full to half opacity; the duration and repeat count are set at the end of
		// onCreate.
		fadeAnimation = new AlphaAnimation(1F, 0.5F);
		inputLayoutParams = null;
		orientation = -1;
		hideInputMethodRunnable = new EditPhotoLayoutRunnable(this);
		configChangeRunnable = new ResetBitmapRunnable(this);

		inputActive = false;
	}

	/**
	 * Loads or reuses the source bitmap, rotates it for the current display rotation and hands it
	 * to the paint view. It also records in orientation the code used to rotate the snapshot when
	 * saving. onCreate calls it only after paintView is bound.
	 */
	final void resetBitmap()
	{
		Logger.info("EditPhotoAcitivity", "~~~~ Execution reSetBitmap ~~~~~~");
		int rotation;
		Bitmap bitmap;
		rotation = getWindowManager().getDefaultDisplay().getRotation();
		if (imageUri != null)
		{
			sharedBitmap = ImageUtil.getBitmapFromUri(this, imageUri);
			bitmap = ImageUtil.rotateBitmapToScreen(rotation, sharedBitmap);
			if (bitmap != null) {
				float 	bmpWidth 	= bitmap.getWidth();
				float 	bmpHeight 	= bitmap.getHeight();
				// Example: an 800x600 image on a 1080-pixel-wide screen gives 1080*600/800 = 810,
				// which exceeds 600, so the paint view becomes 810 high. The view grows only when
				// the screen is wider than the bitmap.
				float 	scaledHeight = Program.getInstance().getResources().getDisplayMetrics().widthPixels * bmpHeight / bmpWidth;
				// grow the paint view to the image's height at full screen width
				if (bmpHeight < scaledHeight) {
					ViewGroup.LayoutParams layoutParams = paintView.getLayoutParams();
					layoutParams.height = (int)scaledHeight; 
					paintView.setLayoutParams(layoutParams);
				}
				paintView.setBitmap(bitmap);
			}
		}
		else
		{
			// Without a Uri the static bitmap is reused; if the rotation yields null, the paint
			// view keeps its current bitmap.
			bitmap = ImageUtil.rotateBitmapToScreen(rotation, sharedBitmap);
			if (bitmap != null) {
				paintView.setBitmap(bitmap);
			}
		}

		paintView.setRotationDegress(rotation);
		int snapshotRotation;
		// Rotation codes 0 to 3 are quarter turns. Codes 1 and 3 are swapped and everything else,
		// including 2, maps to 0; for example, a display at rotation 1 stores 3 in orientation.
		switch (rotation) {
			default:
				snapshotRotation = 0; 
				break;
			case 1:
				snapshotRotation = 3;
				break;
			case 3:
				snapshotRotation = 1;
				break;
		}
		orientation = snapshotRotation;
	}

	/**
	 * Sends one invite text per SMS user, substituting the chosen seconds and the given timestamp
	 * (in seconds) into the template. Each user's first alias is used as the phone number, so
	 * aliasList must not be empty.
	 */
	private void sendInviteSms(long timestamps) {
		int second = secondWheel.getCurrentItem() + 1;
		for (int i = 0; i < smsUsers.size(); i++) {
			String 	phoneNum = (String)((User)smsUsers.get(i)).aliasList.get(0);
			// Falls back to a bundled string when the login model has no invite template.
			String 	content = LoginModel.getInstance().getInviteMessage();

			if (content == null || content.length() == 0) {
				content = getResources().getString(2131296336);
			}

			content = content.replace("10", String.valueOf(second));
			content = content.replace("$TIMESTAMP$", String.valueOf(timestamps));

			// request code differs per message so each gets its own pending intent
			int 	requestCode;
			try {
				// The int cast keeps only the low 32 bits of the clock, which may be negative;
				// adding i still keeps the codes within one call distinct.
				requestCode = (int)System.currentTimeMillis() + i;
			} catch (Exception e) {
				e.printStackTrace();
				requestCode = i;
			}
			Intent 	intent = new Intent();
			intent.setAction("KAKA_SENT_SMS_ACTION_DECRATLY");
			intent.putExtra("PHONENUM", phoneNum);
			intent.putExtra("CONTENT", content);

			// The broadcast carries the number and the full text. With FLAG_UPDATE_CURRENT, a
			// matching pending intent has its extras replaced.
			PendingIntent resultIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			SmsManager 			smsManager = SmsManager.getDefault();
			// Long texts are split into parts, each sent separately with the same sent-intent, so
			// the broadcast can fire once per part.
			ArrayList<String> 	contentList = smsManager.divideMessage(content);
			Iterator 			iter = contentList.iterator();
			
			while(iter.hasNext()) {					
				smsManager.sendTextMessage(phoneNum, null, (String)iter.next(), resultIntent, null);
			}
		}
	}

	/**
	 * Snapshots the paint container (image, drawing and caption), rotates and saves it, and puts
	 * the resulting Uri and the chosen seconds, as a String, into intent. It then returns intent
	 * with resultCode and finishes. Callers add their own extras before calling and do follow-up
	 * work afterwards, since finish only schedules the teardown.
	 */
	private void finishWithResult(Intent intent, int resultCode) {
		Editable 		edit = inputEdit.getEditableText();
		
		// An empty caption is taken out of the layout so it does not show in the snapshot.
		if (edit == null || edit.length() == 0) {
			inputEdit.setVisibility(View.GONE);
		}

		Logger.info("EditPhotoAcitivity", "############# " + getWindowManager().getDefaultDisplay().getRotation() + " ################");	
		// Turning the cache off drops any old snapshot; turning it back on makes getDrawingCache
		// build a new one from the current contents.
		paintContainer.setDrawingCacheEnabled(false);
		paintContainer.setDrawingCacheEnabled(true);
		Bitmap 			bitmap = paintContainer.getDrawingCache();
		Bitmap 			saveBitmap = ImageUtil.rotateBitmapToScreen(orientation, bitmap);
		Uri 			uri = ImageUtil.saveEncryptedBitmap(saveBitmap);
		// Wheel items are zero-based, so item 4 means 5 seconds.
		int 			seconds = secondWheel.getCurrentItem() + 1;
		String 			secondText = String.valueOf(seconds);
		
		intent.setData(uri);
		intent.putExtra("SECOND", secondText);
		setResult(resultCode, intent);
		finish();
		paintContainer.destroyDrawingCache();

		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

		if (saveBitmap != null && !saveBitmap.isRecycled()) {
			saveBitmap.recycle();
		}

		// Stores the wheel index, not the seconds, and onCreate reads it back as currentIndex.
		// Example: 5 seconds saves 4, and the next screen restores item 4 and shows 5.
		AppPreferences.getInstance().setMsgSeconds(seconds-1);
	}

	/**
	 * Walks the view tree depth-first and detaches each background drawable's callback so the
	 * drawables stop referencing their views. Does nothing for null.
	 */
	private void recycleViewTree(View view) {
		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup)  {
				for (int j = 0; j < ((ViewGroup)view).getChildCount(); j++) {
					recycleViewTree(((ViewGroup)view).getChildAt(j));
				}
			}
		}
	}

	/**
	 * Invites the SMS users and returns both the in-app and the invited recipients to the caller.
	 * One timestamp in seconds feeds both the texts and the INVIENT_TIME extra, so they carry the
	 * same value. The friend list is stored after finishWithResult.
	 */
	final void sendInvite() {
		long milliseconds = (new Date()).getTime();
		long timestamps = milliseconds / 1000L;

		sendInviteSms(timestamps);
		Intent intent = new Intent();
		intent.putExtra("RECEIVE_UID", receiveUid);
		intent.putExtra("RECEIVE_NAME", receiveName);
		intent.putExtra("RECEIVE_HEAD", receiveHead);
		intent.putExtra("INVIENT_NAME", inviteName);
		intent.putExtra("INVIENT_TIME", String.valueOf(timestamps));
		intent.putParcelableArrayListExtra("INVIENT_LIST", smsUsers);
		finishWithResult(intent, RESULT_OK);
		FindFriendModel.getInstance().addContacts(friendList);
		RecentUserDao.getInstance().saveUsers(friendList);
	}

	void resetPanels()
	{
		// Leaves drawing mode and hides its controls; the colour swatch reverts to a fixed colour
		// resource.
		paintView.drawingEnabled = false;
		paintIcon.setVisibility(View.INVISIBLE);
		undoLayout.setVisibility(View.INVISIBLE);
		colorView.setBackgroundColor(getResources().getColor(2131165187));
	}

	/**
	 * Hides the keyboard. A caption with text stays visible and has its top recorded once before
	 * the delayed runnable runs, while an empty caption is hidden and its recorded top cleared.
	 * Does nothing when inputEdit is null.
	 */
	private void hideInputMethod()
	{
		if (inputEdit == null)
		{
			return;
		}

		inputActive = false;
		InputMethodManager inputmethodmanager = (InputMethodManager)getSystemService("input_method");
		inputmethodmanager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		if (inputEdit.getText() != null && inputEdit.getText().length() != 0)
		{
			Logger.info("EditPhotoAcitivity", "hide inputMethod ,remove to oramge");
			inputEdit.setCursorVisible(false);
			if (savedTop == 0)
			{
				savedTop = inputEdit.getTop();
			}
			handler.removeCallbacks(hideInputMethodRunnable);
			// Removing first keeps at most one pending run, so repeated hides within 500 ms
			// restart the delay.
			handler.postDelayed(hideInputMethodRunnable, 500L);
		}
		else
		{
			savedTop = 0;
			inputEdit.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Toggles drawing mode, and a second tap only leaves it through resetPanels. Entering closes
	 * the time panel and the keyboard first and shows undo only if there are paths to undo. It
	 * also shows the current pen colour, looked up by colour type.
	 */
	public void addTextOnclikListener(View view)
	{
		if (paintView.drawingEnabled)
		{
			resetPanels();
			return;
		}
		if (timePanel != null && timePanel.getVisibility() == View.VISIBLE)
		{
			timePanel.setVisibility(View.INVISIBLE);
		}
		hideInputMethod();
		paintView.drawingEnabled = true;
		paintIcon.setVisibility(View.VISIBLE);
		if (paintView.getSavePath().size() > 0)
		{
			undoLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			undoLayout.setVisibility(View.INVISIBLE);
		}
		colorView.setBackgroundColor(getResources().getColor(paintView.mColorIds[paintView.getColorType()]));
	}

	public void canleBtnOnclick(View view)
	{
		finish();
	}

	/**
	 * Undoes one stroke, then checks again so the undo control hides once the last path is gone.
	 */
	public void canlePaintBtnOnclick(View view)
	{
		if (paintView.getSavePath().size() > 0)
		{
			paintView.undo();
		}
		if (paintView.getSavePath().size() == 0)
		{
			undoLayout.setVisibility(View.INVISIBLE);
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Back: this runs for both the down and the up event of one press, and
		// removeCallbacks keeps only one pending run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// An open time panel consumes Back and closes. Otherwise the caption is settled much
			// as in hideInputMethod, except that an empty one becomes GONE, and the event still
			// reaches super so default Back handling runs.
			if (timePanel != null && timePanel.getVisibility() == View.VISIBLE)
			{
				timePanel.setVisibility(View.INVISIBLE);
				return true;
			}
			inputActive = false;
			if (inputEdit != null && (inputEdit.getText() == null || inputEdit.getText().length() == 0))
			{
				savedTop = 0;
				inputEdit.setVisibility(View.GONE);
			}
			else
			{
				Logger.info("EditPhotoAcitivity", "hide inputMethod ,remove to oramge");
				inputEdit.setCursorVisible(false);
				if (savedTop == 0)
				{
					savedTop = inputEdit.getTop();
				}
				handler.removeCallbacks(hideInputMethodRunnable);
				handler.postDelayed(hideInputMethodRunnable, 500L);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Logger.info("EditPhotoAcitivity", "~~~~ Execution onActivityResult ~~~~~~");
		// Only a RESULT_OK return from the friend picker started with requestCode finishes
		// here. The picker's intent receives the image Uri and "SECOND".
		if (requestCode == this.requestCode && resultCode == RESULT_OK)
		{
			finishWithResult(intent, resultCode);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Dismisses the first-run overlay and clears its reminder preference. It then toggles the time
	 * panel as if its button were tapped, opening it when hidden.
	 */
	public void onClickFrontViewListener(View view)
	{
		if (frontView != null)
		{
			frontView.setVisibility(View.GONE);
			AppPreferences.getInstance().clearRemindEditPhoto();
			selectTimeOnclik(null);
		}
	}

	/**
	 * Rapid configuration changes are coalesced: each one cancels the pending run, so
	 * configChangeRunnable fires once, 200 ms after the last change.
	 */
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
		Logger.info("EditPhotoAcitivity", "~~~~ Execution onConfigurationChanged ~~~~~~");
		handler.removeCallbacks(configChangeRunnable);
		handler.postDelayed(configChangeRunnable, 200L);
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		Logger.info("EditPhotoAcitivity", "~~~~ Execution onCreate ~~~~~~");
		setContentView(2130903064);
		// First launch reads the image Uri from the launching intent; recreation reads the one
		// onSaveInstanceState stored.
		if (bundle == null)
		{
			imageUri = getIntent().getData();
		}
		else
		{
			imageUri = bundle.getParcelable("URI");
		}
		friendList = HomeModel.getInstance().getCachedMsgs();
		// Splits the cached recipients. Users whose source matches the in-app tag go into the
		// comma-joined uid, name and avatar strings, and all others into smsUsers and inviteName.
		// Example: [A id 7 in-app, B by SMS, C id 9 in-app] gives receiveUid "7,9", inviteName "B"
		// and smsUsers [B].
		if (friendList != null && friendList.size() > 0)
		{
			int i = friendList.size();
			StringBuilder uidBuilder = new StringBuilder();
			StringBuilder nameBuilder = new StringBuilder();
			StringBuilder headBuilder = new StringBuilder();
			StringBuilder inviteNameBuilder = new StringBuilder();
			for (int j = 0; j < i; j++)
			{
				User user = (User)friendList.get(j);
				if ("inkaka".equals(user.source))
				{
					// The three separators are added together based on the uid builder alone,
					// which keeps the three lists aligned.
					if (uidBuilder.length() > 0)
					{
						uidBuilder.append(",");
						nameBuilder.append(",");
						headBuilder.append(",");
					}
					uidBuilder.append(user.userId);
					nameBuilder.append(user.userName);
					headBuilder.append(user.avatarUrl);
				}
				else
				{
					if (smsUsers == null)
					{
						smsUsers = new ArrayList();
					}
					smsUsers.add(user);
					if (inviteNameBuilder.length() > 0)
					{
						inviteNameBuilder.append(",");
					}
					inviteNameBuilder.append(user.userName);
				}
			}

			receiveUid = uidBuilder.toString();
			receiveName = nameBuilder.toString();
			inviteName = inviteNameBuilder.toString();
			receiveHead = headBuilder.toString();
		}

		touchListener = new DragTouchListener(this);
		frontView = findViewById(2131361887);
		if (AppPreferences.getInstance().isRemindEditPhoto())
		{
			frontView.setVisibility(View.VISIBLE);
		}
		else
		{
			frontView.setVisibility(View.GONE);
		}
		indexText = (TextView)findViewById(2131361881);
		shortcutText = (TextView)findViewById(2131361883);
		timeHintText = (TextView)findViewById(2131361882);
		paintView = (TouchView)findViewById(2131361868);
		hintText = (TextView)findViewById(2131361870);
		animatedView = findViewById(2131361884);
		paintContainer = (RelativeLayout)findViewById(2131361867);
		// Discards any cached snapshot and enables caching so finishWithResult can read the
		// container later.
		paintContainer.destroyDrawingCache();
		paintContainer.setDrawingCacheEnabled(true);
		inputEdit = (EditText)findViewById(2131361869);
		
		inputEdit.setOnTouchListener(touchListener);
		inputEdit.setLongClickable(false);
		inputEdit.addTextChangedListener(new TextLengthWatcher(this));
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		inputLayoutParams = (RelativeLayout.LayoutParams)inputEdit.getLayoutParams();
		// The chained assignment sets both the caption's layout margin and the topMargin field to
		// half the screen height minus 20 px; on a 1920-pixel-high display that is 940.
		topMargin = inputLayoutParams.topMargin = displaymetrics.heightPixels / 2 - 20;
	
		AppPreferences appPrefereces = AppPreferences.getInstance();
		// Saved wheel index, zero-based; the views below show it plus one as seconds.
		int 	currentIndex = appPrefereces.getMsgSeconds();

		// The text hint shows only once: the first time, the flag is set so later launches hide
		// it.
		if (appPrefereces.isEditPhotoTextRemind())
		{
			hintText.setVisibility(View.GONE);
		}
		else
		{
			hintText.setVisibility(View.VISIBLE);
			appPrefereces.setEditPhotoTextRemind();
		}
		
		indexText.setText(String.valueOf(currentIndex + 1));
		timeHintText.setText(String.format(getResources().getString(2131296311), currentIndex + 1));
		
		String seconds[] = getResources().getStringArray(2131099655);
		timePanel = findViewById(2131361885);
		secondWheel = (WheelView)findViewById(2131361886);
		secondWheel.setVisibleItems(5);
		secondWheel.setAdapter(new ArrayWheelAdapter(seconds));
		secondWheel.setLabel(" \u79d2                 ");
		// Restoring the saved index makes the wheel start at the last duration used.
		secondWheel.setCurrentItem(currentIndex);
		secondWheel.setTimeSelectedListener(new TimeWheelListener(this));
		secondWheel.addChangingListener(new WheelChangeListener(this));
		paintIcon = (ImageView)findViewById(2131361878);
		paintIcon.setOnTouchListener(new ColorPickerTouchListener(this));
		cancelIcon = (ImageView)findViewById(2131361875);
		undoLayout = (RelativeLayout)findViewById(2131361873);
		paintView.setCanleView(cancelIcon);
		colorView = (TextView)findViewById(2131361876);
		// Runs only after paintView is bound, since resetBitmap sizes and fills it.
		resetBitmap();
		// Configured here and started in onResume. It plays 21 times in all (once plus 20 repeats)
		// and keeps its final half opacity.
		fadeAnimation.setDuration(800L);
		fadeAnimation.setRepeatCount(20);
		fadeAnimation.setFillAfter(true);
	}

	
	/**
	 * Builds dialog 10008, which names the SMS invitees. sendBtnOnclick shows it when
	 * isRemindSendMsg returns false; other ids go to the default.
	 */
	protected Dialog onCreateDialog(int id)
	{
		DialogHelper helper = new DialogHelper(this);
		Dialog dialog;
		switch(id) {
			default:
				dialog = super.onCreateDialog(id);
				break;
			case 10008:
				View view = LayoutInflater.from(this).inflate(2130903054, null);
				CheckBox checkBox = (CheckBox)view.findViewById(2131361841);
				dialog = helper.createCustomDialog(view, String.format(getResources().getString(2131296411), this.inviteName), new CheckBoxClickListener(this, checkBox), new DismissDialogListener(this));
				break;
		}
		return dialog;
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// Clearing the static reference after recycling means a later resetBitmap without a Uri
		// finds null instead of a recycled bitmap.
		if (sharedBitmap != null && !sharedBitmap.isRecycled())
		{
			sharedBitmap.recycle();
			sharedBitmap = null;
		}
		recycleViewTree(findViewById(2131361866));
	}

	
	protected void onPause()
	{
		super.onPause();
		if (animatedView != null)
		{
			animatedView.clearAnimation();
		}
	}

	
	protected void onResume()
	{
		super.onResume();
		if (animatedView != null)
			animatedView.startAnimation(fadeAnimation);
	}

	
	protected void onSaveInstanceState(Bundle bundle)
	{
		// Stores only the Uri, which onCreate reads back on recreation.
		bundle.putParcelable("URI", imageUri);
	}

	/**
	 * Cancels any earlier save without interrupting it, then starts a fresh SaveImageTask with no
	 * arguments.
	 */
	public void saveBtnOnclick(View view)
	{
		if (saveTask != null)
		{
			saveTask.cancel(false);
		}
		saveTask = new SaveImageTask(this);
		saveTask.execute(new String[0]);
	}

	/**
	 * Order matters: an open time panel is closed first, then an active caption has its keyboard
	 * hidden. A caption already on screen is only marked active, and a hidden one is shown,
	 * focused and given the keyboard.
	 */
	public void selectTextOnclik(View view)
	{
		if (timePanel != null && timePanel.getVisibility() == View.VISIBLE)
		{
			timePanel.setVisibility(View.INVISIBLE);
			return;
		}
		if (inputActive)
		{
			hideInputMethod();
			return;
		}
		if (inputEdit.isShown())
		{
			inputActive = true;
			return;
		}
		else if (inputEdit != null)
		{
			inputActive = true;
			inputEdit.setCursorVisible(true);
			inputEdit.setVisibility(View.VISIBLE);
			inputEdit.requestFocus();
			hintText.setVisibility(View.GONE);
			InputMethodManager inputmethodmanager = (InputMethodManager)getSystemService("input_method");
			inputmethodmanager.showSoftInput(inputEdit, 0);
			return;
		}
	}

	/**
	 * Opening the panel also ends drawing mode through resetPanels.
	 */
	public void selectTimeOnclik(View view)
	{
		if (timePanel.getVisibility() == View.VISIBLE)
		{
			timePanel.setVisibility(View.INVISIBLE);
		}
		else
		{
			timePanel.setVisibility(View.VISIBLE);
			resetPanels();
		}
	}

	/**
	 * Picks one of three send routes. With SMS invitees it sends the invites now or first shows
	 * dialog 10008, depending on isRemindSendMsg for the current uid. With only in-app recipients
	 * it returns them directly, and with no recipients it opens the friend picker, whose result
	 * comes back through onActivityResult.
	 */
	public void sendBtnOnclick(View view)
	{
		Intent intent;
		if (smsUsers != null && smsUsers.size() > 0)
		{
			String uid = LoginModel.getInstance().getUid();
			if (AppPreferences.getInstance().isRemindSendMsg(uid))
			{
				sendInvite();
				return;
			}
			else
			{
				showDialog(10008);
				return;
			}
		}
		
		if (receiveUid != null && receiveUid.length() > 0)
		{
			intent = new Intent();
			intent.putExtra("RECEIVE_UID", receiveUid);
			intent.putExtra("RECEIVE_NAME", receiveName);
			intent.putExtra("RECEIVE_HEAD", receiveHead);
			finishWithResult(intent, RESULT_OK);
			FindFriendModel.getInstance().addContacts(friendList);
			RecentUserDao.getInstance().saveUsers(friendList);
			return;
		}
		else
		{
			int second = secondWheel.getCurrentItem() + 1;
			intent = new Intent(this, SelecteFriendsTabActivity.class);
			// Passed here as an int, while the result intent from finishWithResult carries SECOND
			// as a String.
			intent.putExtra("SECOND", second);
			startActivityForResult(intent, requestCode);
			return;
		}
	}
	
}
