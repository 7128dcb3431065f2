/*
 * Stores several kinds of settings as rows of one SQLite table, each row named by field_name. The
 * myprofile row holds a value string, a JPEG image blob and an update time; stop_info holds a stop
 * type, time and message; interest_info holds an interest version. The data methods use the shared
 * db field, so openRead or openWrite must run first. The is-checks count the rows for a name so
 * callers can choose between an add method and an update method, while InterestDBMerge makes that
 * choice itself. The getters return null or 0 when the named row is missing.
 */
package com.galrobex.match.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galrobex.match.common.debug.ViaDebug;

import java.io.ByteArrayOutputStream;

public class SettingContentProvider {
    public static final String DATABASE_NAME = "SettingDB";
    private static final String TABLE_NAME = DATABASE_NAME;
    private static final int DATABASE_VERSION = 3;

    public static final String FIELD_MYPROFILE = "myprofile";
    public static final String FIELD_STOP_INFO = "stop_info";
    public static final String FIELD_INTEREST_INFO = "interest_info";

    /**
     * These indexes follow the first four columns in table creation order: field name, value,
     * image and update time.
     */
    public static final int KEY00_FIELD_NAME = 0;
    public static final int KEY01_VALUE = 1;
    public static final int KEY02_KEY_PROFILE_IMAGE = 2;
    public static final int KEY03_UPDATE_TIME = 3;

    private static final String KEY_FIELD_NAME = "field_name";
    private static final String KEY_VALUE = "value";
    private static final String KEY_PROFILE_IMAGE = "profile_name";
    private static final String KEY_UPDATE_TIME = "update_time";

    private static final String KEY_STOP_TYPE = "stop_type";
    private static final String KEY_STOP_TIME = "stop_time";
    private static final String KEY_STOP_MESSAGE = "stop_message";
    private static final String KEY_INTEREST_VERSION = "interest_version";

    private SQLiteDatabase db;

    private DatabaseHelper DBHelper;
    private final Context context;

