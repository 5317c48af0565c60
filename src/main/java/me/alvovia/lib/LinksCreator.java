/*
 * Parcelable creator for Links: reading delegates to the Links(Parcel) constructor, and newArray
 * makes typed Links arrays.
 */
package me.alvovia.lib;

import android.os.Parcel;
import android.os.Parcelable;

final class LinksCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new Links(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new Links[i];
    }
}
