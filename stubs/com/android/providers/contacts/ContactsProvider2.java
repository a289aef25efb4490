// Stand-in for the system contacts provider (authority "com.android.contacts"), which Robolectric lacks: SQLite
// tables answering Contacts.CONTENT_URI (list, paging in the sort order), contacts/<id>/photo (the photo blob,
// column data15) and Phone.CONTENT_URI (numbers in data1 joined with the contact's name). Contacts are added by
// inserting display_name (and data15) on Contacts.CONTENT_URI, then contact_id and data1 on Phone.CONTENT_URI.
// Registered by the start class or tests, not the manifest.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class ContactsProvider2 extends ContentProvider {
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper helper;

    static {
        MATCHER.addURI("com.android.contacts", "contacts", 1);
        MATCHER.addURI("com.android.contacts", "contacts/#/photo", 2);
        MATCHER.addURI("com.android.contacts", "data/phones", 3);
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "contacts2.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table contacts(_id integer primary key autoincrement, display_name text, photo_id integer, data15 blob)");
                db.execSQL("create table data(_id integer primary key autoincrement, contact_id integer, data1 text, data4 text)");
                db.execSQL("create view phones as select d._id, d.contact_id, d.data1, d.data4, c.display_name, c.photo_id"
                        + " from data d join contacts c on c._id = d.contact_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        switch (MATCHER.match(uri)) {
            case 1:
                return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case 2:
                return db.query("contacts", new String[]{"data15"}, "_id = ? and data15 is not null",
                        new String[]{uri.getPathSegments().get(1)}, null, null, null);
            case 3:
                return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match != 1 && match != 3) return null;
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(match == 1 ? "contacts" : "data", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
