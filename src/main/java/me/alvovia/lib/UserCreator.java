/*
 * Rebuilds a User from a parcel by reading fields in the exact order User.writeToParcel writes
 * them. Fields not written there keep the defaults of the no-argument constructor, such as rank 0
 * and an empty history list.
 */
package me.alvovia.lib;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator implements Parcelable.Creator {
    
    @Override
    public final Object createFromParcel(Parcel parcel) {
        User user = new User();
        user.userId = parcel.readString();
        user.nickname = parcel.readString();
        user.userName = parcel.readString();
        user.remark = parcel.readString();
        user.avatarUrl = parcel.readString();
        user.relationShip = parcel.readString();
        user.nameSpell = parcel.readString();
        user.snsAccount = parcel.readString();
        user.source = parcel.readString();
        // The lists read back replace the empty ones the no-argument constructor created.
        user.aliasList = parcel.readArrayList(String.class
                .getClassLoader());
        user.mobileList = parcel.readArrayList(String.class
                .getClassLoader());
        user.contactId = parcel.readString();
        return user;
    }

    @Override
    public final Object[] newArray(int i) {
        return new User[i];
    }
}
