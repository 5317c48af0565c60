/*
 * Turns a phone-contacts query result into User objects, one per normalized mobile number, and
 * hands them to a ResultCallback. Type 0 also encodes each number with encodeSignature and builds
 * a JSON array of name and encoded number, then reports with type 0. Type 1 skips encoding and
 * reports type 1 with a null array. The encrypted flag from the constructor is passed through
 * unchanged.
 */
package me.alvovia.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import me.alvovia.callback.ResultCallback;
import me.alvovia.lib.User;
import me.alvovia.util.jni.PinyinUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactQueryHandler extends
		AsyncQueryHandler {
	private final String tag = "KakaAsyncQueryHandler";

	private PinyinUtil pinyin;
	private final String nameKey = "n";
	private final String mobileKey = "m";
	private ResultCallback listener;
	private int queryType;
	private boolean encrypted;

	/**
	 * type picks the path in onQueryComplete; a value other than 0 or 1 makes it do nothing with
	 * the cursor.
	 */
	public ContactQueryHandler(ContentResolver contentResolver , int type, boolean encry) 
	{
		super(contentResolver);
		queryType = type;
		encrypted = encry;
		pinyin = PinyinUtil.
				getInstance();
	}

	/**
	 * Must be set before the query completes, since both paths call the listener without a null
	 * check.
	 */
	public final void setListener(ResultCallback listener) 
	{
		this.listener = listener;
	}

	private void loadUnencrypted(Cursor cursor) 
	{
		Logger.info(tag, "doQueryWithOutEncry()");
		int number = cursor.getCount();
		//重复手机号码过滤
		LinkedHashMap contactMap = new LinkedHashMap(number, 1.0f);
		cursor.moveToFirst();
		// Reads the name from column 1, the number from column 2 and the nickname from column 4.
		// Numbers longer than 11 digits keep the last 11, so a 13-digit '86…' number drops its
		// first two digits; shorter ones are skipped.
		for (int i = 0; i < number; ++i) {
			cursor.moveToPosition(i);
			String userName = cursor.getString(1);
			String mobile = CommonUtil.
					stripNonDigits(cursor.getString(2));
			String nickname = cursor.getString(4);
			if (mobile == null)
			{
				continue;
			}
			int length = mobile.length();
			if (length > 11)
			{
				mobile = mobile.substring(length - 11, length);
			}
			else if (length != 11)
			{
				continue;
			}
			// Numbers not starting with '1' are dropped, and the LinkedHashMap keeps only the
			// first contact per number, in cursor order.
			if (!mobile.startsWith("1")
					|| contactMap.containsKey(mobile)) 
			{
				continue;
			}
			User user = new User();
			user.source = "notinkaka";
			user.nickname = nickname;
			user.userName = userName;
			user.nameSpell =  pinyin.
					convertToPinyin(userName);
			
			user.aliasList.add(mobile);
			contactMap.put(mobile, user);
		}

		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

				ArrayList datas = new ArrayList(contactMap.values());
				listener.onResult(null, datas, 1, encrypted);
	}

	@Override
	protected final void onQueryComplete(int token , Object cookie , Cursor cursor) 
	{
		// A null cursor is only logged and the listener is not called.
		if (cursor != null) 
		{
			if (queryType == 0) 
			{
				Logger.info(tag, "doQueryWithEncry()");
				int number = cursor.getCount();
				//重复手机号码过滤
				JSONArray array = new JSONArray();
				LinkedHashMap contactMap = new LinkedHashMap(number, 1.0f);
				cursor.moveToFirst();
				for (int i = 0; i < number; ++i) 
				{
					cursor.moveToPosition(i);
					String userName = cursor.getString(1);
					String mobile = CommonUtil.
							stripNonDigits(cursor.getString(2));
					String nickname = cursor.getString(4);
					if (mobile == null)
					{
						continue;
					}
					int length = mobile.length();
					if (length > 11)
					{
						mobile = mobile.substring(length - 11, length);
					}
					else if (length != 11)
					{
						continue;
					}
					if (!mobile.startsWith("1")
							|| contactMap.containsKey(mobile)) 
					{
						continue;
					}
					// Only the put calls can throw, and they all run before array.put and the map
					// entry, so the JSON array and the User list stay in step.
					try {
						JSONObject jsonObject = new JSONObject();
						String encoded = CommonUtil.
								encodeSignature(mobile);
						jsonObject.put(nameKey, userName);
						jsonObject.put(mobileKey, encoded);
						array.put(jsonObject);

						User contact = new User();
						contact.source = "notinkaka";
						contact.nickname = nickname;
						contact.userName = userName;
						contact.nameSpell = pinyin.
								convertToPinyin(userName);
						contact.aliasList.add(mobile);
						// aliasList holds the plain number and mobileList the encoded one.
						contact.mobileList.add(encoded);
						contactMap.put(mobile, contact);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				ArrayList datas = new ArrayList(contactMap.values());
				listener.onResult(array, datas, 0, encrypted);
			} 
			else if (queryType == 1) 
			{
				loadUnencrypted(cursor);
			}
		} 
		else 
		{
			Logger.info(tag, "###########################");
		}
	}
}
