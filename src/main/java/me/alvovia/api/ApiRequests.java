/*
 * Builds the JSON-RPC calls for account, friend and photo actions, registers each one through the
 * inherited addRequest, and returns its id. Every builder follows the same sequence: create a
 * Request (or an UploadRequest when a file is sent) named after the remote method, repeat that
 * name as the "cmd" parameter, add the call's own parameters, register it, then return getId().
 * The builders that act for a signed-in user attach the session id from the LoginModel singleton.
 * That value is read when the request is built, so whatever LoginModel holds at that moment is
 * what goes out. The login, registration, password-recovery and SMS builders carry no session id.
 * Some builders pass an explicit cache flag to the Request constructor, and the rest use the
 * shorter constructor that takes none.
 */
package me.alvovia.api;

import android.net.Uri;

import me.alvovia.modle.LoginModel;

public final class ApiRequests extends JsonRpcClient {

	/**
	 * The three addresses go straight to JsonRpcClient, and this class adds no fields of its own.
	 */
	public ApiRequests(String url, String sendImageUrl, String sendVoiceUrl) {
		super(url, sendImageUrl, sendVoiceUrl);
	}

	// 查找密码
	public final String buildFindPwd(String email, JsonRpcCallback callback) {
		// Carries only the email and no session id.
		Request request = new Request("account_FindPwdService", "", callback);
		request.putParam("cmd", "account_FindPwdService");
		request.putParam("email", email);
		addRequest(request);
		return request.getId();
	}

	/**
	 * 根据message登陆
	 */
	public final String buildLoginByMessage(String messageId, JsonRpcCallback callback) {
		// Caching is fixed to false here, while the SNS and email login builders let the caller
		// choose.
		Request request =  new Request("account_loginbymessage", "", false, callback);
		request.putParam("cmd", "account_loginbymessage");
		request.putParam("messageid", messageId);
		addRequest(request);
		return request.getId();
	}

	// 登录账号
	public final String buildLoginSnsAccount(String account, String openId,
											 String verifyId, String loginType, String vercode, 
											 boolean cache, JsonRpcCallback callback) {
		// The account argument goes out under the key AccessToken and vercode under clientversion,
		// so the argument names and the wire keys differ.
		Request request = new Request("account_LoginSNSAccount", "", cache, callback);
		request.putParam("cmd", "account_LoginSNSAccount");
		request.putParam("AccessToken", account);
		request.putParam("clientversion", vercode);
		request.putParam("loginType", loginType);
		// VerifyCode is added only for a non-null, non-empty code, so an empty string is treated
		// like null and the key is left out.
		if (verifyId != null && verifyId.length() > 0)
			request.putParam("VerifyCode", verifyId);
		// OpenId is sent only when loginType is tencentsso or mobile, and openId is ignored for
		// any other type. The comparison starts from the literal, so a null loginType simply falls
		// through without a NullPointerException.
		if("tencentsso".equals(loginType) || "mobile".equals(loginType)){
			request.putParam("OpenId", openId);
		}
		// pushtoken is a fixed literal and is not taken from any argument.
		request.putParam("pushtoken", "360");
		addRequest(request);
		return request.getId();
	}

	// 用户注册
	public final String buildRegisterByEmail(String email, String password, JsonRpcCallback callback) {
		// No session id is attached, and email and password are passed exactly as given.
		Request request = new Request("snapchat_RegisterByEmail", "", callback);
		request.putParam("cmd", "snapchat_RegisterByEmail");
		request.putParam("email", email);
		request.putParam("password", password);
		addRequest(request);
		return request.getId();
	}

	// 邮箱登录
	public final String buildLoginByEmail(String email, String password, boolean cache,
			JsonRpcCallback callback) {
		// The caller decides caching, whereas buildRegisterByEmail uses the constructor without a
		// cache flag.
		Request request = new Request("snapchat_LoginByEmail", "", cache, callback);
		request.putParam("cmd", "snapchat_LoginByEmail");
		request.putParam("email", email);
		request.putParam("password", password);
		addRequest(request);
		return request.getId();
	}

	// 获取好友列表
	public final String buildGetFriendList(String uid, boolean cache, JsonRpcCallback callback) {
		Request request = new Request("account_GetFriendList", "", cache, callback);
		request.putParam("cmd", "account_GetFriendList");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		// Paging is fixed to page 1 with a size of 1000 rather than taken from the caller, unlike
		// buildGetReceivePhotoList.
		request.putParam("pageindex", "1");
		request.putParam("pagesize", "1000");
		addRequest(request);
		return request.getId();
	}

	// 关注好友
	public final String buildFollowOne(String uid, String otherId, String remark, JsonRpcCallback callback) {
		Request request = new Request("account_FollowOne", "", callback);
		request.putParam("cmd", "account_FollowOne");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		// otherid carries the user being followed, and remark is passed unchanged.
		request.putParam("otherid", otherId);
		request.putParam("remark", remark);
		addRequest(request);
		return request.getId();
	}

