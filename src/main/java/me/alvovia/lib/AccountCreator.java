/*
 * Rebuilds an Account from a parcel by reading its five strings in the order Account.writeToParcel
 * writes them; newArray makes typed Account arrays.
 */
package me.alvovia.lib;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        Account account = new Account();
        account.accountType = parcel.readString();
        account.accessToken = parcel.readString();
        account.uid = parcel.readString();
        account.openId = parcel.readString();
        account.sid = parcel.readString();
        return account;
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new Account[i];
    }
}
