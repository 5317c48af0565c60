/*
 * Keeps the app's settings in one private SharedPreferences file, reached through a singleton
 * created on first use. Many settings are kept per account. Their setter and getter append the
 * mobile string to a base key, so "remind" with mobile "123" is stored under "remind123". Each
 * getter supplies its own default when nothing is stored. Each write opens an editor, puts one
 * value and calls commit, which writes synchronously, so the setter blocks until the value is
 * saved. getString, setString and removePref take raw keys, so callers can reach any entry,
 * including ones built from the base keys.
 */
package me.alvovia.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import me.alvovia.util.Program;

public final class AppPreferences {
  /**
   * Set by the first getInstance call. Nothing in this class clears it afterwards.
   */
  private static AppPreferences instance;

  /**
   * Name of the preferences file on disk. Changing it points the class at a new, empty file, and
   * every getter then returns its default.
   */
  private final String prefsFileName = "kaka_database";
  /**
   * Base key for the per-account remind flag. The stored key is this text followed by the mobile
   * string.
   */
  private final String remindKey = "remind";

  private final String remindVoiceKey = "remind_voice";

  private final String allowFindMeByPhoneKey = "allow_findme_byphone";
  /**
   * The stored text of each key must stay exactly as written. Values already saved live under
   * these strings, and a changed string would read back only defaults.
   */
  private final String allowUploadContactKey = "allow_upload_contect";

  private final String hasUploadKey = "hasupload";

  private final String photoOverTimeKey = "photo_over_time";
  private final String encryTypeKey = "encry_type";
  private final String versionKey = "version";
  private final String flashLampOnOffKey = "flash_lamp_onoff";
  private final String currentCameraKey = "current_camera";
  /**
   * Global key, not per account. getMsgSeconds falls back to 5 when this key is absent.
   */
  private final String msgSecondsKey = "msg_secounds";
  private final String isNewUserKey = "is_newuser";
  private final String jsonUrlKey = "json_url";
  private final String msgCenterNumKey = "msg_center_num";
  private final String editPhotoTextRemindKey = "editphoto_text_remind";
  private final String remindSendMsgKey = "remind_send_msg";
  private final String phoneNumKey = "phone_num";
  private final String phoneNumOpenIdKey = "phone_num_openid";
  private final String invitedMobileKey = "invient_mobile";
  private final String emailKey = "email";
  private final String remindCameraKey = "remind_camera";
  private final String remindEditPhotoKey = "remind_editphoto";
  private final String remindSelectedFriendsKey = "remind_selected_friends";
  private final String showIntroduceVersionKey = "showIntroduceVersion";

  private SharedPreferences prefs;

  /**
   * Gets its Context from Program, so Program's instance must exist before the first getInstance
   * call. Otherwise getBaseContext has nothing to be called on.
   */
  private AppPreferences() {
    super();
    prefs =
        Program.getInstance().getBaseContext()
            .getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
  }

  public static AppPreferences getInstance() {
    if (instance == null) {
      instance = new AppPreferences();
    }
    return instance;
  }

  /**
   * Returns "" rather than null for a missing key. getVersion, getJsonUrl and the other named
   * string getters return null instead.
   */
  public final String getString(String key) {
    return prefs.getString(key, "");
  }

  public final void setCurrentCamera(final int camera) {
    Editor editor = prefs.edit();
    editor.putInt(currentCameraKey, camera);
    editor.commit();
  }

  /**
   * The flag is kept per mobile. getAllowFindMeByPhone reads it back and returns 1 when nothing
   * was stored for that mobile.
   */
  public final void setAllowFindMeByPhone(String mobile, int flag) {
    Editor editor = prefs.edit();
    editor.putInt(allowFindMeByPhoneKey + mobile, flag);
    editor.commit();
  }

  public final void setString(String key, String value) {
    Editor editor = prefs.edit();
    editor.putString(key, value);
    editor.commit();
  }

  public final void setRemind(String mobile, boolean value) {
    Editor editor = prefs.edit();
    editor.putBoolean(remindKey + mobile, value);
    editor.commit();
  }

  /**
   * Returns null until setVersion has been called, which lets callers tell "never set" apart from
   * an empty value.
   */
  public final String getVersion() {
    return prefs.getString(versionKey, null);
  }

  public final void setMsgSeconds(int seconds) {
    Editor editor = prefs.edit();
    editor.putInt(msgSecondsKey, seconds);
    editor.commit();
  }

  public final void setEncryType(String mobile, int value) {
    Editor editor = prefs.edit();
    editor.putInt(encryTypeKey + mobile, value);
    editor.commit();
  }

  public final void setRemindVoice(String mobile, boolean value) {
    Editor editor = prefs.edit();
    editor.putBoolean(remindVoiceKey + mobile, value);
    editor.commit();
  }

  /**
   * Returns commit's result: true when the removal was written to storage, false when the write
   * failed.
   */
  public final boolean removePref(String key) {
    Editor editor = prefs.edit();
    editor.remove(key);
    return editor.commit();
  }

  /**
   * Returns -1 when setCurrentCamera has never been called.
   */
  public final int getCurrentCamera() {
    return prefs.getInt(currentCameraKey, -1);
  }

  /**
   * Stored as a long per mobile. getPhotoOverTime returns 1 when no value exists for that mobile.
   */
  public final void setPhotoOverTime(String mobile, long time) {
    Editor editor = prefs.edit();
    editor.putLong(photoOverTimeKey + mobile, time);
    editor.commit();
  }

  public final void setHasUpload(String mobile, boolean value) {
    Editor editor = prefs.edit();
    editor.putBoolean(hasUploadKey + mobile, value);
    editor.commit();
  }

