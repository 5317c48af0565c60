// Stand-in for the app's server, which can't be had (stubs/server): see the class comment.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Part of the stand-in for the app's server (stubs/server): the state and the "cmd" methods,
 * written from the client's calls (me.alvovia.api.ApiRequests, DefaultApi) and from the fields its
 * callbacks read. Everything is kept in memory for one run.
 *
 * <p>Reply envelope: {"status", "description", "data", "cmd"}. Status 1 = done; 2 = a parameter
 * is missing or malformed; 3 = unknown session (uid/sid); 4 = wrong verification code, access
 * token or SendMsg signature; 5 = email, name or mobile already taken; 6 = wrong email or password;
 * 7 = no such user, photo or message (an uplink SMS not come in yet); 8 = unknown cmd.
 *
 * <p>Keys of the objects the client's missing classes parse (chosen here):
 * <ul>
 * <li>photo (GetReceivePhotoList data[], read by lib.Msg(JSONObject)): id (photo id), url (the plain
 * JPEG: the uploaded File decrypted as CipherUtil does, AES/ECB/PKCS5Padding under the app's
 * placeholder key), uid, username, mobilenumber (the sender's 11-digit number or ""), avatarurl,
 * second (int), createtime ("yyyy-MM-dd HH:mm:ss", this machine's time zone).</li>
 * <li>SendPhotoEncrypt data: the new photo id (string).</li>
 * <li>LoopGetReceivePhotoCount data: count (photos not yet acknowledged by HaveReceivedPhoto),
 * readed[] (receipts: id (int), msgid, userid (viewer), msguid (sender), title (viewer's name),
 * type "0", readtype 0, date), links[] (queued by the operator's end, link(): id, title, url,
 * isurljumpout 0, creator, createtime), addme[] (users who
 * added me and whom I have not added: id, type 14, uid, username, mobilenumber, avatarurl, createtime),
 * newfriends[] (User objects of users who added me back). Each receipt, link, add-me and new friend
 * is reported once.</li>
 * <li>User: ID, UserName, Remark, SNSUserName (the contact's uploaded name, for contact matches),
 * AvatarUrl, RelationShip ("true" when the asking user has added this one), NameSpell (the name's
 * pinyin without tones, other characters kept, lower-cased), SNSAccount, MobileNumber (the salted-MD5 encoding, as the client
 * uploads contacts with contactencrypt 2).</li>
 * </ul>
 */
final class Backend {
    static final String GATEWAY = "10690000000001";
    static final int PHOTO_DAYS = 7;
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final String CONTACT_SALT = "SALT_PLACEHOLDER";
    private static final byte[] PHOTO_KEY = "CIPHER_PLACEHOLD".getBytes(StandardCharsets.US_ASCII);
    private static final String INVITE_TEMPLATE = "$NICK$ sent you a photo that shows for 10 seconds ($TIMESTAMP$).";

    private static final Set<String> SESSION_CMDS = Set.of("snapchat_BindMobile", "snapchat_BindByMessage",
            "snapchat_SetOpenFindMe", "snapchat_GetContactFriend", "account_GetContactFriendNewNew", "account_GetFriendList",
            "account_FollowOne", "account_followonebyusername", "account_UnFollowOne", "account_EditRemark",
            "account_GetUserInfo", "account_EditUsername", "account_EditAvatar", "snapchat_BindEmail", "interaction_Feedback",
            "interaction_ExceptionLog", "interaction_SendPhotoEncrypt", "interaction_GetReceivePhotoList",
            "interaction_HaveReceivedPhoto", "interaction_HaveLookedPhoto", "interaction_LoopGetReceivePhotoCount");

    private final String baseUrl;
    private final PushHub push;
    private final SecureRandom random = new SecureRandom();
    private long seq = 1000;
    private int nextUid = 10001;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<String>> downlink = new HashMap<>();
    private final Map<String, Map<String, Object>> loginBySms = new HashMap<>();
    private final Map<String, Map<String, Object>> bindBySms = new HashMap<>();
    private final Map<String, String> bindUids = new HashMap<>();
    private final Map<String, Photo> photos = new HashMap<>();
    private final Map<String, Delivery> deliveries = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final List<String[]> feedback = new ArrayList<>();
    private final List<String[]> exceptionLogs = new ArrayList<>();
    private final List<String[]> mails = new ArrayList<>();
    private final Map<String, Integer> calls = new HashMap<>();
    private Map<String, Object> upgrade;

    static final class Account {
        String uid;
        String username;
        String email;
        String password;
        String phone;
        String token;
        String avatarUrl = "";
        boolean openFind = true;
        final Set<String> follows = new LinkedHashSet<>();
        final Map<String, String> remarks = new HashMap<>();
        List<String[]> contacts = new ArrayList<>();
        final List<Map<String, Object>> addMe = new ArrayList<>();
        final List<String> newFriends = new ArrayList<>();
        final List<Map<String, Object>> receipts = new ArrayList<>();
        final List<Map<String, Object>> links = new ArrayList<>();
    }

    static final class Photo {
        String id;
        String senderUid;
        int seconds;
        String invites;
        byte[] bytes;
        long created;
        final List<Delivery> deliveries = new ArrayList<>();
    }

    static final class Delivery {
        Photo photo;
        String receiverUid;
        String key;
        boolean received;
        boolean looked;
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String description) {
            super(description);
            this.status = status;
        }
    }

    Backend(String baseUrl, PushHub push) {
        this.baseUrl = baseUrl;
        this.push = push;
    }

    String apiUrl() {
        return baseUrl + "/api";
    }

    /** One API call: the form or multipart fields (cmd among them) and the uploaded files. */
    synchronized String handle(Map<String, String> p, Map<String, byte[]> files) {
        String cmd = p.getOrDefault("cmd", "");
        calls.merge(cmd, 1, Integer::sum);
        Map<String, Object> reply;
        try {
            reply = call(cmd, p, files);
        } catch (Fail f) {
            reply = Wire.obj("status", f.status, "description", f.getMessage(), "data", "");
        }
        reply.put("cmd", cmd);
        return Wire.json(reply);
    }

    private static Map<String, Object> ok(Object data, String description) {
        return Wire.obj("status", 1, "description", description, "data", data);
    }

    private Map<String, Object> call(String cmd, Map<String, String> p, Map<String, byte[]> files) {
        switch (cmd) {
        case "interaction_OpenApp":
            return ok(apiUrl(), GATEWAY);
        case "account_LoginSNSAccount":
            return loginSns(p);
        case "account_loginbymessage": {
            Map<String, Object> result = loginBySms.get(need(p, "messageid"));
            if (result == null) {
                throw new Fail(7, "no login SMS with this id has come in yet");
            }
            return new LinkedHashMap<>(result);
        }
        case "snapchat_LoginByEmail": {
            Account a = byEmail(need(p, "email"));
            if (a == null || !a.password.equals(need(p, "password"))) {
                throw new Fail(6, "wrong email or password");
            }
            return login(a, false);
        }
        case "snapchat_RegisterByEmail": {
            String email = need(p, "email");
            String password = need(p, "password");
            if (byEmail(email) != null) {
                throw new Fail(5, "this email is already registered");
            }
            Account a = newAccount();
            a.email = email;
            a.password = password;
            return login(a, true);
        }
        case "account_FindPwdService": {
            Account a = byEmail(need(p, "email"));
            if (a == null || a.password == null) {
                throw new Fail(7, "no account with this email");
            }
            mails.add(new String[] { a.email, "Your password is " + a.password });
            return ok("", "The password was mailed to " + a.email);
        }
        case "account_SendMsg": {
            String mobile = need(p, "mobile");
            if (!isMobile(mobile)) {
                throw new Fail(2, "not a mobile number: " + mobile);
            }
            if (!md5(mobile + SIGN_KEY).equals(need(p, "password"))) {
                throw new Fail(4, "bad signature");
            }
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(mobile, code);
            downlink.computeIfAbsent(mobile, k -> new ArrayList<>()).add("Your verification code is " + code);
            return ok("", "A code was sent to " + mobile);
        }
        default:
            if (!SESSION_CMDS.contains(cmd)) {
                throw new Fail(8, "unknown cmd: " + cmd);
            }
            return sessionCall(cmd, session(p), p, files);
        }
    }

    private Map<String, Object> sessionCall(String cmd, Account me, Map<String, String> p, Map<String, byte[]> files) {
        switch (cmd) {
        case "snapchat_BindMobile": {
            String mobile = need(p, "mobile");
            checkCode(mobile, need(p, "verifycode"));
            bindPhone(me, mobile);
            return ok(mobile, "mobile bound");
        }
        case "snapchat_BindByMessage": {
            String id = need(p, "messageid");
            if (!me.uid.equals(bindUids.get(id))) {
                throw new Fail(7, "no bind SMS with this id has come in yet");
            }
            return new LinkedHashMap<>(bindBySms.get(id));
        }
        case "snapchat_SetOpenFindMe":
            me.openFind = "1".equals(need(p, "isopen"));
            return ok("", me.openFind ? "others can find you by your mobile" : "others cannot find you by your mobile");
        case "snapchat_GetContactFriend":
            return ok(Wire.obj("inkaka", contactFriends(me, p.get("contacts"))), "");
        case "account_GetContactFriendNewNew":
            return ok(contactFriends(me, p.get("contacts")), "");
        case "account_GetFriendList": {
            List<Object> list = new ArrayList<>();
            for (String uid : me.follows) {
                list.add(userJson(me, accounts.get(uid)));
            }
            return ok(page(list, p), "");
        }
        case "account_FollowOne":
            return follow(me, user(need(p, "otherid")), p.get("remark"));
        case "account_followonebyusername": {
            String name = need(p, "username");
            for (Account a : accounts.values()) {
                if (name.equals(a.username)) {
                    return follow(me, a, null);
                }
            }
            throw new Fail(7, "nobody is called " + name);
        }
        case "account_UnFollowOne": {
            Account other = user(need(p, "otherid"));
            if (!me.follows.remove(other.uid)) {
                throw new Fail(7, other.username + " is not in your friend list");
            }
            other.addMe.removeIf(m -> me.uid.equals(m.get("uid")));
            return ok("", other.username + " was removed");
        }
        case "account_EditRemark": {
            Account other = user(need(p, "updateUid"));
            String remark = p.get("remark");
            if (remark == null) {
                throw new Fail(2, "missing parameter: remark");
            }
            me.remarks.put(other.uid, remark);
            return ok("", "remark saved");
        }
        case "account_GetUserInfo":
            return ok(userJson(me, user(need(p, "getid"))), "");
        case "account_EditUsername": {
            String name = need(p, "username").trim();
            for (Account a : accounts.values()) {
                if (a != me && name.equals(a.username)) {
                    throw new Fail(5, "the name " + name + " is taken");
                }
            }
            me.username = name;
            return ok(name, "name saved");
        }
        case "account_EditAvatar": {
            byte[] image = files.get("File");
            if (image == null) {
                throw new Fail(2, "missing file part: File");
            }
            String name = me.uid + "-" + (seq++) + ".jpg";
            avatars.put(name, image);
            me.avatarUrl = baseUrl + "/avatar/" + name;
            return ok(me.avatarUrl, "avatar saved");
        }
        case "snapchat_BindEmail": {
            String email = need(p, "email");
            String password = need(p, "password");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Fail(2, "not an email address: " + email);
            }
            Account owner = byEmail(email);
            if (owner != null && owner != me) {
                throw new Fail(5, "this email belongs to another account");
            }
            me.email = email;
            me.password = password;
            return ok(email, "email bound");
        }
        case "interaction_Feedback":
            feedback.add(new String[] { me.uid, need(p, "contents") });
            return ok("", "thank you");
        case "interaction_ExceptionLog":
            exceptionLogs.add(new String[] { me.uid, need(p, "contents") });
            return ok("", "");
        case "interaction_SendPhotoEncrypt":
            return sendPhoto(me, p, files);
        case "interaction_GetReceivePhotoList": {
            List<Object> list = new ArrayList<>();
            for (Delivery d : deliveries.values()) {
                if (d.receiverUid.equals(me.uid) && !d.received && live(d)) {
                    list.add(photoJson(me, d));
                }
            }
            return ok(page(list, p), "");
        }
        case "interaction_HaveReceivedPhoto":
        case "interaction_HaveLookedPhoto": {
            boolean looked = cmd.equals("interaction_HaveLookedPhoto");
            int marked = 0;
            for (String id : need(p, "photoId").split(",")) {
                for (Delivery d : photos.containsKey(id.trim()) ? photos.get(id.trim()).deliveries : List.<Delivery>of()) {
                    if (d.receiverUid.equals(me.uid)) {
                        d.received = true;
                        if (looked && !d.looked) {
                            looked(me, d);
                        }
                        marked++;
                    }
                }
            }
            if (marked == 0) {
                throw new Fail(7, "no such photo for you");
            }
            return ok("", "");
        }
        case "interaction_LoopGetReceivePhotoCount": {
            int count = 0;
            for (Delivery d : deliveries.values()) {
                if (d.receiverUid.equals(me.uid) && !d.received && live(d)) {
                    count++;
                }
            }
            List<Object> friends = new ArrayList<>();
            for (String uid : me.newFriends) {
                friends.add(userJson(me, accounts.get(uid)));
            }
            Map<String, Object> data = Wire.obj("count", count, "readed", new ArrayList<>(me.receipts),
                    "links", new ArrayList<>(me.links), "addme", new ArrayList<>(me.addMe), "newfriends", friends);
            me.receipts.clear();
            me.links.clear();
            me.addMe.clear();
            me.newFriends.clear();
            return ok(data, "");
        }
        default:
            throw new IllegalStateException(cmd);
        }
    }

    private Map<String, Object> loginSns(Map<String, String> p) {
        String type = need(p, "loginType");
        if (!type.equals("mobile")) {
            throw new Fail(2, "unsupported loginType: " + type);
        }
        String openId = p.getOrDefault("OpenId", "");
        String code = p.get("VerifyCode");
        if (code != null && !code.isEmpty()) {
            String phone = need(p, "OpenId");
            checkCode(phone, code);
            Account a = byPhone(phone);
            boolean isNew = a == null;
            if (isNew) {
                a = newAccount();
                a.phone = phone;
            }
            return login(a, isNew);
        }
        String token = need(p, "AccessToken");
        for (Account a : accounts.values()) {
            if (token.equals(a.token) && (openId.isEmpty() || openId.equals(a.phone))) {
                return login(a, false);
            }
        }
        throw new Fail(4, "invalid access token");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> login(Account a, boolean isNew) {
        String sid = hex(16);
        sessions.put(sid, a.uid);
        Map<String, Object> reply = ok(Wire.obj("uid", a.uid, "sid", sid, "username", a.username, "isnewuser", isNew,
                "access_token", a.token, "openid", orEmpty(a.phone), "email", orEmpty(a.email),
                "mobilenumber", orEmpty(a.phone), "isopenfind", a.openFind ? 1 : 0, "isbindmobile", a.phone != null,
                "photoovertime", PHOTO_DAYS, "contactencrypt", 2, "InviteByMessageWithNick", INVITE_TEMPLATE), "");
        if (upgrade != null) {
            ((Map<String, Object>) reply.get("data")).put("upgrade", upgrade);
        }
        return reply;
    }

    private Account newAccount() {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.username = "1106" + a.uid;
        a.token = hex(16);
        accounts.put(a.uid, a);
        return a;
    }

    private Account session(Map<String, String> p) {
        String uid = p.get("uid");
        String sid = p.get("sid");
        if (uid == null || sid == null || !uid.equals(sessions.get(sid))) {
            throw new Fail(3, "not logged in: unknown session");
        }
        return accounts.get(uid);
    }

    private Account user(String uid) {
        Account a = accounts.get(uid);
        if (a == null) {
            throw new Fail(7, "no such user: " + uid);
        }
        return a;
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (email.equalsIgnoreCase(a.email)) {
                return a;
            }
        }
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private void checkCode(String phone, String code) {
        if (!code.equals(codes.get(phone))) {
            throw new Fail(4, "wrong verification code");
        }
        codes.remove(phone);
    }

    private void bindPhone(Account a, String phone) {
        Account owner = byPhone(phone);
        if (owner != null && owner != a) {
            throw new Fail(5, "this mobile number belongs to another account");
        }
        a.phone = phone;
    }

    private Map<String, Object> follow(Account me, Account other, String remark) {
        if (other == me) {
            throw new Fail(2, "you cannot add yourself");
        }
        if (!me.follows.add(other.uid)) {
            throw new Fail(5, other.username + " is already your friend");
        }
        if (remark != null && !remark.isEmpty()) {
            me.remarks.put(other.uid, remark);
        }
        if (other.follows.contains(me.uid)) {
            other.newFriends.add(me.uid);
        } else {
            other.addMe.add(Wire.obj("id", String.valueOf(seq++), "type", 14, "uid", me.uid, "username", me.username,
                    "mobilenumber", orEmpty(me.phone), "avatarurl", me.avatarUrl, "createtime", time(System.currentTimeMillis())));
        }
        return ok("", other.username + " was added");
    }

    private List<Object> contactFriends(Account me, String contacts) {
        if (contacts != null) {
            List<String[]> list = new ArrayList<>();
            try {
                for (Object o : (List<?>) Wire.parse(contacts)) {
                    Map<?, ?> c = (Map<?, ?>) o;
                    list.add(new String[] { String.valueOf(c.get("n")), String.valueOf(c.get("m")) });
                }
            } catch (RuntimeException e) {
                throw new Fail(2, "contacts is not a JSON array of {n,m}");
            }
            me.contacts = list;
        }
        List<Object> found = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (String[] c : me.contacts) {
            for (Account a : accounts.values()) {
                if (a != me && a.phone != null && a.openFind && !seen.contains(a.uid)
                        && (c[1].equals(a.phone) || c[1].equalsIgnoreCase(encodePhone(a.phone)))) {
                    seen.add(a.uid);
                    Map<String, Object> u = userJson(me, a);
                    u.put("SNSUserName", c[0]);
                    u.put("MobileNumber", c[1]);
                    found.add(u);
                }
            }
        }
        return found;
    }

    private Map<String, Object> sendPhoto(Account me, Map<String, String> p, Map<String, byte[]> files) {
        int seconds;
        try {
            seconds = Integer.parseInt(need(p, "Second").trim());
        } catch (NumberFormatException e) {
            throw new Fail(2, "Second is not a number");
        }
        byte[] image = files.get("File");
        if (image == null) {
            throw new Fail(2, "missing file part: File");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PHOTO_KEY, "AES"));
            image = cipher.doFinal(image);
        } catch (GeneralSecurityException e) {
            throw new Fail(2, "File is not an image encrypted as the app does");
        }
        List<Account> receivers = new ArrayList<>();
        for (String uid : need(p, "ReceiversUID").split(",")) {
            if (!uid.trim().isEmpty() && !uid.trim().equals("9999")) {
                Account a = user(uid.trim());
                if (a != me && !receivers.contains(a)) {
                    receivers.add(a);
                }
            }
        }
        String invites = p.getOrDefault("invites", "");
        if (receivers.isEmpty() && invites.isEmpty()) {
            throw new Fail(2, "no receiver");
        }
        Photo photo = new Photo();
        photo.id = String.valueOf(seq++);
        photo.senderUid = me.uid;
        photo.seconds = seconds;
        photo.invites = invites;
        photo.bytes = image;
        photo.created = System.currentTimeMillis();
        photos.put(photo.id, photo);
        for (Account a : receivers) {
            Delivery d = new Delivery();
            d.photo = photo;
            d.receiverUid = a.uid;
            d.key = hex(12);
            photo.deliveries.add(d);
            deliveries.put(d.key, d);
        }
        return ok(photo.id, "sent");
    }

    private void looked(Account viewer, Delivery d) {
        d.looked = true;
        Photo photo = d.photo;
        Account sender = accounts.get(photo.senderUid);
        sender.receipts.add(Wire.obj("id", Long.valueOf(photo.id), "msgid", photo.id, "userid", viewer.uid,
                "msguid", sender.uid, "title", viewer.username, "type", "0", "readtype", 0,
                "date", time(System.currentTimeMillis())));
        if (photo.deliveries.stream().allMatch(x -> x.looked)) {
            photo.bytes = null;
        }
    }

    private boolean live(Delivery d) {
        return !d.looked && d.photo.bytes != null
                && System.currentTimeMillis() - d.photo.created < PHOTO_DAYS * 24L * 3600 * 1000;
    }

    private Map<String, Object> photoJson(Account me, Delivery d) {
        Account sender = accounts.get(d.photo.senderUid);
        return Wire.obj("id", d.photo.id, "url", baseUrl + "/photo/" + d.key + ".jpg", "uid", sender.uid,
                "username", sender.username, "mobilenumber", orEmpty(sender.phone), "avatarurl", sender.avatarUrl,
                "second", d.photo.seconds,
                "createtime", time(d.photo.created));
    }

    private Map<String, Object> userJson(Account viewer, Account u) {
        return Wire.obj("ID", u.uid, "UserName", u.username, "Remark", viewer.remarks.getOrDefault(u.uid, ""),
                "SNSUserName", "", "AvatarUrl", u.avatarUrl, "RelationShip", String.valueOf(viewer.follows.contains(u.uid)),
                "NameSpell", nameSpell(u.username), "SNSAccount", "",
                "MobileNumber", u.phone == null ? "" : encodePhone(u.phone));
    }

    private static String nameSpell(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            return PinyinHelper.toHanYuPinyinString(name, format, "", true).toLowerCase(Locale.ROOT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Object> page(List<Object> list, Map<String, String> p) {
        try {
            int index = Integer.parseInt(p.getOrDefault("pageindex", "1"));
            int size = Integer.parseInt(p.getOrDefault("pagesize", String.valueOf(Math.max(list.size(), 1))));
            int from = Math.min(Math.max(index - 1, 0) * size, list.size());
            return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
        } catch (NumberFormatException e) {
            throw new Fail(2, "pageindex and pagesize must be numbers");
        }
    }

    /** The bytes behind a photo URL handed out, or null once looked at, expired or unknown. */
    synchronized byte[] photo(String name) {
        Delivery d = deliveries.get(name.replace(".jpg", ""));
        return d != null && live(d) ? d.photo.bytes : null;
    }

    synchronized byte[] avatar(String name) {
        return avatars.get(name);
    }

    /**
     * The SMS gateway's receiving end: a phone's uplink message. "&lt;8 hex&gt;" logs the sender in
     * (creating its account) for account_loginbymessage and the push client "&lt;id&gt;@...";
     * "【&lt;id&gt;】uid:&lt;uid&gt;" binds the sender's number to that user for the BindByMessage poll
     * and the push client. Returns the envelope of what was done.
     */
    synchronized String uplink(String from, String text) {
        String phone = from == null ? "" : from.replaceAll("[^0-9]", "");
        if (phone.length() > 11) {
            phone = phone.substring(phone.length() - 11);
        }
        String body = text == null ? "" : text.trim();
        Matcher bind = Pattern.compile("【([0-9a-fA-F]{8})】uid:(\\S+)").matcher(body);
        Map<String, Object> result;
        String id;
        if (!isMobile(phone)) {
            result = Wire.obj("status", 2, "description", "not a mobile number: " + from, "data", "");
            return Wire.json(result);
        } else if (bind.matches()) {
            id = bind.group(1);
            try {
                bindPhone(user(bind.group(2)), phone);
                result = ok(phone, "mobile bound");
            } catch (Fail f) {
                result = Wire.obj("status", f.status, "description", f.getMessage(), "data", "");
            }
            result.put("cmd", "snapchat_BindByMessage");
            bindBySms.put(id, result);
            bindUids.put(id, bind.group(2));
        } else if (body.matches("[0-9a-fA-F]{8}")) {
            id = body;
            Account a = byPhone(phone);
            boolean isNew = a == null;
            if (isNew) {
                a = newAccount();
                a.phone = phone;
            }
            result = login(a, isNew);
            result.put("cmd", "account_loginbymessage");
            loginBySms.put(id, result);
        } else {
            return Wire.json(Wire.obj("status", 2, "description", "neither a login nor a bind message", "data", ""));
        }
        String json = Wire.json(result);
        push.push(id, json);
        return json;
    }

    /**
     * The operator's end: queues a link (fields uid, title, url, and creator, the name its row
     * shows) that the user's next poll hands out once. Returns the envelope with the link.
     */
    synchronized String link(Map<String, String> f) {
        Map<String, Object> result;
        try {
            Account a = user(need(f, "uid"));
            Map<String, Object> link = Wire.obj("id", String.valueOf(seq++), "title", need(f, "title"), "url", need(f, "url"),
                    "isurljumpout", 0, "creator", f.getOrDefault("creator", ""), "createtime", time(System.currentTimeMillis()));
            a.links.add(link);
            result = ok(link, "link queued");
        } catch (Fail e) {
            result = Wire.obj("status", e.status, "description", e.getMessage(), "data", "");
        }
        return Wire.json(result);
    }

    /** The SMS gateway's sending end: texts sent to a number (verification codes), oldest first. */
    synchronized List<String> smsTo(String number) {
        return new ArrayList<>(downlink.getOrDefault(number, List.of()));
    }

    synchronized List<String> mailsTo(String email) {
        List<String> texts = new ArrayList<>();
        for (String[] m : mails) {
            if (m[0].equalsIgnoreCase(email)) {
                texts.add(m[1]);
            }
        }
        return texts;
    }

    /** A newer client on offer: later login replies carry it as "upgrade"; a null tip withdraws it. */
    synchronized void offerUpgrade(String tip, String url, String version) {
        upgrade = tip == null ? null : Wire.obj("OsType", "android", "UpgradeTip", tip, "UpgradeUrl", url, "Version", version);
    }

    synchronized int requestCount(String cmd) {
        return calls.getOrDefault(cmd, 0);
    }

    synchronized List<String[]> feedback() {
        return new ArrayList<>(feedback);
    }

    synchronized List<String[]> exceptionLogs() {
        return new ArrayList<>(exceptionLogs);
    }

    private String need(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new Fail(2, "missing parameter: " + name);
        }
        return value;
    }

    private static boolean isMobile(String s) {
        return s.matches("1[0-9]{10}");
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** As CommonUtil.encodeSignature with contactencrypt 2: salted MD5 plus its own first char. */
    static String encodePhone(String phone) {
        String digest = md5(phone + CONTACT_SALT);
        return digest + digest.charAt(0);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