	// 获取联系人之中的朋友
	public final String buildGetContactFriend(String uid, String contacts, boolean cache, JsonRpcCallback callback) {
		Request request = new Request("snapchat_GetContactFriend", "", cache,
				callback);
		request.putParam("cmd", "snapchat_GetContactFriend");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		// contacts is added only when non-null, so an empty string is still sent as an empty
		// value.
		if (contacts != null) {
			request.putParam("contacts", contacts);
		}
		addRequest(request);
		return request.getId();
	}

	// 获取联系人之中的朋友
	public final String buildGetContactFriendNew(String uid, String contacts, JsonRpcCallback callback) {
		// Takes the same parameters as buildGetContactFriend but calls a different remote method,
		// with caching fixed to false.
		Request request = new Request("account_GetContactFriendNewNew", "",
				false, callback);
		request.putParam("cmd", "account_GetContactFriendNewNew");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		if (contacts != null) {
			request.putParam("contacts", contacts);
		}
		addRequest(request);
		return request.getId();
	}

	// 发送短信
	public final String buildSendMsg(String phone, String content, JsonRpcCallback callback) {
		Request request = new Request("account_SendMsg", "", callback);
		request.putParam("cmd", "account_SendMsg");
		// The content argument goes out under the key password, not under a key of its own.
		request.putParam("mobile", phone);
		request.putParam("password", content);
		addRequest(request);
		return request.getId();
	}

	// 绑定手机号
	public final String buildBindMobile(String uid, String mobile, String verifycode,
			JsonRpcCallback callback) {
		// Caching is fixed to false, and mobile and verifycode are sent unchanged alongside the
		// session.
		Request request = new Request("snapchat_BindMobile", "", false, callback);
		request.putParam("cmd", "snapchat_BindMobile");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		request.putParam("mobile", mobile);
		request.putParam("verifycode", verifycode);
		addRequest(request);
		return request.getId();
	}

	// 拉取收到的图片数量
	public final String buildLoopGetReceivePhotoCount(String uid, JsonRpcCallback callback) {
		// Carries only uid and the session id.
		Request request = new Request("interaction_LoopGetReceivePhotoCount",
				"", callback);
		request.putParam("cmd", "interaction_LoopGetReceivePhotoCount");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		addRequest(request);
		return request.getId();
	}

	// 发送图片
	public final String buildSendPhotoEncrypt(String uid, String receiversUid, String invites,
			String seconds, Uri file, String requestId, String timestamp,
			JsonRpcCallback callback) {
		// Built as an UploadRequest so that a file travels with the parameters. requestId fills
		// the constructor slot where buildEditAvatar passes sendDate.
		UploadRequest upload = new UploadRequest(
				"interaction_SendPhotoEncrypt", "", requestId, callback);
		upload.putParam("cmd", "interaction_SendPhotoEncrypt");
		upload.putParam("uid", uid);
		upload.putParam("Second", seconds);
		// A missing recipient, whether null, empty or the literal text "null", is replaced by
		// "9999". For example, receiversUid "null" sends ReceiversUID=9999, while "42" is sent as
		// 42.
		if (receiversUid == null || receiversUid.length() == 0
				|| receiversUid.equals("null")) {
			upload.putParam("ReceiversUID", "9999");
		} else {
			// String.valueOf on a non-null String yields the same text, so the value is sent as
			// received.
			upload.putParam("ReceiversUID", String.valueOf(receiversUid));
		}
		upload.putParam("timestamp", timestamp);
		upload.putParam("sid", LoginModel.getInstance().getSid());
		upload.putParam("invites", invites);
		// The file, the enabled flag and the field name from UploadFieldName.create() are all set
		// before addRequest, so the upload is complete when it is registered.
		upload.setFileUri(file);
		upload.setEnabled(true);
		upload.setFieldName(UploadFieldName.create());
		addRequest(upload);
		return upload.getId();
	}

	// 拉取收到的图片列表
	public final String buildGetReceivePhotoList(String uid, String pageIndex,
			String pageSize, JsonRpcCallback callback) {
		Request request = new Request("interaction_GetReceivePhotoList", "",
				callback);
		request.putParam("cmd", "interaction_GetReceivePhotoList");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		// Unlike the friend list, the page index and page size come from the caller as strings.
		request.putParam("pageindex", pageIndex);
		request.putParam("pagesize", pageSize);
		addRequest(request);
		return request.getId();
	}

	// 取消关注好友
	public final String buildUnFollowOne(String uid, String otherId, JsonRpcCallback callback) {
		// Mirrors buildFollowOne but sends no remark.
		Request request = new Request("account_UnFollowOne", "", callback);
		request.putParam("cmd", "account_UnFollowOne");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		request.putParam("otherid", otherId);
		addRequest(request);
		return request.getId();
	}

	// 获取用户信息
	public final String buildGetUserInfo(String uid, JsonRpcCallback callback) {
		Request request = new Request("account_GetUserInfo", "", callback);
		request.putParam("cmd", "account_GetUserInfo");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		// The same uid is sent as both uid and getid, and there is no argument for naming a
		// different user.
		request.putParam("getid", uid);
		addRequest(request);
		return request.getId();
	}

