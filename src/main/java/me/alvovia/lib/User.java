/*
 * Holds one user's profile fields, built from a JSON object or from a parcel, and passed between
 * Android components as a Parcelable. The JSON constructor normalizes several values as it reads
 * them. writeToParcel writes a subset of the fields in the order UserCreator reads them back; rank
 * and most contact-user fields are not parceled. The list fields start empty rather than null.
 */
package me.alvovia.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class User implements Parcelable {
    public String avatarUrl;
    public List aliasList = new ArrayList();
    public List mobileList = new ArrayList();
    public String nameSpell;
    public String nickname;
    /**
     * Search score written by ContactSearcher, which sets only 0, 10000 or 100000.
     */
    public int rank = 0;
    public String relationShip;
    public String remark;
    public String snsAccount;
    public String snsUserName;
    public String source;
    public String userId;
    public String userName;
    // Fields of the contact-user form: the contact store, the contact sync, message parsing and
    // the local contact screens. contactId is the phone book raw contact id.
    public String id;
    public String name;
    public String avatar;
    public String signature;
    public String email;
    public String phone;
    public String address;
    public String spellName;
    public String remarkName;
    public String originalName;
    public String contactId;
    public String sortKey;
    public List history = new ArrayList();
    public List messages = new ArrayList();
    public List emails = new ArrayList();
    public List snsAccounts = new ArrayList();
    public static final Parcelable.Creator CREATOR = new UserCreator();
    
    public User(){
    }

    /**
     * jsonobject must not be null, or the first optString call throws NullPointerException.
     * optString returns "" for a missing key, so absent fields become empty strings rather than
     * null.
     */
    public User(JSONObject jsonobject) {
        userId = jsonobject.optString("ID");
        // An ID of "0" is stored as an empty string.
        if (userId != null && userId.equals("0")) {
            userId = "";
        }
        
        userName = jsonobject.optString("UserName");
        remark = jsonobject.optString("Remark");
        snsUserName = jsonobject.optString("SNSUserName");
        avatarUrl = jsonobject.optString("AvatarUrl");
        relationShip = jsonobject.optString("RelationShip");
        // An empty or missing RelationShip is stored as "false".
        if (relationShip == null || relationShip.length() == 0) {
            relationShip = "false";
        }
        
        String spell = jsonobject.optString("NameSpell");
        if (spell != null) {
            // Lowercased with Locale.CHINA; ContactSearcher matches with case-sensitive indexOf,
            // so only lowercase keys find it.
            nameSpell = spell.toLowerCase(Locale.CHINA);
        } else {
            nameSpell = spell;
        }
        
        snsAccount = jsonobject.optString("SNSAccount");
        String mobile = jsonobject.optString("MobileNumber");
        if (mobile != null) {
            // Spaces are removed, so "12 34 56" becomes "123456".
            mobile = mobile.replaceAll(" ", "");
        }
        // Exactly one entry is added, even when MobileNumber was missing and mobile is "".
        mobileList.add(mobile);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order must match UserCreator field for field; a new parceled field goes at the same
        // position in both.
        parcel.writeString(userId);
        parcel.writeString(nickname);
        parcel.writeString(userName);
        parcel.writeString(remark);
        parcel.writeString(avatarUrl);
        parcel.writeString(relationShip);
        parcel.writeString(nameSpell);
        parcel.writeString(snsAccount);
        parcel.writeString(source);
        // Both lists are written with writeList, and UserCreator reads them back as new
        // ArrayLists.
        parcel.writeList(aliasList);
        parcel.writeList(mobileList);
        parcel.writeString(contactId);
    }
}
