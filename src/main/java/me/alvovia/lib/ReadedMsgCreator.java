package me.alvovia.lib;

import android.os.Parcel;
import android.os.Parcelable;

final class ReadedMsgCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Read order is userid, msgId, type, title, date, and it must match how ReadedMsg
        // writes itself.
        ReadedMsg readedMsg = new ReadedMsg();
        readedMsg.userid = parcel.readString();
        readedMsg.msgId = parcel.readString();
        readedMsg.type = parcel.readString();
        readedMsg.title = parcel.readString();
        readedMsg.date = parcel.readString();
        return readedMsg;
    }

    @Override
    public final Object[] newArray(int i) {
        return new ReadedMsg[i];
    }
}
