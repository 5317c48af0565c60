/*
 * Saves a phone number into the device contacts provider and returns the related message to the
 * caller. onCreate takes msg and user from the launch intent or from saved state, then pre-fills
 * and locks fields. When the user is present, each of the user's alias numbers is also shown as a
 * read-only row. On save, the name and number are checked first. With no user, a new raw contact
 * is created with the typed name; otherwise the number is added to the user's existing contact id.
 * On success the activity returns RESULT_OK with msg and finishes.
 */
package me.alvovia.view;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;

import me.alvovia.R;
import me.alvovia.activity.KakaActivity;
import me.alvovia.lib.Msg;
import me.alvovia.lib.User;
import me.alvovia.util.TextUtil;

/**
 * 添加号码
 */
public class AddFriendActivity extends KakaActivity {
	
	private Msg msg;
	private User user;
	
	private EditText nameEditText;
	private EditText phoneEditText;
	private LinearLayout phoneContainer;
	
	/**
	 * Inserts one mobile-type phone data row under the given raw contact id. Success means the
	 * resolver returned a non-null row Uri whose text is non-empty.
	 */
	private boolean addPhoneNumber(long rowContactId,String phoneNumber){
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rowContactId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER,phoneNumber);
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		Uri uri = getContentResolver().insert(Data.CONTENT_URI, values);
		return null != uri && uri.toString().length()>0;
	}
	
	//保存
	public void onClickAddFriendListener(View v){
		String name = null;
		Editable nameEditable = nameEditText.getText();
		if(null != nameEditable){
			name = nameEditable.toString().trim();
			// A name of only spaces trims to empty, so the save stops here with a toast before the
			// number is looked at.
			if(null == name || name.length() == 0){
				showToast(R.string.name_is_invalid);
				return;
			}
		}
		Editable editable = phoneEditText.getText();
		if(null != editable){
			String phoneNumber = editable.toString().trim();
			// The number format check is left to TextUtil. A rejected number gets the format error
			// toast instead.
			if(TextUtil.isPhoneNumber(phoneNumber)){
				boolean result = false;
				// Without a user, three inserts run in order. An empty RawContacts insert supplies
				// the new id, a StructuredName row stores the typed name as given name, and then
				// the phone row is added.
				if(null == user){
					ContentValues values = new ContentValues();
					Uri rawContactUri = getContentResolver().insert(RawContacts.CONTENT_URI, values);
					long rowContactId = ContentUris.parseId(rawContactUri);
					// The same ContentValues is reused, so it is cleared to carry only the name
					// columns into the Data insert.
					values.clear();
					values.put(StructuredName.RAW_CONTACT_ID, rowContactId);
					values.put(Data.MIMETYPE,StructuredName.CONTENT_ITEM_TYPE);
					values.put(StructuredName.GIVEN_NAME, name);
					getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
					result = addPhoneNumber(rowContactId, phoneNumber);
				}else{
					// contactId is held as a string. If parsing throws, result stays false and the
					// failure toast is shown.
					try {
						long rowContactId = Long.parseLong(user.contactId);
						result = addPhoneNumber(rowContactId, phoneNumber);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(result){
					showToast(R.string.add_friend_success);
					// The caller gets the same Msg back under "MSG".
					Intent intent = new Intent();
					intent.putExtra("MSG", msg);
					setResult(RESULT_OK, intent);
					finish();
				}else{
					showToast(R.string.add_friend_faild);
				}
			}else{
				showToast(R.string.phone_number_format_error);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friend);
		// A fresh start reads the intent extras. A recreation reads the keys written in
		// onSaveInstanceState.
		if(null == savedInstanceState){
			msg = getIntent().getParcelableExtra("MSG");
			user = getIntent().getParcelableExtra("USER");
		}else{
			msg = savedInstanceState.getParcelable("MSG");
			user = savedInstanceState.getParcelable("USER");
		}
		super.initViews();
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.add_friend);
		phoneContainer = (LinearLayout) findViewById(R.id.phone_container);
		phoneEditText = (EditText) findViewById(R.id.phoneEditText);
		nameEditText = (EditText) findViewById(R.id.nameEditText);
		// A number that came with the message is shown and cannot be edited.
		if(null != msg){
			phoneEditText.setText(msg.mobile);
			phoneEditText.setEnabled(false);
		}
		// For an existing user the name is fixed. Each alias number gets its own inflated,
		// disabled row in phoneContainer, so only the new number field stays editable.
		if(null != user){
			nameEditText.setText(user.userName);
			nameEditText.setEnabled(false);
			List<String> phones = user.aliasList;
			if(null != phones && phones.size() > 0){
				for(int index=0;index<phones.size();index++){
					View view = LayoutInflater.from(this).inflate(R.layout.add_friend_phone_record	, null);
					EditText textView = (EditText) view.findViewById(R.id.phone);
					textView.setText(phones.get(index));
					textView.setEnabled(false);
					phoneContainer.addView(view);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys match the ones onCreate reads back.
		outState.putParcelable("MSG", msg);
		outState.putParcelable("USER", user);
		super.onSaveInstanceState(outState);
	}
	
}
