/*
 * Holds an account's token and identifier strings and converts them to and from JSON and Android
 * parcels. The JSON constructor and toJson use the same five keys, and writeToParcel shares one
 * field order with AccountCreator.
 */
package me.alvovia.lib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Account implements Parcelable {
    public String accessToken;
    public String accountType;
    public String openId;
    public String sid;
    public String uid;
    public static final Parcelable.Creator CREATOR = new AccountCreator();
    
    
    public Account(){
        
    }
    
    /**
     * A null object leaves every field null; a missing key gives an empty string, since optString
     * returns "" for it.
     */
    public Account(JSONObject object){
        if (object != null) {
            accountType = object.optString("accountType");
            accessToken = object.optString("access_token");
            uid = object.optString("uid");
            openId = object.optString("openid");
            sid = object.optString("sid");
        }
    }
    
    public final JSONObject toJson() {
        JSONObject _tObj = new JSONObject();
        // A JSONException is caught and printed, and the object built so far is still returned.
        try {
            _tObj.put("accountType", accountType);
            _tObj.put("access_token", accessToken);
            _tObj.put("uid", uid);
            _tObj.put("openid", openId);
            _tObj.put("sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _tObj;
    }        
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order must match AccountCreator's reads; changing one side alone shifts every later
        // field.
        parcel.writeString(accountType);
        parcel.writeString(accessToken);
        parcel.writeString(uid);
        parcel.writeString(openId);
        parcel.writeString(sid);
    }

}