    /**
     * There is no key or uniqueness constraint, so keeping one row per field_name depends on
     * callers using the check methods to choose between add and update.
     */
    private static final String DATABASE_CREATE =
            "CREATE TABLE " + TABLE_NAME + "( "
                    + KEY_FIELD_NAME + " TEXT, "
                    + KEY_VALUE + " TEXT, "
                    + KEY_PROFILE_IMAGE + " BLOB, "
                    + KEY_UPDATE_TIME + " LONG,  "
                    + KEY_STOP_TYPE + " TEXT, "
                    + KEY_STOP_TIME + " TEXT, "
                    + KEY_STOP_MESSAGE + " TEXT, "
                    + KEY_INTEREST_VERSION + " LONG "+
                    " );";

    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // Version 3 means a file created at version 1 or 2 is brought up to date through the
            // case steps in onUpgrade.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // A failing CREATE is logged instead of thrown, so onCreate returns normally even
                // if the table was not made.
                db.execSQL(DATABASE_CREATE);
            } catch (SQLiteException ex) {
                ViaDebug.Log(getClass().getName(), ex.getMessage());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int lastVersion, int newVersion) {
            // every step from version 1 is replayed; columns that already exist only log an error
            for(int version=1; version<newVersion; ++version) {
                switch(version) {
                    case 1:
                        try {
                            // Case 1 adds the three stop columns and case 2 adds the interest
                            // version; onCreate already creates all of them, so a fresh version 3
                            // file never runs these steps. If one ALTER in case 1 fails, the
                            // ALTERs after it in that step are skipped.
                            db.execSQL("alter table " + TABLE_NAME + " add " + KEY_STOP_TYPE + " TEXT");
                            db.execSQL("alter table " + TABLE_NAME + " add " + KEY_STOP_TIME + " TEXT");
                            db.execSQL("alter table " + TABLE_NAME + " add " + KEY_STOP_MESSAGE + " TEXT");
                        }
                        catch (SQLException ex) {
                            ViaDebug.e(DATABASE_NAME, ex.getMessage());
                        }
                        break;
                    case 2:
                        try {
                            db.execSQL("alter table " + TABLE_NAME + " add " + KEY_INTEREST_VERSION + " LONG");
                        }
                        catch (SQLException ex) {
                            ViaDebug.e(DATABASE_NAME, ex.getMessage());
                        }
                        break;
                }
            }
        }
    }

    // ---creates the database helper---
    public SettingContentProvider(Context context) {
        this.context = context;
        DBHelper = new DatabaseHelper(this.context);
    }

    //---opens the database---
    public boolean openRead() throws SQLException
    {
        boolean isOpen = false;

        try {
            // Both open methods log the error and return false if the helper cannot open the file;
            // data methods then use whatever db was set before.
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

    // ---closes the database---
    public void close() {
        DBHelper.close();
    }


    /**
     * field_name is stored exactly as given, so isProfile and getProfileImage find this row only
     * when it is FIELD_MYPROFILE; the version argument goes into the value column.
     */
    public void InsertDB(String field_name, String version, Bitmap byte_string, long updated_time)
    {
        ContentValues values = new ContentValues();

        values.put(KEY_FIELD_NAME, field_name);
        values.put(KEY_VALUE, version);
        values.put(KEY_UPDATE_TIME, updated_time);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Encoding as JPEG at quality 100 drops any alpha channel, and the resulting bytes become
        // the image blob.
        byte_string.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] newBytes = byteArrayOutputStream.toByteArray();
        values.put(KEY_PROFILE_IMAGE, newBytes);

        db.insert(TABLE_NAME, null, values);
    }


    public boolean isProfile() {
        boolean isProfile = false;

        String query = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + KEY_FIELD_NAME + " = '" + FIELD_MYPROFILE + "'";

        Cursor cursor = db.rawQuery(query, null);
        // COUNT(*) returns one row even when no profile exists, so moveToNext always lands on it.
        cursor.moveToNext();
        if(cursor.getLong(0) > 0)
            isProfile = true;
        cursor.close();

        return isProfile;
    }

    public Bitmap getProfileImage()
    {
        String sql="SELECT "+KEY_PROFILE_IMAGE+" FROM "+TABLE_NAME+" WHERE " + KEY_FIELD_NAME + " = '" + FIELD_MYPROFILE + "'";
        Bitmap tb = null;
        Cursor c = db.rawQuery(sql, null);
        if (c.getCount() > 0)
        {

            // Only the first matching row is read; a NULL blob, such as in a row stored without an
            // image, leaves the result null.
            c.moveToNext();

            try {
                byte[] blob = c.getBlob(0);
                if (blob != null) {
                    tb = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                }

            }
            catch (OutOfMemoryError e) {
                // Decoding a large image can exhaust memory; the error is caught and null is
                // returned as though no image were stored.
                tb=null;
            }
        }
        c.close();

        return tb;
    }

    public void updateProfileImage(Bitmap profile)
    {
        ContentValues values = new ContentValues();

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        profile.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] newBytes = byteArrayOutputStream.toByteArray();
        values.put(KEY_PROFILE_IMAGE, newBytes);

        String where = KEY_FIELD_NAME+ "='"+FIELD_MYPROFILE+"'";

        // This updates every myprofile row and inserts nothing, so if no profile row exists the
        // image is not saved; InsertDB has to create the row first.
        db.update(TABLE_NAME, values, where, null);
    }

    public boolean isStopInfo() {
        boolean isStopInfo = false;

        String query = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + KEY_FIELD_NAME + " = '" + FIELD_STOP_INFO + "'";

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToNext();
        if(cursor.getLong(0) > 0)
            isStopInfo = true;
        cursor.close();

        return isStopInfo;
    }

    public void addStopInfo(StopInfo stopInfo) {
        ContentValues values = new ContentValues();

        values.put(KEY_FIELD_NAME, FIELD_STOP_INFO);
        values.put(KEY_STOP_TYPE, stopInfo.getType());
        values.put(KEY_STOP_TIME, stopInfo.getTime());
        values.put(KEY_STOP_MESSAGE, stopInfo.getMessage());

        // Only the name and the stop columns are set, so the profile columns of this row stay
        // NULL.
        db.insert(TABLE_NAME, null, values);
    }

    public void updateStopInfo(StopInfo stopInfo) {
        ContentValues values = new ContentValues();

        values.put(KEY_STOP_TYPE, stopInfo.getType());
        values.put(KEY_STOP_TIME, stopInfo.getTime());
        values.put(KEY_STOP_MESSAGE, stopInfo.getMessage());

        String where = KEY_FIELD_NAME+ "='"+FIELD_STOP_INFO+"'";

        db.update(TABLE_NAME, values, where, null);
    }

    public StopInfo getStopInfo() {
        String query = "SELECT " + KEY_STOP_TYPE + ", " + KEY_STOP_TIME + ", " + KEY_STOP_MESSAGE + " FROM " + TABLE_NAME + " WHERE " + KEY_FIELD_NAME+"='"+FIELD_STOP_INFO+"'";

        Cursor cursor = db.rawQuery(query, null);

        StopInfo stopInfo = null;
        if(cursor.getCount() > 0) {
            cursor.moveToNext();
            // stop_type is read as a long and narrowed to int, then StopInfo widens it back to
            // long; time and message are read as text.
            stopInfo = new StopInfo((int) cursor.getLong(0), cursor.getString(1), cursor.getString(2));
        }
        cursor.close();

        return stopInfo;
    }

    public boolean InterestDBMerge(long version)
    {
        boolean isUpdate = false;

        // Any row named interest_info sends the version to updateInterestInfo, otherwise
        // addInterestInfo creates the row; the result is that method's success flag.
        Cursor cursor = db.query(DATABASE_NAME, new String[]{KEY_INTEREST_VERSION}, KEY_FIELD_NAME + "='" + FIELD_INTEREST_INFO+"'", null, null, null, null);

        if (cursor.getCount() > 0)
        {
            isUpdate =  updateInterestInfo(version);
        }
        else
        {
            isUpdate = addInterestInfo(version);
        }

        cursor.close();

        return isUpdate;
    }


    //---inserts the interest version into the database---
    public boolean addInterestInfo(long version)
    {
        ContentValues values = new ContentValues();

        values.put(KEY_FIELD_NAME, FIELD_INTEREST_INFO);
        values.put(KEY_INTEREST_VERSION, version);

        // insert returns -1 on failure, so only a real row id counts as success.
        return db.insert(TABLE_NAME, null, values) > 0;
    }

    //---updates the interest version---
    public boolean updateInterestInfo(long version) {
        ContentValues values = new ContentValues();

        values.put(KEY_INTEREST_VERSION, version);

        String where = KEY_FIELD_NAME+ "='"+FIELD_INTEREST_INFO+"'";

        // True means at least one interest_info row was changed.
        return db.update(TABLE_NAME, values, where, null) > 0;
    }

    public long getInterestInfo() {
        Cursor cursor = db.query(DATABASE_NAME, new String[]{KEY_INTEREST_VERSION}, KEY_FIELD_NAME + "='" + FIELD_INTEREST_INFO+"'", null, null, null, null);

        long version = 0;
        // With no interest_info row, the version stays 0.
        if(cursor.getCount() > 0) {
            cursor.moveToNext();
            version = cursor.getLong(0);
        }
        cursor.close();

        return version;
    }
}
