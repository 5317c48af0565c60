package me.alvovia.lib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A read receipt for a sent photo: readType 0 means seen, 1 seen with a screenshot.
 */
public class ReadedMsg implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ReadedMsgCreator();

    public String userid;
    /** The photo id, as the sent Msg holds it in msgId. */
    public String msgId;
    public String type;
    public String title;
    public String date;
    public int readType;

    public ReadedMsg() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as ReadedMsgCreator reads: userid, msgId, type, title, date.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userid);
        parcel.writeString(msgId);
        parcel.writeString(type);
        parcel.writeString(title);
        parcel.writeString(date);
    }
}
