/*
 * Caches a list of filter strings in SQLite, each row tagged with the type value base and the time
 * of the update that stored it. After openRead or openWrite, isFilterInfo reports whether any
 * cached list exists, getFilterTime gives the newest stored update time, getFilterInfo returns the
 * strings, and addFilterInfo replaces the whole base list. All four of these methods use the db
 * field that the open methods set.
 */
package com.galrobex.match.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrobex.match.common.debug.ViaDebug;

public class ProfanityFilterContentProvider {

    public static final String TYPE_BASE = "base";
    public static final String DATABASE_NAME = "ProfanityFilterDB";

    public static final int KEY00_ID = 0;
    public static final int KEY01_TYPE = 1;
    public static final int KEY02_FILTER = 2;
    public static final int KEY03_TIME = 3;

    private static final String TABLE_NAME = DATABASE_NAME;
    private static final int DATABASE_VERSION = 1;

    private static final String KEY_ID = "iid";
    private static final String KEY_TYPE = "type";
    private static final String KEY_FILTER = "filter";
    private static final String KEY_TIME = "time";

    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    private final Context mContext;

    private static final String DATABASE_CREATE =
            "CREATE TABLE " + TABLE_NAME + "( "
                    + KEY_ID + " INTEGER AUTO INCREMENT, "
                    + KEY_TYPE + " TEXT, "
                    + KEY_FILTER + " TEXT, "
                    + KEY_TIME + " LONG "
                    + ");";

    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int lastVersion, int newVersion) {
            for(int version=lastVersion; version<newVersion; ++version) {
            }
        }
    }

    //---creates the database helper---
    public ProfanityFilterContentProvider(Context context) {
        mContext = context;
        DBHelper = new DatabaseHelper(mContext);
    }

    //---opens the database---
    public boolean openRead() throws SQLException
    {
        boolean isOpen = false;

        try {
            db = DBHelper.getReadableDatabase();
            isOpen = true;
        }catch(SQLException ex) {
            ViaDebug.e(DATABASE_NAME, ex.getMessage());
        }

        return isOpen;
    }

    //---opens the database---
    public boolean openWrite() throws SQLException
    {
        boolean isOpen = false;

        try {
            db = DBHelper.getWritableDatabase();
            isOpen = true;
        }catch(SQLException ex) {
            ViaDebug.e(DATABASE_NAME, ex.getMessage());
        }

        return isOpen;
    }

    //---closes the database---
    public void close()
    {
        DBHelper.close();
    }


    public boolean isFilterInfo() {
        boolean isFilterInfo = false;

        // COUNT(*) yields exactly one row, so moveToNext lands on it even when the table is empty,
        // and the count is then 0.
        String query = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + KEY_TYPE + " = '" + TYPE_BASE + "'";

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToNext();
        if(cursor.getLong(0) > 0)
            isFilterInfo = true;
        cursor.close();

        return isFilterInfo;
    }

    public void addFilterInfo(String[] filterInfo, long updatedTime) {
        // Existing base rows are deleted first, so each call replaces the list instead of
        // appending to it; an empty array leaves no base rows at all.
        db.delete(TABLE_NAME, KEY_TYPE + "='" + TYPE_BASE + "'", null);

        ContentValues values = new ContentValues();
        for(int idx = 0; idx < filterInfo.length; ++idx) {
            // The same ContentValues object is reused, and each put overwrites the previous entry,
            // so every insert carries the current string with the shared update time.
            values.put(KEY_TYPE, TYPE_BASE);
            values.put(KEY_FILTER, filterInfo[idx]);
            values.put(KEY_TIME, updatedTime);

            db.insert(TABLE_NAME, null, values);
        }
    }

    public long getFilterTime() {
        // MAX without GROUP BY returns exactly one row, so the count check below passes even with
        // no base rows; in that case the column holds NULL.
        String query = "SELECT MAX(" + KEY_TIME + ") FROM " + TABLE_NAME + " WHERE " + KEY_TYPE+"='" + TYPE_BASE + "'";

        Cursor cursor = db.rawQuery(query, null);

        long updatedTime = 0;
        if(cursor.getCount() > 0) {
            cursor.moveToNext();
            updatedTime = cursor.getLong(0);
        }
        cursor.close();

        return updatedTime;
    }

    public String[] getFilterInfo() {
        // There is no ORDER BY, so the array follows whatever order SQLite returns; only column 0,
        // the filter text, is copied out.
        String query = "SELECT " + KEY_FILTER+ ", " + KEY_TIME + " FROM " + TABLE_NAME + " WHERE " + KEY_TYPE+"='" + TYPE_BASE + "'";

        Cursor cursor = db.rawQuery(query, null);
        // The array is sized from the row count, so when nothing is cached the result is a
        // zero-length array, not null.
        String[] strAll = new String[cursor.getCount()];

        for(int i=0; i<cursor.getCount(); ++i) {
            cursor.moveToNext();

            strAll[i] = cursor.getString(0);
        }

        cursor.close();

        return strAll;
    }
}
