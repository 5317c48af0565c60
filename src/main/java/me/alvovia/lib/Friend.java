/*
 * Holds one friend's profile fields and flattens them into a Parcel, so FriendCreator can rebuild
 * the object on the other side. CREATOR is the static field Android looks up to read it back.
 */
package me.alvovia.lib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend as parcelled by FriendCreator.
 */
public class Friend implements Parcelable {
    public String friendId;
    public String nickname;
    public String userName;
    public int type;
    public String remark;
    public String avatarUrl;
    public String nameSpell;
    public int state;
    public String source;
    public static final Parcelable.Creator CREATOR = new FriendCreator();

    public Friend() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order must match FriendCreator.
        parcel.writeString(friendId);
        parcel.writeString(nickname);
        parcel.writeString(userName);
        // The ints sit between strings, so the reader must call readInt at exactly these
        // positions.
        parcel.writeInt(type);
        parcel.writeString(remark);
        parcel.writeString(avatarUrl);
        parcel.writeString(nameSpell);
        parcel.writeInt(state);
        parcel.writeString(source);
    }
}
