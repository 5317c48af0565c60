/*
 * Parcelable creator for Msg: reading delegates to the Msg(Parcel) constructor, and newArray makes
 * typed Msg arrays.
 */
package me.alvovia.lib;

import android.os.Parcel;
import android.os.Parcelable;

final class MsgCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new Msg(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new Msg[i];
    }
}