	/**
	 * 邮箱绑定
	 */
	public final String buildBindEmail(String uid, String email, String password, JsonRpcCallback callback) {
		Request request = new Request("snapchat_BindEmail", "", callback);
		request.putParam("cmd", "snapchat_BindEmail");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		request.putParam("email", email);
		// The password is passed unchanged, next to the session id.
		request.putParam("password", password);
		addRequest(request);
		return request.getId();
	}

	/**
	 * 设置为浏览过
	 */
	public final String buildHaveLookedPhoto(String uid, String photoId,
			JsonRpcCallback callback) {
		Request request = new Request("interaction_HaveLookedPhoto", "",
				callback);
		request.putParam("cmd", "interaction_HaveLookedPhoto");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		// This builder and buildHaveReceivedPhoto send identical parameters and differ only in the
		// remote method name.
		request.putParam("photoId", photoId);
		addRequest(request);
		return request.getId();
	}

	/**
	 * 设置为已接收
	 */
	public final String buildHaveReceivedPhoto(String uid, String photoId,
			JsonRpcCallback callback) {
		Request request = new Request("interaction_HaveReceivedPhoto", "",
				callback);
		request.putParam("cmd", "interaction_HaveReceivedPhoto");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		request.putParam("photoId", photoId);
		addRequest(request);
		return request.getId();
	}

	/**
	 * 修改备注
	 */
	public final String buildEditRemark(String uid, String updateUid, String remark,
			JsonRpcCallback callback) {
		Request request = new Request("account_EditRemark", "", callback);
		request.putParam("cmd", "account_EditRemark");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		// updateUid and remark are sent exactly as given, beside the caller's uid and session id.
		request.putParam("updateUid", updateUid);
		request.putParam("remark", remark);
		addRequest(request);
		return request.getId();
	}

	/**
	 * 修改用户名
	 */
	public final String buildEditUsername(String uid, String username,
			JsonRpcCallback callback) {
		Request request = new Request("account_EditUsername", "", callback);
		request.putParam("cmd", "account_EditUsername");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		request.putParam("username", username);
		addRequest(request);
		return request.getId();
	}

	/**
	 * 反馈
	 */
	public final String buildFeedback(String uid, String contents,
			JsonRpcCallback callback) {
		Request request = new Request("interaction_Feedback", "", callback);
		request.putParam("cmd", "interaction_Feedback");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		// Feedback and buildExceptionLog send the same uid, sid and contents set and differ only
		// in the remote method.
		request.putParam("contents", contents);
		addRequest(request);
		return request.getId();
	}

	/**
	 * 异常日志反馈
	 */
	public final String buildExceptionLog(String uid, String contents,
			JsonRpcCallback callback) {
		Request request = new Request("interaction_ExceptionLog", "", callback);
		request.putParam("cmd", "interaction_ExceptionLog");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		request.putParam("contents", contents);
		addRequest(request);
		return request.getId();
	}

	/**
	 * 根据用户名关注
	 */
	public final String buildFollowOneByUsername(String uid, String username,
			JsonRpcCallback callback) {
		Request request = new Request("account_followonebyusername", "",
				callback);
		request.putParam("cmd", "account_followonebyusername");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		// Follows by username instead of by id as buildFollowOne does, and no remark is sent.
		request.putParam("username", username);
		addRequest(request);
		return request.getId();
	}

	/**
	 * 设置开放的关注
	 */
	public final String buildSetOpenFindMe(String uid, String isopen,
										JsonRpcCallback callback) {
		Request request = new Request("snapchat_SetOpenFindMe", "",	callback);
		request.putParam("cmd", "snapchat_SetOpenFindMe");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		// isopen is a String passed through without any check on its value.
		request.putParam("isopen", isopen);
		addRequest(request);
		return request.getId();
	}

	/**
	 * 根据message绑定
	 */
	public final String buildBindByMessage(String uid, String messageid,
										   JsonRpcCallback callback) {
		Request request = new Request("snapchat_BindByMessage", "",	callback);
		request.putParam("cmd", "snapchat_BindByMessage");
		request.putParam("uid", uid);
		request.putParam("sid", LoginModel.getInstance().getSid());
		// messageid goes out with the session id, while buildLoginByMessage sends it without one.
		request.putParam("messageid", messageid);
		addRequest(request);
		return request.getId();
	}

	// 修改头像
	public final String buildEditAvatar(String uid, Uri fileUri, String sendDate,
			JsonRpcCallback callback) {
		// sendDate fills the UploadRequest constructor slot that buildSendPhotoEncrypt fills with
		// requestId.
		UploadRequest upload = new UploadRequest("account_EditAvatar", "",
				sendDate, callback);
		upload.putParam("cmd", "account_EditAvatar");
		upload.putParam("uid", uid);
		upload.putParam("sid", LoginModel.getInstance().getSid());
		upload.setFileUri(fileUri);
		// The enabled flag is false here but true in buildSendPhotoEncrypt, and no receivers or
		// timestamp are sent.
		upload.setEnabled(false);
		upload.setFieldName(UploadFieldName.create());
		addRequest(upload);
		return upload.getId();
	}

}
