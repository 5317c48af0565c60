/*
 * Rebuilds a Friend from a parcel by reading seven strings and two ints in a fixed order, which
 * must match the order the Friend was written in; newArray makes typed Friend arrays.
 */
package me.alvovia.lib;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Friend friend = new Friend();
        friend.friendId = parcel.readString();
        friend.nickname = parcel.readString();
        friend.userName = parcel.readString();
        // type and state are ints in the stream; reading either one as a string would misalign
        // every field after it.
        friend.type = parcel.readInt();
        friend.remark = parcel.readString();
        friend.avatarUrl = parcel.readString();
        friend.nameSpell = parcel.readString();
        friend.state = parcel.readInt();
        friend.source = parcel.readString();
        return friend;
    }

    @Override
    public final Object[] newArray(int i) {
        return new Friend[i];
    }
}
