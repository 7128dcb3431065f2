/*
 * Keeps the main topic list in a local SQLite table, one row per topic number with its text, icon
 * value, sort order, use flag and new flag. The constructor only builds the helper, so open must
 * run before any data method, because every one of them uses the db field that open assigns.
 * Server topics arrive through topicDBMerge, which looks up the topic number and then hands the
 * data to ServerTopicUpdate or ServerTopicInsert. basic_insert_new seeds one default row chosen by
 * MatchGlobalVar.apkArea, and topicDBGetAll reads back only rows whose new flag is 1, sorted by
 * order.
 */
package com.galrobex.match.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.TopicMainList;
import com.galrobex.match.common.debug.ViaDebug;

import java.util.ArrayList;

public class MatchTopContentProvider {

    public static final String KEY_ROWID = "_rId";
    public static final String KEY_TOP_TOPIC = "topTopic";
    public static final String KEY_TOP_TOPIC_NO = "topTopicNo";
    public static final String KEY_ICON_URL = "iconUrl";
    public static final String KEY_ORDER = "topOrder";
    public static final String KEY_USE_YN = "use_yn";
    public static final String KEY_NEW_YN = "new_yn";

    /**
     * These are column positions within the projection used by topicDBGetAll (row id, topic, topic
     * number, icon, order), so reordering that projection changes what each index reads.
     */
    public static final int KEY00_ROWID = 0;
    public static final int KEY01_TOP_TOPIC = 1;
    public static final int KEY02_TOP_TOPIC_NO = 2;
    public static final int KEY03_ICON_URL = 3;
    public static final int KEY04_ORDER = 4;
    public static final int KEY05_USE_YN = 5;

    private static final String DATABASE_TABLE = "TopicsMainDB";
    private static final int DATABASE_VERSION = 2;

    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    private final Context context;

    /**
     * The row id is AUTOINCREMENT, so ids start at 1 and an insert result above zero means
     * success; new_yn is also added by onUpgrade for files created at version 1.
     */
    private static final String DATABASE_CREATE =
            "CREATE TABLE " + DATABASE_TABLE + "( " + KEY_ROWID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + KEY_TOP_TOPIC + " TEXT NOT NULL, " + KEY_TOP_TOPIC_NO + " INTEGER NOT NULL, " + KEY_ICON_URL + " TEXT NOT NULL, " + KEY_ORDER + " INTEGER, " + KEY_USE_YN + " INTEGER, " + KEY_NEW_YN + " INTEGER );";

    private static class DatabaseHelper extends SQLiteOpenHelper
    {