  /**
   * Defaults to true, so reminders are on for a mobile until setRemind stores false for it.
   */
  public final boolean isRemind(String mobile) {
    return prefs.getBoolean(remindKey + mobile, true);
  }

  public final int getMsgSeconds() {
    return prefs.getInt(msgSecondsKey, 5);
  }

  public final boolean isRemindVoice(String mobile) {
    return prefs.getBoolean(remindVoiceKey + mobile, true);
  }

  /**
   * Only ever writes false, so calling it more than once changes nothing.
   */
  public final void clearNewUser() {
    Editor editor = prefs.edit();
    editor.putBoolean(isNewUserKey, false);
    editor.commit();
  }

  public final void setVersion(String version) {
    Editor editor = prefs.edit();
    editor.putString(versionKey, version);
    editor.commit();
  }

  /**
   * A one-way flag. isEditPhotoTextRemind reads false until this first runs, then true for good,
   * because nothing in this class writes false to this key.
   */
  public final void setEditPhotoTextRemind() {
    Editor editor = prefs.edit();
    editor.putBoolean(editPhotoTextRemindKey, true);
    editor.commit();
  }

  public final void setJsonUrl(String updateUrl) {
    Editor editor = prefs.edit();
    editor.putString(jsonUrlKey, updateUrl);
    editor.commit();
  }

  public final void setMsgCenterNum(String msgCenterNum) {
    Editor editor = prefs.edit();
    editor.putString(msgCenterNumKey, msgCenterNum);
    editor.commit();
  }

  public final boolean isEditPhotoTextRemind() {
    return prefs.getBoolean(editPhotoTextRemindKey, false);
  }

  /**
   * Returns -1 when no value exists under allowUploadContactKey plus the mobile. No named setter
   * in this class writes this key; only setString or removePref with the raw key string touch it.
   */
  public final int getUploadContact(String mobile) {
    return prefs.getInt(allowUploadContactKey + mobile, -1);
  }

  public final String getJsonUrl() {
    return prefs.getString(jsonUrlKey, null);
  }

  public final int getAllowFindMeByPhone(String mobile) {
    return prefs.getInt(allowFindMeByPhoneKey + mobile, 1);
  }

  /**
   * Falls back to a fixed number string when setMsgCenterNum has never stored one.
   */
  public final String getMsgCenterNum() {
    return prefs.getString(msgCenterNumKey, "10690000000000");
  }

  /**
   * Reads true until clearRemindCamera stores false. The reminder therefore shows once and then
   * stays off.
   */
  public final boolean isRemindCamera() {
    return prefs.getBoolean(remindCameraKey, true);
  }

  /**
   * Per mobile, false by default. setRemindSendMsg can only turn it on.
   */
  public final boolean isRemindSendMsg(String mobile) {
    return prefs.getBoolean(remindSendMsgKey + mobile, false);
  }

  /**
   * The counterpart of isRemindCamera. It is global, not per mobile.
   */
  public final void clearRemindCamera() {
    Editor editor = prefs.edit();
    editor.putBoolean(remindCameraKey, false);
    editor.commit();
  }

  public final void setRemindSendMsg(String mobile) {
    Editor editor = prefs.edit();
    editor.putBoolean(remindSendMsgKey + mobile, true);
    editor.commit();
  }

  /**
   * Defaults to 1 per mobile when setEncryType has not stored a value.
   */
  public final int getEncryType(String mobile) {
    return prefs.getInt(encryTypeKey + mobile, 1);
  }

  public final boolean isRemindEditPhoto() {
    return prefs.getBoolean(remindEditPhotoKey, true);
  }

  public final long getPhotoOverTime(String mobile) {
    return prefs.getLong(photoOverTimeKey + mobile, 1);
  }

  /**
   * Global one-way switch. isRemindEditPhoto reads true until this stores false.
   */
  public final void clearRemindEditPhoto() {
    Editor editor = prefs.edit();
    editor.putBoolean(remindEditPhotoKey, false);
    editor.commit();
  }

  public final String getEmail() {
    return prefs.getString(emailKey, null);
  }

  public final void setEmail(String email) {
    Editor editor = prefs.edit();
    editor.putString(emailKey, email);
    editor.commit();
  }

  public final String getPhoneNum() {
    return prefs.getString(phoneNumKey, null);
  }

  public final void setPhoneNum(String phoneNum) {
    Editor editor = prefs.edit();
    editor.putString(phoneNumKey, phoneNum);
    editor.commit();
  }

  public final String getPhoneNumOpenId() {
    return prefs.getString(phoneNumOpenIdKey, null);
  }

  public final void setPhoneNumOpenId(String openId) {
    Editor editor = prefs.edit();
    editor.putString(phoneNumOpenIdKey, openId);
    editor.commit();
  }

  public final String getInvitedMobile() {
    return prefs.getString(invitedMobileKey, null);
  }

  public final void setInvitedMobile(String invitedMobile) {
    Editor editor = prefs.edit();
    editor.putString(invitedMobileKey, invitedMobile);
    editor.commit();
  }

  public final String getShowIntroduceVersion() {
    return prefs.getString(showIntroduceVersionKey, null);
  }

  public final void setShowIntroduceVersion(String version) {
    Editor editor = prefs.edit();
    editor.putString(showIntroduceVersionKey, version);
    editor.commit();
  }

  /**
   * False for a mobile until setHasUpload stores true for it.
   */
  public final boolean hasUpload(String mobile) {
    return prefs.getBoolean(hasUploadKey+mobile, false);
  }

}
