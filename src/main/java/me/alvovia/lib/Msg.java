package me.alvovia.lib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One row of the home list: a sent or received photo message, an add-me request (type 14/15) or,
 * as Links, a link (type 16). type runs from 0 to 16.
 */
public class Msg implements Parcelable {
    public static final Parcelable.Creator CREATOR = new MsgCreator();

    /** Server photo id, or the local send time before the upload returns one. */
    public String msgId;
    public int type;
    /** Display name: the recipients of a sent message, the sender of a received one. */
    public String title;
    /** The other party's uid(s), comma separated for a sent message. */
    public String receiverIds;
    /** Avatar list of the recipients of a sent message. */
    public String uid;
    public String mobile;
    public String imageUrl;
    public int seconds;
    /** Send time, "yyyy-MM-dd HH:mm:ss"; a received photo expires by it. */
    public String time;
    /** Names and JSON of the SMS invitees of a sent message. */
    public String names;
    public String jsonData;
    public String text;
    public String userAvgUrl;
    public String userTitle;

    public Msg() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public Msg(Parcel parcel) {
        msgId = parcel.readString();
        type = parcel.readInt();
        title = parcel.readString();
        receiverIds = parcel.readString();
        uid = parcel.readString();
        mobile = parcel.readString();
        imageUrl = parcel.readString();
        seconds = parcel.readInt();
        time = parcel.readString();
        names = parcel.readString();
        jsonData = parcel.readString();
        text = parcel.readString();
        userAvgUrl = parcel.readString();
        userTitle = parcel.readString();
    }

    /**
     * An item of interaction_GetReceivePhotoList (or of an add-me/link list). A missing key gives
     * an empty string.
     */
    public Msg(JSONObject jsonobject) {
        if (jsonobject != null) {
            msgId = jsonobject.optString("id");
            receiverIds = jsonobject.optString("uid");
            title = jsonobject.optString("username");
            mobile = jsonobject.optString("mobilenumber");
            userAvgUrl = jsonobject.optString("avatarurl");
            imageUrl = jsonobject.optString("url");
            seconds = jsonobject.optInt("second");
            time = jsonobject.optString("createtime");
            text = jsonobject.optString("text");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(msgId);
        parcel.writeInt(type);
        parcel.writeString(title);
        parcel.writeString(receiverIds);
        parcel.writeString(uid);
        parcel.writeString(mobile);
        parcel.writeString(imageUrl);
        parcel.writeInt(seconds);
        parcel.writeString(time);
        parcel.writeString(names);
        parcel.writeString(jsonData);
        parcel.writeString(text);
        parcel.writeString(userAvgUrl);
        parcel.writeString(userTitle);
    }
}
