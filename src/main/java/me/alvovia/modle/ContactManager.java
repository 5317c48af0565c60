package me.alvovia.modle;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import me.alvovia.lib.User;
import me.alvovia.util.Program;
import me.alvovia.util.jni.PinyinUtil;

/**
 * Reads the phone book: one User per raw contact that has a phone number, with its name, its
 * numbers as written (aliasList), its raw contact id (contactId) and the pinyin of its name as
 * sort key and name spell. The list is ordered by name spell (NameComparator).
 */
public final class ContactManager {
    private static ContactManager instance;

    public static ContactManager getInstance() {
        if (instance == null) {
            instance = new ContactManager();
        }
        return instance;
    }

    public final List<User> getContacts() {
        LinkedHashMap contacts = new LinkedHashMap();
        Cursor cursor = Program.getInstance().getContentResolver().query(Data.CONTENT_URI,
                new String[] { Data.RAW_CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER },
                Data.MIMETYPE + "=?", new String[] { Phone.CONTENT_ITEM_TYPE }, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(2);
                    if (number == null || number.trim().length() == 0) {
                        continue;
                    }
                    String contactId = cursor.getString(0);
                    User user = (User) contacts.get(contactId);
                    if (user == null) {
                        user = new User();
                        user.source = "notinkaka";
                        user.contactId = contactId;
                        user.userName = cursor.getString(1);
                        user.sortKey = PinyinUtil.getInstance().convertToPinyin(user.userName).trim();
                        user.nameSpell = user.sortKey;
                        contacts.put(contactId, user);
                    }
                    user.aliasList.add(number.trim());
                }
            } finally {
                cursor.close();
            }
        }
        List<User> users = new ArrayList<User>(contacts.values());
        Collections.sort(users, new NameComparator(null));
        return users;
    }
}
