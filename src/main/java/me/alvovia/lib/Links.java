/*
 * Extends Msg with a link's creator, URL and jump-out flag, filled from JSON or from a parcel and
 * recreated through LinksCreator. The parcel constructor and writeToParcel both handle Msg's part
 * first, then urlJumpOut, creator and url in that same order.
 */
package me.alvovia.lib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Links
        extends Msg
        implements Parcelable {
    public static final Parcelable.Creator CREATOR = 
            new LinksCreator();

    public String creator;
    public String url;
    public int urlJumpOut;

    public Links(Parcel parcel) {
        super(parcel);
        urlJumpOut = parcel.readInt();
        creator = parcel.readString();
        url = parcel.readString();
    }

    public Links(JSONObject jsonobject) {
        super(jsonobject);
        if (jsonobject != null) {
            // A missing isurljumpout gives 0, and missing strings give "". title is stored in the
            // field inherited from Msg, not in a field of this class.
            urlJumpOut = jsonobject.optInt("isurljumpout");
            creator = jsonobject.optString("creator");
            title = jsonobject.optString("title");
            url = jsonobject.optString("url");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(urlJumpOut);
        parcel.writeString(creator);
        parcel.writeString(url);
    }

    public Links() {
    }
}
