/*
 * Keeps an in-memory contacts store that the Robolectric content resolver reaches under the
 * ContactsContract authority. Tests call install first to empty and register it, then seed
 * contacts with add and read numbers back with numbersOf, while the app's own inserts and queries
 * arrive through insert and query. The seeding path and the data inserts end in insertData, which
 * stamps each data row with a fresh id, its contact id and the contact's current given name. Rows,
 * names and the id counter are static, so every provider instance sees the same data.
 */
package me.alvovia;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * Test stand-in for the phone's contacts provider (Robolectric has none): raw contacts and their
 * data rows (name, phone) in memory, answering the queries and inserts the app makes on
 * ContactsContract.Data and RawContacts. A phone row's display_name and sort_key are its contact's
 * name.
 */
public class PhoneBook extends ContentProvider {
    /**
     * Every data row in insertion order, each a copy of the inserted values plus the derived
     * columns.
     */
    private static final List<ContentValues> rows = new ArrayList<>();
    /**
     * Given name per raw contact id, filled in when a name row is inserted.
     */
    private static final Map<Long, String> names = new HashMap<>();
    /**
     * One counter serves raw contact ids and data row ids, so they interleave: add("Ann", "1") on
     * a fresh book gives raw 1, name row 2 and phone row 3.
     */
    private static long nextId = 1;

    /** Registers an empty phone book for this test. */
    public static void install() {
        // The fields are static, so resetting here keeps one test's contacts out of the next.
        rows.clear();
        names.clear();
        nextId = 1;
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /** A contact with one or more numbers, as the user would have typed them. */
    public static void add(String name, String... numbers) {
        long raw = nextId++;
        ContentValues n = new ContentValues();
        n.put(Data.RAW_CONTACT_ID, raw);
        n.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        n.put(StructuredName.GIVEN_NAME, name);
        // The name row goes in before the phone rows so that each phone row picks up the name as
        // its display_name.
        insertData(n);
        for (String number : numbers) {
            ContentValues p = new ContentValues();
            p.put(Data.RAW_CONTACT_ID, raw);
            p.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            p.put(Phone.NUMBER, number);
            insertData(p);
        }
    }

    /** The numbers stored for the contact of this name. */
    public static List<String> numbersOf(String name) {
        List<String> found = new ArrayList<>();
        for (ContentValues row : rows) {
            // Matches on the name copied into each phone row, so the numbers of every contact
            // sharing the name come back in insertion order; no match gives an empty list.
            if (Phone.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE)) && name.equals(row.getAsString("display_name"))) {
                found.add(row.getAsString(Phone.NUMBER));
            }
        }
        return found;
    }

    private static synchronized long insertData(ContentValues values) {
        // Works on a copy so the added columns never reach the caller's values.
        ContentValues row = new ContentValues(values);
        // The values must carry a raw contact id; without one the unboxing throws.
        long raw = row.getAsLong(Data.RAW_CONTACT_ID);
        if (StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE))) {
            names.put(raw, row.getAsString(StructuredName.GIVEN_NAME));
        }
        long id = nextId++;
        row.put(Data._ID, id);
        row.put("contact_id", raw);
        // The name is read at insert time, so a phone row inserted before its contact's name row
        // keeps a null display_name and sort_key.
        row.put("display_name", names.get(raw));
        row.put("sort_key", names.get(raw));
        rows.add(row);
        return id;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            // Only a selection starting with the mimetype column filters, comparing args[0] with
            // the row's mimetype; any other selection, the uri and the sort order are ignored and
            // every row is returned.
            if (selection != null && selection.startsWith(Data.MIMETYPE) && !args[0].equals(row.getAsString(Data.MIMETYPE))) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Columns a row lacks come out as null.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (uri.equals(RawContacts.CONTENT_URI)) {
            // A raw contact insert only hands out the next id and stores nothing; its name and
            // numbers come later as data rows carrying that id.
            return ContentUris.withAppendedId(RawContacts.CONTENT_URI, nextId++);
        }
        return ContentUris.withAppendedId(Data.CONTENT_URI, insertData(values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Nothing is ever removed or changed here; delete and update report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
