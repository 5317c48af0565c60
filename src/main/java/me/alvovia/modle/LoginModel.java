/*
 * Holds the signed-in user's session as a singleton and runs the login paths: email with password,
 * email registration, third-party token, SMS data, and a mobile path that waits on a push
 * connection. Each request path sets loginType, builds the request on the MainModel connection
 * with a callback and queues the model. The callbacks feed the reply's data to
 * handleLoginResponse. That method copies the reply into fields, writes the account JSON and
 * per-uid settings to AppPreferences, and posts LOGIN_SUCCESS. The constructor reads the same
 * preferences back, so a new instance restores the last saved session.
 */
package me.alvovia.modle;

import com.net.connection.Connection;

import me.alvovia.datamanager.DataState;
import me.alvovia.datamanager.DataStateHolder;
import me.alvovia.lib.Account;
import me.alvovia.lib.UpgradeInfo;
import me.alvovia.api.TaskQueue;
import me.alvovia.config.AppPreferences;
import me.alvovia.util.Logger;
import me.alvovia.util.Program;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginModel extends JsonRpcModel {
	private final String tag = "LoginModel";
    private String uid;
    private String username;
    
    private String sid;
    private Account account;
    /**
     * Package-visible so MobileConnectCallback can set it; handleLoginResponse reads it to decide
     * how the account is stored.
     */
    String loginType;

    private UpgradeInfo upgradeInfo;

    private boolean newUser;

    private String accessToken;
    private String openId;
    private String email;
    private int openFind;

    private String mobileNumber;

    private AppPreferences settingsCache = AppPreferences.getInstance();
    /**
     * Read from the per-uid upload-contact setting; ContacterSyncModel saves merged friends only
     * when this is 1.
     */
    private int userStatus;
    /**
     * Milliseconds, converted from the day count in the login reply.
     */
    private long photoOverTime;
    private int contactEncrypt;
    private boolean bindMobile;
    private String inviteMessage;

    private static LoginModel instance = null;
    /**
     * Marks whether the current login data came from the cache or from the network.
     */
    private DataStateHolder dataCache = new DataStateHolder();

    /**
     * At most one mobile connect task is kept; loginWithMobile cancels the old one before starting
     * another.
     */
    private MobileConnectTask connectTask;
    /**
     * Push connection for mobile login, created by MobileConnectTask and shared with
     * closeConnection and stopConnection.
     */
    Connection connection;

    public final void setOpenFind(int openFind) {
        this.openFind = openFind;
    }

    private LoginModel() {
    	// The saved account JSON restores uid, login type, token, openId and sid; without it uid
    	// stays null and the per-uid settings below are read for a null uid.
    	String json = this.settingsCache.getString("account");
        if (json != null && json.length() > 0) {
        	
        	JSONObject accoutnObj=null;
        	try {
				 accoutnObj = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}

            account = new Account(accoutnObj);
            uid = account.uid;
            loginType = account.accountType;
            accessToken = account.accessToken;
            openId = account.openId;
            sid = account.sid;
        }
        email = this.settingsCache.getEmail();
        openFind = this.settingsCache.getAllowFindMeByPhone(uid);
        userStatus = this.settingsCache.getUploadContact(uid);
        bindMobile = this.settingsCache.hasUpload(uid);
        photoOverTime = this.settingsCache.getPhotoOverTime(uid);
        contactEncrypt = this.settingsCache.getEncryType(uid);
        inviteMessage = this.settingsCache.getInvitedMobile();
    }

    public static LoginModel getInstance() {
        if (instance == null) {
            instance = new LoginModel();
        }
        return instance;
    }

    public final void findPassword(String email) {
        MainModel.getInstance().getConnection().buildFindPwd(email, new ForgetPasswordCallback(this));
        TaskQueue.getInstance().enqueue(this);
    }

    public final void registerWithEmail(String email, String password) {
        // Sets loginType before the reply arrives; the registration callback is given the password
        // as well.
        loginType = "email";
        MainModel.getInstance().getConnection().buildRegisterByEmail(email, password, new EmailRegisterCallback(this, password));
        TaskQueue.getInstance().enqueue(this);
    }

    public final void loginWithThirdParty(String token, String openId, String secret, String type, boolean autoLogin) {
        loginType = type;
        String version = Program.getInstance().getVersionName();
        Logger.info("LoginModel", "doRequestLogin()~~~~~ type:" + type + "  openId: " + openId
                + "  vison:" + version);
        MainModel.getInstance().getConnection()
                .buildLoginSnsAccount(token, openId, secret, type, version, autoLogin, new ThirdPartyLoginCallback(this));
        TaskQueue.getInstance().enqueue(this);
    }

    public final void loginWithEmailCheck(String email, String password, boolean cache) {
        loginType = "email";
        MainModel.getInstance().getConnection()
                .buildLoginByEmail(email, password, cache, new EmailPasswordLoginCallback(this, password));
        TaskQueue.getInstance().enqueue(this);
    }

    /**
     * Applies a login reply's data object. uid, sid and username are taken whenever the data is
     * non-empty. A cached reply only marks the data as cached and reports success, and a fresh
     * null reply reports ERROR and stops. A fresh reply is copied into fields and saved to
     * preferences before LOGIN_SUCCESS is posted.
     */
    public final void handleLoginResponse(JSONObject response, String password, boolean fromCache) {
        if(response != null && response.length() > 0) {
            uid = response.optString("uid");
            sid = response.optString("sid");
            username = response.optString("username");
        }

    	if (fromCache) {
			newUser = false;
			dataCache.setState(DataState.CACHEDATA_IN);
		} else if (response == null) {
			notifyState(JsonRpcState.ERROR);
			return;
		} else {
	        if(response != null && response.length() > 0) {
	            newUser = response.optBoolean("isnewuser");
	        	
	            if (settingsCache != null){
	            	userStatus = settingsCache.getUploadContact(uid);
	            }
	            JSONObject newVersion = response.optJSONObject("upgrade");
	            if (newVersion != null && newVersion.length() > 0) {
	                upgradeInfo = new UpgradeInfo(newVersion);
	            }
	        }

	        accessToken = response.optString("access_token");
	        openId = response.optString("openid");
	        this.email = response.optString("email");
	        mobileNumber = response.optString("mobilenumber");

			account = new Account();
			account.uid = uid;
			account.sid = sid;
			// Email logins store the email as the account token and the password as its openId.
			// Other types store the reply's token and openId, and that openId also becomes the
			// mobile number.
			if ("email".equals(loginType)) {
				account.accessToken = this.email;
				account.openId = password;
			} else {
				account.accessToken = accessToken;
				account.openId = openId;
				mobileNumber = openId;
			}
			account.accountType = loginType;
			// Overwrites the saved account, so the next LoginModel that is built restores this
			// login unless clearLogin has removed it.
			settingsCache.setString("account", account.toJson().toString());

			settingsCache.setPhoneNum(accessToken);
			settingsCache.setPhoneNumOpenId(openId);
			settingsCache.setEmail(this.email);

	        openFind = response.optInt("isopenfind");
	        
	        if("mobile".equals(loginType)){
	        	bindMobile = true; // 手机登陆默认绑定手机号
	        } else {
	        	bindMobile = response.optBoolean("isbindmobile");
	        }
	        
	        // Converts days to milliseconds in long arithmetic, since optLong returns a long: 3
	        // days gives 3 × 86,400,000 = 259,200,000 ms.
	        photoOverTime = response.optLong("photoovertime") * 24 * 60 * 60 * 1000;

	        contactEncrypt = response.optInt("contactencrypt");
	        inviteMessage = response.optString("InviteByMessageWithNick");

	        // Per-uid settings are keyed by the uid set above, so they must be written after it.
	        settingsCache.setAllowFindMeByPhone(uid, openFind);
	        settingsCache.setHasUpload(uid, bindMobile);
	        settingsCache.setPhotoOverTime(uid, photoOverTime);
	        settingsCache.setEncryType(uid, contactEncrypt);
	        settingsCache.setInvitedMobile(inviteMessage);
	        dataCache.setState(DataState.NETWORKDATA_IN);
		}
        
        notifyState(JsonRpcState.LOGIN_SUCCESS);
    }

    /**
     * Removes the saved account and drops the singleton, so the next getInstance builds a new
     * model with no account. This object's settingsCache is null afterwards, so callers should
     * take a fresh instance rather than keep using this one.
     */
    public final void clearLogin() {
        settingsCache.removePref("account");
        upgradeInfo = null;
        settingsCache = null;
        account = null;
        instance = null;
    }

    /**
     * Mobile login does not go through the request queue: a background task opens a push
     * connection, and the reply arrives through MobileConnectCallback.
     */
    public final void loginWithMobile(String mobile) {
        loginType = "mobile";
        if (connectTask != null) {
            connectTask.cancel(true);
            connectTask = null;
        }
        connectTask = new MobileConnectTask(this);
        // The mobile number is the single element that MobileConnectTask reads as params[0].
        connectTask.execute(new String[] { mobile });
    }

    public final void loginMobileData(String mobile) {
        Logger.info("LoginModel", "doRequestLoginData()");
        loginType = "mobile";
        MainModel.getInstance().getConnection().buildLoginByMessage(mobile, new MobileLoginDataCallback(this));
        TaskQueue.getInstance().enqueue(this);
    }

    public final void saveEmailAccount(String email, String openId) {
        loginType = "email";
        // Reads the old openId before it is replaced below; swapping the order would copy the new
        // openId into mobileNumber.
        mobileNumber = this.openId;
        accessToken = email;
        this.openId = openId;
        this.email = email;
        
        account = new Account();
        account.uid = uid;
        account.sid = sid;
        account.accountType = loginType;
        account.accessToken = email;
        account.openId = openId;
        
        // Writes the same account key that the constructor reads, so the change survives a
        // restart.
        settingsCache.setString("account", account.toJson().toString());
    }

    public final void clearNewUser() {
        newUser = false;
    }
    
	/**
	 * Task entry point: submits the pending request on the shared MainModel connection, and any
	 * thrown exception becomes an ERROR state instead of escaping.
	 */
	@Override
	public final void execute() {
		try {
			MainModel.getInstance().getConnection().submitTask();
		} catch (Exception e) {
			Logger.error("LoginModel", "\t" + e.toString());
			notifyState(JsonRpcState.ERROR);
		}
	}

	public final void setUsername(String username) {
        this.username = username;
    }

	public final void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
    }

    public final boolean isNewUser() {
        return newUser;
    }

    public final Account getAccount() {
        return account;
    }

    public final UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public final int getOpenFind() {
        return openFind;
    }

    public final String getUid() {
        return uid;
    }

    public final String getEmail() {
        return email;
    }

    public final String getMobileNumber() {
        return mobileNumber;
    }

    public final String getSid() {
        return sid;
    }

    public final DataStateHolder getDataCache() {
        return dataCache;
    }

    public final int getUserStatus() {
        return userStatus;
    }

    public final String getLoginType() {
        return loginType;
    }

    public final String getUsername() {
        return username;
    }

    public final long getPhotoOverTime() {
		return photoOverTime;
	}

	public final int getContactEncrypt() {
		return contactEncrypt;
	}

	public final String getInviteMessage() {
		return inviteMessage;
	}

	public final boolean isBindMobile() {
		return bindMobile;
	}

	public final void markBindMobile() {
		this.bindMobile = true;
	}
    
	public final void closeConnection() {
		// Only a connected client is reset and cleared; a client that never connected is kept,
		// which is what stopConnection relies on.
		if (connection != null && connection.isConnected()) {
			connection.reset();
			connection = null;
		}
	}

	// Drops a live connection; a client that is still kept is connected again.
	public final void stopConnection() {
		this.closeConnection();
		if (connection !=null) {
			try {
				connection.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
