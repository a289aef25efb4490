package org.brilaria.inland.call;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CallDbHelper extends SQLiteOpenHelper {

    public static String DATABASE_NAME = "Call.db";
    public static int DATABASE_VERSION = 1;
    public static final String TABLE_INTERCEPT_BLACKLIST = "BL";
    public static final String TABLE_INTERCEPT_CALLS_RECORD = "IC";

    public CallDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table BL(id integer primary key autoincrement,number text)");
        db.execSQL("create table IC(id integer primary key autoincrement,number text,itTime integer)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