        public DatabaseHelper(Context context)
        {
            super(context, DATABASE_TABLE, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {

            // Steps run from 1 up to newVersion - 1 whatever oldVersion is; at version 2 only case
            // 1 runs and adds new_yn, and if that column already exists the ALTER throws, is
            // logged, and the upgrade still completes.
            for (int i = 1; i < newVersion; i++)
            {
                switch (i)
                {
                    case 1:
                        try
                        {
                            db.execSQL("alter table " + DATABASE_TABLE + " add " + KEY_NEW_YN + " INTEGER");
                        }
                        catch (SQLException ex)
                        {
                            ViaDebug.e(DATABASE_TABLE, ex.getMessage());
                        }
                        break;
                    default:
                        ;
                }
            }
        }
    }

    //---creates the database helper---
    public MatchTopContentProvider(Context context)
    {
        this.context = context;
        DBHelper = new DatabaseHelper(this.context);
    }


    //---opens the database---
    public boolean open() throws SQLException
    {
        boolean isOpen = false;
        try
        {
            // This call creates the file and runs onCreate or onUpgrade on first use; if it
            // throws, false is returned and db keeps its earlier value, which is null on a fresh
            // instance.
            db = DBHelper.getWritableDatabase();
            isOpen = true;
        }
        catch (SQLException ex)
        {
            ViaDebug.e(DATABASE_TABLE, ex.getMessage());
        }
        return isOpen;
    }

    //---closes the database---
    public void close()
    {
        DBHelper.close();
    }

    public ArrayList<TopicMainList> topicDBGetAll() {
        // Only rows flagged as new are listed, and both insert paths and basic_insert_new set that
        // flag to 1.
        String where = KEY_NEW_YN+"= 1";

        ArrayList<TopicMainList> dbList = new ArrayList<TopicMainList>();

        // Rows are sorted by topOrder ascending, so orders 2, 0, 1 come back as 0, 1, 2.
        Cursor cursor = db.query(DATABASE_TABLE, new String[]{KEY_ROWID, KEY_TOP_TOPIC, KEY_TOP_TOPIC_NO, KEY_ICON_URL, KEY_ORDER}, where, null, null, null, KEY_ORDER);

        cursor.moveToFirst();

        // moveToFirst returns false on an empty result, so the count check stops the do-while from
        // reading a row that doesn't exist; an empty table gives an empty list.
        if (cursor.getCount() > 0)
        {
            do
            {
                TopicMainList topicData = new TopicMainList();

                topicData.strMainTopic = cursor.getString(KEY01_TOP_TOPIC);
                topicData.MainTopicNo = cursor.getInt(KEY02_TOP_TOPIC_NO);
                topicData.strIconUrl = cursor.getString(KEY03_ICON_URL);
                topicData.Order = cursor.getInt(KEY04_ORDER);
                topicData.strButtonName = cursor.getString(KEY01_TOP_TOPIC);

                dbList.add(topicData);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return dbList;
    }

    public void basic_insert_new()
    {
        ContentValues values = new ContentValues();
        // Exactly one row is inserted per call: en, cn, es and jp each get their own topic number
        // and text, and any other area value falls through to the last branch.
        if(MatchGlobalVar.apkArea.equals("en"))//영어
        {

            values.put(KEY_TOP_TOPIC_NO, "1035");
            values.put(KEY_TOP_TOPIC, "basic_en");
            values.put(KEY_ICON_URL, "_blank");
            values.put(KEY_ORDER, "0");
            values.put(KEY_USE_YN, "1");
            values.put(KEY_NEW_YN, "1");

            db.insert(DATABASE_TABLE, null, values);

        }
        else if(MatchGlobalVar.apkArea.equals("cn"))//중국
        {

            values.put(KEY_TOP_TOPIC_NO, "1088");
            values.put(KEY_TOP_TOPIC, "basic_cn");
            values.put(KEY_ICON_URL, "_blank");
            values.put(KEY_ORDER, "0");
            values.put(KEY_USE_YN, "1");
            values.put(KEY_NEW_YN, "1");

            db.insert(DATABASE_TABLE, null, values);
        }
        else if(MatchGlobalVar.apkArea.equals("es"))//에스파냐어
        {

            values.put(KEY_TOP_TOPIC_NO, "1061");
            values.put(KEY_TOP_TOPIC, "basic_es");
            values.put(KEY_ICON_URL, "_blank");
            values.put(KEY_ORDER, "0");
            values.put(KEY_USE_YN, "1");
            values.put(KEY_NEW_YN, "1");

            db.insert(DATABASE_TABLE, null, values);
        }
        else if(MatchGlobalVar.apkArea.equals("jp"))//일본어
        {

            values.put(KEY_TOP_TOPIC_NO, "1114");
            values.put(KEY_TOP_TOPIC, "basic_jp");
            values.put(KEY_ICON_URL, "_blank");
            values.put(KEY_ORDER, "0");
            values.put(KEY_USE_YN, "1");
            values.put(KEY_NEW_YN, "1");

            db.insert(DATABASE_TABLE, null, values);
        }
        else//KOR
        {

            values.put(KEY_TOP_TOPIC_NO, "1001");
            values.put(KEY_TOP_TOPIC, "기본");
            values.put(KEY_ICON_URL, "back");
            values.put(KEY_ORDER, "0");
            values.put(KEY_USE_YN, "1");
            values.put(KEY_NEW_YN, "1");

            db.insert(DATABASE_TABLE, null, values);

        }
    }

    //---deletes all topics---
    public boolean Delete()
    {
        // A null where clause removes every row and returns how many were removed, so an already
        // empty table yields false.
        return db.delete(DATABASE_TABLE, null, null) > 0;
    }


    public boolean topicDBMerge(TopicMainList data)
    {
        boolean isUpdate = false;
        // Only the row count is used: any existing row with this topic number sends the data to
        // ServerTopicUpdate, otherwise it goes to ServerTopicInsert, and the result is whichever
        // of those reports.
        Cursor cursor = db.query(DATABASE_TABLE, new String[]{KEY_TOP_TOPIC_NO}, KEY_TOP_TOPIC_NO + "=" + data.MainTopicNo, null, null, null, null);

        if (cursor.getCount() > 0)
        {
            isUpdate =  ServerTopicUpdate(data);
        }
        else
        {
            isUpdate = ServerTopicInsert(data);
        }

        cursor.close();

        return isUpdate;
    }


    //---inserts a topic into the database---
    public boolean ServerTopicInsert(TopicMainList data)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_TOP_TOPIC, data.strMainTopic);
        initialValues.put(KEY_TOP_TOPIC_NO, data.MainTopicNo);
        initialValues.put(KEY_ICON_URL, data.strIconUrl);
        initialValues.put(KEY_ORDER, data.Order);
        initialValues.put(KEY_USE_YN, data.isUse);
        initialValues.put(KEY_NEW_YN, 1);

        // insert returns the new row id, or -1 on failure, so a result above zero means the row
        // was written.
        return  db.insert(DATABASE_TABLE, null, initialValues) > 0;
    }

    //---updates a topic---
    public boolean ServerTopicUpdate(TopicMainList data)
    {
        ContentValues values = new ContentValues();
        values.put(KEY_TOP_TOPIC, data.strMainTopic);
        values.put(KEY_ICON_URL, data.strIconUrl);
        values.put(KEY_ORDER, data.Order);
        values.put(KEY_USE_YN, data.isUse);
        values.put(KEY_NEW_YN, 1);

        // topTopicNo is the match key and is left unchanged; every row with that number is
        // updated, and true means at least one row changed.
        return db.update( DATABASE_TABLE, values, KEY_TOP_TOPIC_NO + "=" + data.MainTopicNo, null) > 0;
    }
}
