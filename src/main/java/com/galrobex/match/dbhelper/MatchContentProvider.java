/*
 * Keeps a local SQLite table of chat topics and provides open/close, seeding, query and update
 * operations on it through a nested SQLiteOpenHelper. The expected order is: construct the object,
 * then call open() so the shared db field holds a writable database, then use the other methods,
 * then call close(). A fresh install gets every column from one CREATE statement. Older databases
 * reach the same shape through onUpgrade, which adds columns one ALTER at a time. Seed rows come
 * from basic_insert_new, picked by MatchGlobalVar.apkArea. topicDBMerge inserts or overwrites rows
 * from a TopicList, keyed by sub-topic number, and topicDBUpdate writes only the checked flag, for
 * one topic or for a list inside a single transaction.
 */
package com.galrobex.match.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.TopicList;
import com.galrobex.match.common.debug.ViaDebug;

import java.util.ArrayList;

/**
 * A plain wrapper that extends nothing. Each instance builds its own DatabaseHelper and keeps its
 * own db handle, so the instance that called open() must also be the one that is used and closed.
 */
public class MatchContentProvider
{
	/**
	 * Primary key declared INTEGER PRIMARY KEY AUTOINCREMENT. SQLite therefore hands out
	 * increasing ids starting at 1 and does not reuse the ids of deleted rows. ServerTopicInsert
	 * relies on this when it treats any returned id above zero as success.
	 */
	public static final String KEY_ROWID = "_rId";
	
	/**
	 * The KEYnn index constants give column positions in the projection arrays of topicDBGetAll
	 * and topicDBGetUseAll, not positions in the table. For example, isnew_yn is the twelfth
	 * column of the table but is read at index 8 from the cursor topicDBGetUseAll returns.
	 * Reordering either projection array means renumbering these constants.
	 */
	public static final int KEY00_ROWID      = 0;
	
	/**
	 * Parent topic label. Every seeded row sets it to the same text as the sub-topic label.
	 */
	public static final String KEY_TOP_TOPIC = "topTopic";
    
	public static final int KEY01_TOP_TOPIC  = 1;

	/**
	 * Parent topic number, stored in an INTEGER column. It is the first sort key in
	 * topicDBGetUseAll, so all rows under one parent number come back together.
	 */
	public static final String KEY_TOP_TOPIC_NO = "topTopicNo";
    
	public static final int KEY02_TOP_TOPIC_NO = 2;

    public static final  String KEY_SUB_TOPIC = "subTopic";
    
    public static final  int    KEY03_SUB_TOPIC = 3;

	/**
	 * The sub-topic number is the lookup key for topicDBMerge, ServerTopicUpdate and
	 * topicDBUpdate. The schema puts no unique constraint on it, so every row that shares a number
	 * is matched and changed together.
	 */
	public static final String KEY_SUB_TOPIC_NO = "subTopicNo";
  
    public static final  int    KEY04_SUB_TOPIC_NO = 4;
	
    /**
     * Seeded rows store short names such as icon_sports here. Merged rows store whatever
     * TopicList.strIconUrl holds. The column is NOT NULL, so an insert without it is rejected.
     */
    public static final String KEY_ICON_URL = "iconUrl";
    
    public static final  int    KEY05_ICON_URL = 5;
    
    /**
     * Checked flag. Seeds start it at 0 and ServerTopicInsert copies it from the topic.
     * ServerTopicUpdate leaves it untouched, so on a row that already exists only topicDBUpdate
     * changes it.
     */
    public static final String KEY_TOPIC_CHK = "topicCheck";
  
    public static final int KEY06_TOPIC_CHK = 6;
  
    
    /**
     * Position within a parent topic and the second sort key in topicDBGetUseAll. Upgrade step 1
     * adds this column to older databases. Seeded values count 1, 2, 3 and so on within each
     * regional list.
     */
    public static final String KEY_ORDER = "subOrder";
  
    public static final int KEY07_ORDER = 7;
    
    /**
     * Both query methods return a row only when this is 1. Rows that existed before upgrade step 2
     * added the column hold NULL, so they stay hidden until a merge rewrites them with 1.
     */
    public static final String KEY_NEW_YN = "new_yn";
    
    /**
     * Only topicDBGetUseAll filters on this column, keeping rows where it equals 1. Seeds write 1;
     * merges copy TopicList.isUse.
     */
    public static final String KEY_USE_YN = "use_yn";
    
    public static final String KEY_TIME_STAMP = "time_stamp";
    
    /**
     * Upgrade step 3 adds this column. Merges copy it from TopicList.isNew, and topicDBGetUseAll
     * returns it at index 8. Seeding never sets it, so seeded rows hold NULL here.
     */
    public static final String KEY_ISNEW_YN = "isnew_yn";
    
    public static final int KEY08_ISNEW_YN = 8;
    
    /**
     * Changing this number makes SQLiteOpenHelper call onUpgrade, which runs steps 1 through
     * version minus 1. A new column needs both a new case there and an entry in DATABASE_CREATE,
     * because a fresh install runs only onCreate and never goes through the upgrade steps.
     */
    private static final int DATABASE_VERSION = 4;

    private static final String DATABASE_TABLE = "TopicsDB";
    /**
     * The database file and the table share one name, so the file on disk is named after the
     * table.
     */
    private static final String DATABASE_NAME = DATABASE_TABLE;

    /**
     * Full current schema, used only by onCreate. The first seven columns after the key are NOT
     * NULL, so every insert must supply all of them; basic_insert_new and ServerTopicInsert do.
     * Columns that later upgrades add are nullable, which matches what ALTER produces on older
     * files. subOrder is declared INTEGER, so SQLite converts a seeded string such as "12" to the
     * number 12. That keeps sorting numeric: 2 comes before 12, where text sorting would put "12"
     * first.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE "
            + DATABASE_TABLE
            + "( "
            + KEY_ROWID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
            + KEY_TOP_TOPIC + " TEXT NOT NULL, "
            + KEY_TOP_TOPIC_NO + " INTEGER NOT NULL, "
            + KEY_SUB_TOPIC + " TEXT NOT NULL, "
            + KEY_SUB_TOPIC_NO + " INTEGER NOT NULL, "
            + KEY_ICON_URL + " TEXT NOT NULL, "
            + KEY_TOPIC_CHK + " INTEGER NOT NULL, "
      		+ KEY_ORDER + " INTEGER, " 
      	    + KEY_USE_YN + " INTEGER, " 
      	    + KEY_TIME_STAMP + " LONG, " 
      	    + KEY_NEW_YN + " INTEGER, "      		
      		+ KEY_ISNEW_YN + " INTEGER );";
    
    /**
     * Kept only to pass to the helper; no other method reads it.
     */
    private final Context context;

    /**
     * Owns creating, upgrading, opening and closing the database file; open() and close() both go
     * through it.
     */
    private DatabaseHelper DBHelper;

    /**
     * Null until open() succeeds. Every query and write method uses it directly, so calling any of
     * them before a successful open() throws NullPointerException.
     */
    private SQLiteDatabase db;
    
    /**
     * Construction does not touch the file. SQLiteOpenHelper waits until getWritableDatabase is
     * called, so onCreate or onUpgrade runs inside open(), not here.
     */
    public MatchContentProvider(Context ctx)
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
    
    /**
     * Decides between creating the table and adding columns by comparing the version stored in the
     * file with DATABASE_VERSION.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        
    	public DatabaseHelper(Context context)
        {
            // The null factory selects the default cursor type. The version passed here becomes
            // the file's stored version once onCreate or onUpgrade has finished.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Runs only when the file has no schema yet. It creates the table with every current
            // column and inserts no rows, so the table stays empty until basic_insert_new or a
            // merge fills it.
            db.execSQL(DATABASE_CREATE);
        }

        /**
         * The loop starts at 1 whatever oldVersion is, so every upgrade replays all earlier steps.
         * Example: going from 3 to 4 runs steps 1, 2 and 3. Their ALTERs find the column already
         * present, SQLite rejects them with a duplicate-column error, and the catch blocks log
         * that and continue. Because each step's exception is caught, the steps can be run again
         * without stopping the upgrade.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,  int newVersion)
        {
        	// Each schema step is applied in turn; a failing step is logged and skipped
        	for (int i = 1; i < newVersion; i++)
            {
                // Step i adds the columns that version i+1 introduced. Step 1 adds subOrder,
                // use_yn and time_stamp; step 2 adds new_yn; step 3 adds isnew_yn. A value of i
                // with no case, such as 4 after a future bump to version 5, does nothing.
                switch (i)
                {
                    case 1:
                        try
                        {
                            db.execSQL("alter table " + DATABASE_TABLE + " add " + KEY_ORDER + " INTEGER");
                            db.execSQL("alter table " + DATABASE_TABLE + " add " + KEY_USE_YN + " INTEGER");
                            db.execSQL("alter table " + DATABASE_TABLE + " add " + KEY_TIME_STAMP + " LONG");                   
                        }
                        catch (SQLException e) { ViaDebug.e(DATABASE_TABLE, e.getMessage()); }                      
                        break;
                    case 2:
                        try
                        {
                          db.execSQL("alter table " + DATABASE_TABLE + " add " + KEY_NEW_YN    + " INTEGER");
                        }
                        catch (SQLException e) { ViaDebug.e(DATABASE_TABLE, e.getMessage()); }
                        break;
                    case 3:
                        try
                        {
                          db.execSQL("alter table " + DATABASE_TABLE + " add " + KEY_ISNEW_YN  + " INTEGER");
                        }
                        catch (SQLException e) { ViaDebug.e(DATABASE_TABLE, e.getMessage());}
                        break;              
                }
            }
        }
    }     
    
    /**
     * The first getWritableDatabase call creates or upgrades the file. Later calls, while the
     * database is open, return the same database. SQLiteException extends SQLException, so SQLite
     * failures end up as a false result rather than an exception, and db keeps its previous value,
     * which is null on first use.
     */
    public boolean open() throws SQLException
    {
    	boolean bOpen = false;
    	try
    	{
	        db = DBHelper.getWritableDatabase();
	        bOpen = true;
    	}
    	catch (SQLException e) { ViaDebug.e(DATABASE_TABLE, e.getMessage()); }
        
        return bOpen;
    }

    /**
     * Closes the database through the helper. The db field still refers to the closed database
     * afterwards, so open() has to be called again before any other method is used.
     */
    public void close()
    {
        DBHelper.close();
    }
    
    /**
     * Seeds the table with a fixed topic list chosen by MatchGlobalVar.apkArea. "en", "cn", "es"
     * and "jp" each get 25 rows. Any other value, including a different case such as "EN", falls
     * to the 33-row default list. apkArea must be non-null and db must be open. Nothing checks for
     * existing rows and sub-topic numbers are not unique, so a second call adds a second copy of
     * every row; call it on an empty table or after Delete().
     */
    public void basic_insert_new()
    {
    	// One ContentValues is reused for every row. Each block below sets the same nine keys
    	// before inserting, so no value carries over from the previous row. A new block that left
    	// out one of those keys would silently inherit the previous row's value for it.
    	ContentValues cv = new ContentValues();
    	
    	if (MatchGlobalVar.apkArea.equals("en"))
    	{
    		// Numbers are passed as strings; the INTEGER columns store "1035" as the number 1035.
    		// In each regional list, every row shares one parent number and has its own sub-topic
    		// number.
    		cv.put(KEY_TOP_TOPIC_NO,"1035"); 
    		cv.put(KEY_TOP_TOPIC   ,"teenager");
    		cv.put(KEY_SUB_TOPIC_NO,"1036"); 
    		cv.put(KEY_SUB_TOPIC   ,"teenager");
    		cv.put(KEY_ICON_URL    ,"icon_10");
    		cv.put(KEY_ORDER       , "1");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		// db.insert reports a failure by returning -1 rather than throwing, and the method
    		// goes on to the next row either way.
    		db.insert(DATABASE_TABLE, null, cv); 	
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035");
    		cv.put(KEY_TOP_TOPIC   ,"Young people");
    		cv.put(KEY_SUB_TOPIC_NO,"1037");
    		cv.put(KEY_SUB_TOPIC   ,"Young people");
    		cv.put(KEY_ICON_URL    ,"icon_young");
    		// subOrder rises by one per block within a branch and drives the ordering in
    		// topicDBGetUseAll. Inserting a topic in the middle of a list therefore means
    		// renumbering every block after it.
    		cv.put(KEY_ORDER       , "2");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 	
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035"); 
    		cv.put(KEY_TOP_TOPIC   ,"Single");
    		cv.put(KEY_SUB_TOPIC_NO,"1038"); 
    		cv.put(KEY_SUB_TOPIC   ,"Single");
    		cv.put(KEY_ICON_URL    ,"icon_single");
    		cv.put(KEY_ORDER       , "3");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035"); 
    		cv.put(KEY_TOP_TOPIC   ,"Married");
    		cv.put(KEY_SUB_TOPIC_NO,"1039"); 
    		cv.put(KEY_SUB_TOPIC   ,"Married");
    		cv.put(KEY_ICON_URL    ,"icon_married");
    		cv.put(KEY_ORDER       , "4");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035");  
    		cv.put(KEY_TOP_TOPIC   ,"Sports");
    		cv.put(KEY_SUB_TOPIC_NO,"1040");  
    		cv.put(KEY_SUB_TOPIC   ,"Sports");
    		cv.put(KEY_ICON_URL    ,"icon_sports");
    		cv.put(KEY_ORDER       , "5");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035");
    		cv.put(KEY_TOP_TOPIC   ,"Drive");
    		cv.put(KEY_SUB_TOPIC_NO,"1041");
    		cv.put(KEY_SUB_TOPIC   ,"Drive");
    		cv.put(KEY_ICON_URL    ,"icon_drive");
    		cv.put(KEY_ORDER       , "6");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035"); 
    		cv.put(KEY_TOP_TOPIC   ,"Good Food");
    		cv.put(KEY_SUB_TOPIC_NO,"1042"); 
    		cv.put(KEY_SUB_TOPIC   ,"Good Food");
    		cv.put(KEY_ICON_URL    ,"icon_delicious");
    		cv.put(KEY_ORDER       , "7");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 

    		cv.put(KEY_TOP_TOPIC_NO,"1035");
    		cv.put(KEY_TOP_TOPIC   ,"Exhibition");
    		cv.put(KEY_SUB_TOPIC_NO,"1043");
    		cv.put(KEY_SUB_TOPIC   ,"Exhibition");
    		cv.put(KEY_ICON_URL    ,"icon_culture");
    		cv.put(KEY_ORDER       , "8");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035");
    		cv.put(KEY_TOP_TOPIC   ,"Camping");
    		cv.put(KEY_SUB_TOPIC_NO,"1044");
    		cv.put(KEY_SUB_TOPIC   ,"Camping");
    		cv.put(KEY_ICON_URL    ,"icon_camping");
    		cv.put(KEY_ORDER       , "9");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035");
    		cv.put(KEY_TOP_TOPIC   ,"Game");
    		cv.put(KEY_SUB_TOPIC_NO,"1045");
    		cv.put(KEY_SUB_TOPIC   ,"Game");
    		cv.put(KEY_ICON_URL    ,"icon_game");
    		cv.put(KEY_ORDER       , "10");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035"); 
    		cv.put(KEY_TOP_TOPIC   ,"Animation");
    		cv.put(KEY_SUB_TOPIC_NO,"1046"); 
    		cv.put(KEY_SUB_TOPIC   ,"Animation");
    		cv.put(KEY_ICON_URL    ,"icon_ani");
    		cv.put(KEY_ORDER       , "11");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035");
    		cv.put(KEY_TOP_TOPIC   ,"PET");
    		cv.put(KEY_SUB_TOPIC_NO,"1047");
    		cv.put(KEY_SUB_TOPIC   ,"PET");
    		cv.put(KEY_ICON_URL    ,"icon_pets");
    		cv.put(KEY_ORDER       , "12");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 	
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035"); 
    		cv.put(KEY_TOP_TOPIC   ,"LOVE");
    		cv.put(KEY_SUB_TOPIC_NO,"1048"); 
    		cv.put(KEY_SUB_TOPIC   ,"LOVE");
    		cv.put(KEY_ICON_URL    ,"icon_love");
    		cv.put(KEY_ORDER       , "13");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035");
    		cv.put(KEY_TOP_TOPIC   ,"Friends");
    		cv.put(KEY_SUB_TOPIC_NO,"1049");
    		cv.put(KEY_SUB_TOPIC   ,"Friends");
    		cv.put(KEY_ICON_URL    ,"icon_friends");
    		cv.put(KEY_ORDER       , "14");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035");
    		cv.put(KEY_TOP_TOPIC   ,"Counsel");
    		cv.put(KEY_SUB_TOPIC_NO,"1050");
    		cv.put(KEY_SUB_TOPIC   ,"Counsel");
    		cv.put(KEY_ICON_URL    ,"icon_counsel");
    		cv.put(KEY_ORDER       , "15");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035");
    		cv.put(KEY_TOP_TOPIC   ,"Drinking");
    		cv.put(KEY_SUB_TOPIC_NO,"1051");
    		cv.put(KEY_SUB_TOPIC   ,"Drinking");
    		cv.put(KEY_ICON_URL    ,"icon_drink");
    		cv.put(KEY_ORDER       , "16");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035");
    		cv.put(KEY_TOP_TOPIC   ,"K-POP");
    		cv.put(KEY_SUB_TOPIC_NO,"1052");
    		cv.put(KEY_SUB_TOPIC   ,"K-POP");
    		cv.put(KEY_ICON_URL    ,"icon_kpop");
    		cv.put(KEY_ORDER       , "17");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035"); 
    		cv.put(KEY_TOP_TOPIC   ,"Music");
    		cv.put(KEY_SUB_TOPIC_NO,"1053"); 
    		cv.put(KEY_SUB_TOPIC   ,"Music");
    		cv.put(KEY_ICON_URL    ,"icon_music");
    		cv.put(KEY_ORDER       , "18");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035"); 
    		cv.put(KEY_TOP_TOPIC   ,"Movie");
    		cv.put(KEY_SUB_TOPIC_NO,"1054"); 
    		cv.put(KEY_SUB_TOPIC   ,"Movie");
    		cv.put(KEY_ICON_URL    ,"icon_movie");
    		cv.put(KEY_ORDER       , "19");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035");
    		cv.put(KEY_TOP_TOPIC   ,"Entertainment");
    		cv.put(KEY_SUB_TOPIC_NO,"1055");
    		cv.put(KEY_SUB_TOPIC   ,"Entertainment");
    		cv.put(KEY_ICON_URL    ,"icon_entertainment");
    		cv.put(KEY_ORDER       , "20");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035");
    		cv.put(KEY_TOP_TOPIC   ,"Style");
    		cv.put(KEY_SUB_TOPIC_NO,"1056");
    		cv.put(KEY_SUB_TOPIC   ,"Style");
    		cv.put(KEY_ICON_URL    ,"icon_style");
    		cv.put(KEY_ORDER       , "21");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035"); 
    		cv.put(KEY_TOP_TOPIC   ,"Wealth");
    		cv.put(KEY_SUB_TOPIC_NO,"1057"); 
    		cv.put(KEY_SUB_TOPIC   ,"Wealth");
    		cv.put(KEY_ICON_URL    ,"icon_wearth");
    		cv.put(KEY_ORDER       , "22");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035");
    		cv.put(KEY_TOP_TOPIC   ,"Infant care");
    		cv.put(KEY_SUB_TOPIC_NO,"1058");
    		cv.put(KEY_SUB_TOPIC   ,"Infant care");
    		cv.put(KEY_ICON_URL    ,"icon_infant");
    		cv.put(KEY_ORDER       , "23");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035");
    		cv.put(KEY_TOP_TOPIC   ,"Work");
    		cv.put(KEY_SUB_TOPIC_NO,"1059");
    		cv.put(KEY_SUB_TOPIC   ,"Work");
    		cv.put(KEY_ICON_URL    ,"icon_work");
    		cv.put(KEY_ORDER       , "24");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1035");
    		cv.put(KEY_TOP_TOPIC   ,"Backbite");
    		cv.put(KEY_SUB_TOPIC_NO,"1060");
    		cv.put(KEY_SUB_TOPIC   ,"Backbite");
    		cv.put(KEY_ICON_URL    ,"icon_backbite");
    		cv.put(KEY_ORDER       , "25");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    	}
    	else if (MatchGlobalVar.apkArea.equals("cn"))
    	{
    		// Same 25 topics as the English list, with the icon names matching position for
    		// position. Parent number is 1088 and sub numbers run from 1089 to 1113.
    		cv.put(KEY_TOP_TOPIC_NO,"1088"); 
    		cv.put(KEY_TOP_TOPIC   ,"少年");
    		cv.put(KEY_SUB_TOPIC_NO,"1089"); 
    		cv.put(KEY_SUB_TOPIC   ,"少年");
    		cv.put(KEY_ICON_URL    ,"icon_10");
    		cv.put(KEY_ORDER       , "1");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 	
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088");
    		cv.put(KEY_TOP_TOPIC   ,"年轻人");
    		cv.put(KEY_SUB_TOPIC_NO,"1090");
    		cv.put(KEY_SUB_TOPIC   ,"年轻人");
    		cv.put(KEY_ICON_URL    ,"icon_young");
    		cv.put(KEY_ORDER       , "2");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088"); 
    		cv.put(KEY_TOP_TOPIC   ,"单");
    		cv.put(KEY_SUB_TOPIC_NO,"1091"); 
    		cv.put(KEY_SUB_TOPIC   ,"单");
    		cv.put(KEY_ICON_URL    ,"icon_single");
    		cv.put(KEY_ORDER       , "3");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088"); 
    		cv.put(KEY_TOP_TOPIC   ,"结婚");
    		cv.put(KEY_SUB_TOPIC_NO,"1092"); 
    		cv.put(KEY_SUB_TOPIC   ,"结婚");
    		cv.put(KEY_ICON_URL    ,"icon_married");
    		cv.put(KEY_ORDER       , "4");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088");  
    		cv.put(KEY_TOP_TOPIC   ,"体育");
    		cv.put(KEY_SUB_TOPIC_NO,"1093");  
    		cv.put(KEY_SUB_TOPIC   ,"体育");
    		cv.put(KEY_ICON_URL    ,"icon_sports");
    		cv.put(KEY_ORDER       , "5");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088");
    		cv.put(KEY_TOP_TOPIC   ,"驱动器");
    		cv.put(KEY_SUB_TOPIC_NO,"1094");
    		cv.put(KEY_SUB_TOPIC   ,"驱动器");
    		cv.put(KEY_ICON_URL    ,"icon_drive");
    		cv.put(KEY_ORDER       , "6");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088"); 
    		cv.put(KEY_TOP_TOPIC   ,"好食物");
    		cv.put(KEY_SUB_TOPIC_NO,"1095"); 
    		cv.put(KEY_SUB_TOPIC   ,"好食物");
    		cv.put(KEY_ICON_URL    ,"icon_delicious");
    		cv.put(KEY_ORDER       , "7");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 

    		cv.put(KEY_TOP_TOPIC_NO,"1088");
    		cv.put(KEY_TOP_TOPIC   ,"展览");
    		cv.put(KEY_SUB_TOPIC_NO,"1096");
    		cv.put(KEY_SUB_TOPIC   ,"展览");
    		cv.put(KEY_ICON_URL    ,"icon_culture");
    		cv.put(KEY_ORDER       , "8");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088");
    		cv.put(KEY_TOP_TOPIC   ,"露营");
    		cv.put(KEY_SUB_TOPIC_NO,"1097");
    		cv.put(KEY_SUB_TOPIC   ,"露营");
    		cv.put(KEY_ICON_URL    ,"icon_camping");
    		cv.put(KEY_ORDER       , "9");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088");
    		cv.put(KEY_TOP_TOPIC   ,"游戏");
    		cv.put(KEY_SUB_TOPIC_NO,"1098");
    		cv.put(KEY_SUB_TOPIC   ,"游戏");
    		cv.put(KEY_ICON_URL    ,"icon_game");
    		cv.put(KEY_ORDER       , "10");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088"); 
    		cv.put(KEY_TOP_TOPIC   ,"动画");
    		cv.put(KEY_SUB_TOPIC_NO,"1099"); 
    		cv.put(KEY_SUB_TOPIC   ,"动画");
    		cv.put(KEY_ICON_URL    ,"icon_ani");
    		cv.put(KEY_ORDER       , "11");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088");
    		cv.put(KEY_TOP_TOPIC   ,"宠物");
    		cv.put(KEY_SUB_TOPIC_NO,"1100");
    		cv.put(KEY_SUB_TOPIC   ,"宠物");
    		cv.put(KEY_ICON_URL    ,"icon_pets");
    		cv.put(KEY_ORDER       , "12");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 	
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088"); 
    		cv.put(KEY_TOP_TOPIC   ,"爱");
    		cv.put(KEY_SUB_TOPIC_NO,"1101"); 
    		cv.put(KEY_SUB_TOPIC   ,"爱");
    		cv.put(KEY_ICON_URL    ,"icon_love");
    		cv.put(KEY_ORDER       , "13");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088");
    		cv.put(KEY_TOP_TOPIC   ,"友");
    		cv.put(KEY_SUB_TOPIC_NO,"1102");
    		cv.put(KEY_SUB_TOPIC   ,"友");
    		cv.put(KEY_ICON_URL    ,"icon_friends");
    		cv.put(KEY_ORDER       , "14");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088");
    		cv.put(KEY_TOP_TOPIC   ,"麻烦律师");
    		cv.put(KEY_SUB_TOPIC_NO,"1103");
    		cv.put(KEY_SUB_TOPIC   ,"麻烦律师");
    		cv.put(KEY_ICON_URL    ,"icon_counsel");
    		cv.put(KEY_ORDER       , "15");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088");
    		cv.put(KEY_TOP_TOPIC   ,"饮酒");
    		cv.put(KEY_SUB_TOPIC_NO,"1104");
    		cv.put(KEY_SUB_TOPIC   ,"饮酒");
    		cv.put(KEY_ICON_URL    ,"icon_drink");
    		cv.put(KEY_ORDER       , "16");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088");
    		cv.put(KEY_TOP_TOPIC   ,"K-POP");
    		cv.put(KEY_SUB_TOPIC_NO,"1105");
    		cv.put(KEY_SUB_TOPIC   ,"K-POP");
    		cv.put(KEY_ICON_URL    ,"icon_kpop");
    		cv.put(KEY_ORDER       , "17");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088"); 
    		cv.put(KEY_TOP_TOPIC   ,"音乐");
    		cv.put(KEY_SUB_TOPIC_NO,"1106"); 
    		cv.put(KEY_SUB_TOPIC   ,"音乐");
    		cv.put(KEY_ICON_URL    ,"icon_music");
    		cv.put(KEY_ORDER       , "18");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088"); 
    		cv.put(KEY_TOP_TOPIC   ,"电影");
    		cv.put(KEY_SUB_TOPIC_NO,"1107"); 
    		cv.put(KEY_SUB_TOPIC   ,"电影");
    		cv.put(KEY_ICON_URL    ,"icon_movie");
    		cv.put(KEY_ORDER       , "19");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088");
    		cv.put(KEY_TOP_TOPIC   ,"娱乐");
    		cv.put(KEY_SUB_TOPIC_NO,"1108");
    		cv.put(KEY_SUB_TOPIC   ,"娱乐");
    		cv.put(KEY_ICON_URL    ,"icon_entertainment");
    		cv.put(KEY_ORDER       , "20");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088");
    		cv.put(KEY_TOP_TOPIC   ,"风格");
    		cv.put(KEY_SUB_TOPIC_NO,"1109");
    		cv.put(KEY_SUB_TOPIC   ,"风格");
    		cv.put(KEY_ICON_URL    ,"icon_style");
    		cv.put(KEY_ORDER       , "21");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088"); 
    		cv.put(KEY_TOP_TOPIC   ,"财富");
    		cv.put(KEY_SUB_TOPIC_NO,"1110"); 
    		cv.put(KEY_SUB_TOPIC   ,"财富");
    		cv.put(KEY_ICON_URL    ,"icon_wearth");
    		cv.put(KEY_ORDER       , "22");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088");
    		cv.put(KEY_TOP_TOPIC   ,"婴儿护理");
    		cv.put(KEY_SUB_TOPIC_NO,"1111");
    		cv.put(KEY_SUB_TOPIC   ,"婴儿护理");
    		cv.put(KEY_ICON_URL    ,"icon_infant");
    		cv.put(KEY_ORDER       , "23");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088");
    		cv.put(KEY_TOP_TOPIC   ,"工作");
    		cv.put(KEY_SUB_TOPIC_NO,"1112");
    		cv.put(KEY_SUB_TOPIC   ,"工作");
    		cv.put(KEY_ICON_URL    ,"icon_work");
    		cv.put(KEY_ORDER       , "24");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1088");
    		cv.put(KEY_TOP_TOPIC   ,"八卦");
    		cv.put(KEY_SUB_TOPIC_NO,"1113");
    		cv.put(KEY_SUB_TOPIC   ,"八卦");
    		cv.put(KEY_ICON_URL    ,"icon_backbite");
    		cv.put(KEY_ORDER       , "25");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    	}
    	else if (MatchGlobalVar.apkArea.equals("es"))
    	{
    		// Same 25-icon sequence under parent number 1061. Sub numbers run from 1062 to 1079
    		// and then 1081 to 1087, so no row in this list uses 1080.
    		cv.put(KEY_TOP_TOPIC_NO,"1061"); 
    		cv.put(KEY_TOP_TOPIC   ,"Adolescente");
    		cv.put(KEY_SUB_TOPIC_NO,"1062"); 
    		cv.put(KEY_SUB_TOPIC   ,"Adolescente");
    		cv.put(KEY_ICON_URL    ,"icon_10");
    		cv.put(KEY_ORDER       , "1");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 	
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061");
    		cv.put(KEY_TOP_TOPIC   ,"Los jóvenes");
    		cv.put(KEY_SUB_TOPIC_NO,"1063");
    		cv.put(KEY_SUB_TOPIC   ,"Los jóvenes");
    		cv.put(KEY_ICON_URL    ,"icon_young");
    		cv.put(KEY_ORDER       , "2");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061"); 
    		cv.put(KEY_TOP_TOPIC   ,"Individual");
    		cv.put(KEY_SUB_TOPIC_NO,"1064"); 
    		cv.put(KEY_SUB_TOPIC   ,"Individual");
    		cv.put(KEY_ICON_URL    ,"icon_single");
    		cv.put(KEY_ORDER       , "3");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061"); 
    		cv.put(KEY_TOP_TOPIC   ,"Casado");
    		cv.put(KEY_SUB_TOPIC_NO,"1065"); 
    		cv.put(KEY_SUB_TOPIC   ,"Casado");
    		cv.put(KEY_ICON_URL    ,"icon_married");
    		cv.put(KEY_ORDER       , "4");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061");  
    		cv.put(KEY_TOP_TOPIC   ,"Deportes");
    		cv.put(KEY_SUB_TOPIC_NO,"1066");  
    		cv.put(KEY_SUB_TOPIC   ,"Deportes");
    		cv.put(KEY_ICON_URL    ,"icon_sports");
    		cv.put(KEY_ORDER       , "5");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061");
    		cv.put(KEY_TOP_TOPIC   ,"Drive");
    		cv.put(KEY_SUB_TOPIC_NO,"1067");
    		cv.put(KEY_SUB_TOPIC   ,"Drive");
    		cv.put(KEY_ICON_URL    ,"icon_drive");
    		cv.put(KEY_ORDER       , "6");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061"); 
    		cv.put(KEY_TOP_TOPIC   ,"Buena comida");
    		cv.put(KEY_SUB_TOPIC_NO,"1068"); 
    		cv.put(KEY_SUB_TOPIC   ,"Buena comida");
    		cv.put(KEY_ICON_URL    ,"icon_delicious");
    		cv.put(KEY_ORDER       , "7");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 

    		cv.put(KEY_TOP_TOPIC_NO,"1061");
    		cv.put(KEY_TOP_TOPIC   ,"Exposiciones");
    		cv.put(KEY_SUB_TOPIC_NO,"1069");
    		cv.put(KEY_SUB_TOPIC   ,"Exposiciones");
    		cv.put(KEY_ICON_URL    ,"icon_culture");
    		cv.put(KEY_ORDER       , "8");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061");
    		cv.put(KEY_TOP_TOPIC   ,"Cabañas");
    		cv.put(KEY_SUB_TOPIC_NO,"1070");
    		cv.put(KEY_SUB_TOPIC   ,"Cabañas");
    		cv.put(KEY_ICON_URL    ,"icon_camping");
    		cv.put(KEY_ORDER       , "9");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061");
    		cv.put(KEY_TOP_TOPIC   ,"JUEGO");
    		cv.put(KEY_SUB_TOPIC_NO,"1071");
    		cv.put(KEY_SUB_TOPIC   ,"JUEGO");
    		cv.put(KEY_ICON_URL    ,"icon_game");
    		cv.put(KEY_ORDER       , "10");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061"); 
    		cv.put(KEY_TOP_TOPIC   ,"Animación");
    		cv.put(KEY_SUB_TOPIC_NO,"1072"); 
    		cv.put(KEY_SUB_TOPIC   ,"Animación");
    		cv.put(KEY_ICON_URL    ,"icon_ani");
    		cv.put(KEY_ORDER       , "11");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061");
    		cv.put(KEY_TOP_TOPIC   ,"mascotas");
    		cv.put(KEY_SUB_TOPIC_NO,"1073");
    		cv.put(KEY_SUB_TOPIC   ,"mascotas");
    		cv.put(KEY_ICON_URL    ,"icon_pets");
    		cv.put(KEY_ORDER       , "12");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 	
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061"); 
    		cv.put(KEY_TOP_TOPIC   ,"AMOR");
    		cv.put(KEY_SUB_TOPIC_NO,"1074"); 
    		cv.put(KEY_SUB_TOPIC   ,"AMOR");
    		cv.put(KEY_ICON_URL    ,"icon_love");
    		cv.put(KEY_ORDER       , "13");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061");
    		cv.put(KEY_TOP_TOPIC   ,"Amigos");
    		cv.put(KEY_SUB_TOPIC_NO,"1075");
    		cv.put(KEY_SUB_TOPIC   ,"Amigos");
    		cv.put(KEY_ICON_URL    ,"icon_friends");
    		cv.put(KEY_ORDER       , "14");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061");
    		cv.put(KEY_TOP_TOPIC   ,"El abogado de la angustia");
    		cv.put(KEY_SUB_TOPIC_NO,"1076");
    		cv.put(KEY_SUB_TOPIC   ,"El abogado de la angustia");
    		cv.put(KEY_ICON_URL    ,"icon_counsel");
    		cv.put(KEY_ORDER       , "15");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061");
    		cv.put(KEY_TOP_TOPIC   ,"Beber");
    		cv.put(KEY_SUB_TOPIC_NO,"1077");
    		cv.put(KEY_SUB_TOPIC   ,"Beber");
    		cv.put(KEY_ICON_URL    ,"icon_drink");
    		cv.put(KEY_ORDER       , "16");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061");
    		cv.put(KEY_TOP_TOPIC   ,"K-POP");
    		cv.put(KEY_SUB_TOPIC_NO,"1078");
    		cv.put(KEY_SUB_TOPIC   ,"K-POP");
    		cv.put(KEY_ICON_URL    ,"icon_kpop");
    		cv.put(KEY_ORDER       , "17");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061"); 
    		cv.put(KEY_TOP_TOPIC   ,"Música");
    		cv.put(KEY_SUB_TOPIC_NO,"1079"); 
    		cv.put(KEY_SUB_TOPIC   ,"Música");
    		cv.put(KEY_ICON_URL    ,"icon_music");
    		cv.put(KEY_ORDER       , "18");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061"); 
    		cv.put(KEY_TOP_TOPIC   ,"Película");
    		cv.put(KEY_SUB_TOPIC_NO,"1081"); 
    		cv.put(KEY_SUB_TOPIC   ,"Película");
    		cv.put(KEY_ICON_URL    ,"icon_movie");
    		cv.put(KEY_ORDER       , "19");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061");
    		cv.put(KEY_TOP_TOPIC   ,"Entretenimiento");
    		cv.put(KEY_SUB_TOPIC_NO,"1082");
    		cv.put(KEY_SUB_TOPIC   ,"Entretenimiento");
    		cv.put(KEY_ICON_URL    ,"icon_entertainment");
    		cv.put(KEY_ORDER       , "20");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061");
    		cv.put(KEY_TOP_TOPIC   ,"Estilo");
    		cv.put(KEY_SUB_TOPIC_NO,"1083");
    		cv.put(KEY_SUB_TOPIC   ,"Estilo");
    		cv.put(KEY_ICON_URL    ,"icon_style");
    		cv.put(KEY_ORDER       , "21");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061"); 
    		cv.put(KEY_TOP_TOPIC   ,"Riqueza");
    		cv.put(KEY_SUB_TOPIC_NO,"1084"); 
    		cv.put(KEY_SUB_TOPIC   ,"Riqueza");
    		cv.put(KEY_ICON_URL    ,"icon_wearth");
    		cv.put(KEY_ORDER       , "22");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061");
    		cv.put(KEY_TOP_TOPIC   ,"Cuidado infantil");
    		cv.put(KEY_SUB_TOPIC_NO,"1085");
    		cv.put(KEY_SUB_TOPIC   ,"Cuidado infantil");
    		cv.put(KEY_ICON_URL    ,"icon_infant");
    		cv.put(KEY_ORDER       , "23");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061");
    		cv.put(KEY_TOP_TOPIC   ,"trabajo");
    		cv.put(KEY_SUB_TOPIC_NO,"1086");
    		cv.put(KEY_SUB_TOPIC   ,"trabajo");
    		cv.put(KEY_ICON_URL    ,"icon_work");
    		cv.put(KEY_ORDER       , "24");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1061");
    		cv.put(KEY_TOP_TOPIC   ,"Chismes");
    		cv.put(KEY_SUB_TOPIC_NO,"1087");
    		cv.put(KEY_SUB_TOPIC   ,"Chismes");
    		cv.put(KEY_ICON_URL    ,"icon_backbite");
    		cv.put(KEY_ORDER       , "25");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    	}
    	else if (MatchGlobalVar.apkArea.equals("jp"))
    	{
    		// Same 25-icon sequence under parent number 1114, with sub numbers from 1115 to 1139.
    		cv.put(KEY_TOP_TOPIC_NO,"1114"); 
    		cv.put(KEY_TOP_TOPIC   ,"ティーンエイジャー");
    		cv.put(KEY_SUB_TOPIC_NO,"1115"); 
    		cv.put(KEY_SUB_TOPIC   ,"ティーンエイジャー");
    		cv.put(KEY_ICON_URL    ,"icon_10");
    		cv.put(KEY_ORDER       , "1");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 	
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114");
    		cv.put(KEY_TOP_TOPIC   ,"若者");
    		cv.put(KEY_SUB_TOPIC_NO,"1116");
    		cv.put(KEY_SUB_TOPIC   ,"若者");
    		cv.put(KEY_ICON_URL    ,"icon_young");
    		cv.put(KEY_ORDER       , "2");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114"); 
    		cv.put(KEY_TOP_TOPIC   ,"シングル");
    		cv.put(KEY_SUB_TOPIC_NO,"1117"); 
    		cv.put(KEY_SUB_TOPIC   ,"シングル");
    		cv.put(KEY_ICON_URL    ,"icon_single");
    		cv.put(KEY_ORDER       , "3");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114"); 
    		cv.put(KEY_TOP_TOPIC   ,"結婚した");
    		cv.put(KEY_SUB_TOPIC_NO,"1118"); 
    		cv.put(KEY_SUB_TOPIC   ,"結婚した");
    		cv.put(KEY_ICON_URL    ,"icon_married");
    		cv.put(KEY_ORDER       , "4");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114");  
    		cv.put(KEY_TOP_TOPIC   ,"スポーツ");
    		cv.put(KEY_SUB_TOPIC_NO,"1119");  
    		cv.put(KEY_SUB_TOPIC   ,"スポーツ");
    		cv.put(KEY_ICON_URL    ,"icon_sports");
    		cv.put(KEY_ORDER       , "5");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114");
    		cv.put(KEY_TOP_TOPIC   ,"ドライブ");
    		cv.put(KEY_SUB_TOPIC_NO,"1120");
    		cv.put(KEY_SUB_TOPIC   ,"ドライブ");
    		cv.put(KEY_ICON_URL    ,"icon_drive");
    		cv.put(KEY_ORDER       , "6");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114"); 
    		cv.put(KEY_TOP_TOPIC   ,"おいしい料理");
    		cv.put(KEY_SUB_TOPIC_NO,"1121"); 
    		cv.put(KEY_SUB_TOPIC   ,"おいしい料理");
    		cv.put(KEY_ICON_URL    ,"icon_delicious");
    		cv.put(KEY_ORDER       , "7");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 

    		cv.put(KEY_TOP_TOPIC_NO,"1114");
    		cv.put(KEY_TOP_TOPIC   ,"展示会");
    		cv.put(KEY_SUB_TOPIC_NO,"1122");
    		cv.put(KEY_SUB_TOPIC   ,"展示会");
    		cv.put(KEY_ICON_URL    ,"icon_culture");
    		cv.put(KEY_ORDER       , "8");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114");
    		cv.put(KEY_TOP_TOPIC   ,"キャンプ");
    		cv.put(KEY_SUB_TOPIC_NO,"1123");
    		cv.put(KEY_SUB_TOPIC   ,"キャンプ");
    		cv.put(KEY_ICON_URL    ,"icon_camping");
    		cv.put(KEY_ORDER       , "9");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114");
    		cv.put(KEY_TOP_TOPIC   ,"ゲーム");
    		cv.put(KEY_SUB_TOPIC_NO,"1124");
    		cv.put(KEY_SUB_TOPIC   ,"ゲーム");
    		cv.put(KEY_ICON_URL    ,"icon_game");
    		cv.put(KEY_ORDER       , "10");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114"); 
    		cv.put(KEY_TOP_TOPIC   ,"アニメーション");
    		cv.put(KEY_SUB_TOPIC_NO,"1125"); 
    		cv.put(KEY_SUB_TOPIC   ,"アニメーション");
    		cv.put(KEY_ICON_URL    ,"icon_ani");
    		cv.put(KEY_ORDER       , "11");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114");
    		cv.put(KEY_TOP_TOPIC   ,"ペット");
    		cv.put(KEY_SUB_TOPIC_NO,"1126");
    		cv.put(KEY_SUB_TOPIC   ,"ペット");
    		cv.put(KEY_ICON_URL    ,"icon_pets");
    		cv.put(KEY_ORDER       , "12");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 	
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114"); 
    		cv.put(KEY_TOP_TOPIC   ,"愛");
    		cv.put(KEY_SUB_TOPIC_NO,"1127"); 
    		cv.put(KEY_SUB_TOPIC   ,"愛");
    		cv.put(KEY_ICON_URL    ,"icon_love");
    		cv.put(KEY_ORDER       , "13");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114");
    		cv.put(KEY_TOP_TOPIC   ,"フレンズ");
    		cv.put(KEY_SUB_TOPIC_NO,"1128");
    		cv.put(KEY_SUB_TOPIC   ,"フレンズ");
    		cv.put(KEY_ICON_URL    ,"icon_friends");
    		cv.put(KEY_ORDER       , "14");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114");
    		cv.put(KEY_TOP_TOPIC   ,"トラブルのカウンセル");
    		cv.put(KEY_SUB_TOPIC_NO,"1129");
    		cv.put(KEY_SUB_TOPIC   ,"トラブルのカウンセル");
    		cv.put(KEY_ICON_URL    ,"icon_counsel");
    		cv.put(KEY_ORDER       , "15");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114");
    		cv.put(KEY_TOP_TOPIC   ,"飲酒");
    		cv.put(KEY_SUB_TOPIC_NO,"1130");
    		cv.put(KEY_SUB_TOPIC   ,"飲酒");
    		cv.put(KEY_ICON_URL    ,"icon_drink");
    		cv.put(KEY_ORDER       , "16");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114");
    		cv.put(KEY_TOP_TOPIC   ,"K-POP");
    		cv.put(KEY_SUB_TOPIC_NO,"1131");
    		cv.put(KEY_SUB_TOPIC   ,"K-POP");
    		cv.put(KEY_ICON_URL    ,"icon_kpop");
    		cv.put(KEY_ORDER       , "17");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114"); 
    		cv.put(KEY_TOP_TOPIC   ,"音楽");
    		cv.put(KEY_SUB_TOPIC_NO,"1132"); 
    		cv.put(KEY_SUB_TOPIC   ,"音楽");
    		cv.put(KEY_ICON_URL    ,"icon_music");
    		cv.put(KEY_ORDER       , "18");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114"); 
    		cv.put(KEY_TOP_TOPIC   ,"映画");
    		cv.put(KEY_SUB_TOPIC_NO,"1133"); 
    		cv.put(KEY_SUB_TOPIC   ,"映画");
    		cv.put(KEY_ICON_URL    ,"icon_movie");
    		cv.put(KEY_ORDER       , "19");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114");
    		cv.put(KEY_TOP_TOPIC   ,"エンターテインメント");
    		cv.put(KEY_SUB_TOPIC_NO,"1134");
    		cv.put(KEY_SUB_TOPIC   ,"エンターテインメント");
    		cv.put(KEY_ICON_URL    ,"icon_entertainment");
    		cv.put(KEY_ORDER       , "20");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114");
    		cv.put(KEY_TOP_TOPIC   ,"スタイル");
    		cv.put(KEY_SUB_TOPIC_NO,"1135");
    		cv.put(KEY_SUB_TOPIC   ,"スタイル");
    		cv.put(KEY_ICON_URL    ,"icon_style");
    		cv.put(KEY_ORDER       , "21");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114"); 
    		cv.put(KEY_TOP_TOPIC   ,"富");
    		cv.put(KEY_SUB_TOPIC_NO,"1136"); 
    		cv.put(KEY_SUB_TOPIC   ,"富");
    		cv.put(KEY_ICON_URL    ,"icon_wearth");
    		cv.put(KEY_ORDER       , "22");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114");
    		cv.put(KEY_TOP_TOPIC   ,"乳児ケア");
    		cv.put(KEY_SUB_TOPIC_NO,"1137");
    		cv.put(KEY_SUB_TOPIC   ,"乳児ケア");
    		cv.put(KEY_ICON_URL    ,"icon_infant");
    		cv.put(KEY_ORDER       , "23");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114");
    		cv.put(KEY_TOP_TOPIC   ,"仕事");
    		cv.put(KEY_SUB_TOPIC_NO,"1138");
    		cv.put(KEY_SUB_TOPIC   ,"仕事");
    		cv.put(KEY_ICON_URL    ,"icon_work");
    		cv.put(KEY_ORDER       , "24");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1114");
    		cv.put(KEY_TOP_TOPIC   ,"ゴシップ");
    		cv.put(KEY_SUB_TOPIC_NO,"1139");
    		cv.put(KEY_SUB_TOPIC   ,"ゴシップ");
    		cv.put(KEY_ICON_URL    ,"icon_backbite");
    		cv.put(KEY_ORDER       , "25");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    		
    		db.insert(DATABASE_TABLE, null, cv); 
    	}
    	else
    	{
    		// Fallback for every other apkArea value: 33 rows under parent number 1001, with sub
    		// numbers 1002 to 1034. It includes icons the other lists lack, such as icon_seoul,
    		// icon_20, icon_meet and icon_role, and orders the shared topics differently. For
    		// example, icon_kpop is order 25 here but 17 in the other lists.
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"서울경기"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1002"); 
    		cv.put(KEY_SUB_TOPIC   ,"서울경기");
    		cv.put(KEY_ICON_URL    ,"icon_seoul");
    		cv.put(KEY_ORDER       , "1");
    		cv.put(KEY_TOPIC_CHK   , "0");   
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"경상도"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1003"); 
    		cv.put(KEY_SUB_TOPIC   ,"경상도");
    		cv.put(KEY_ICON_URL    ,"icon_gyeong");
    		cv.put(KEY_ORDER       , "2");
    		cv.put(KEY_TOPIC_CHK   , "0");   
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"전라도"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1004"); 
    		cv.put(KEY_SUB_TOPIC   ,"전라도");
    		cv.put(KEY_ICON_URL    ,"icon_jeolla");
    		cv.put(KEY_ORDER       , "3");
    		cv.put(KEY_TOPIC_CHK   , "0");   
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"충청도"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1005"); 
    		cv.put(KEY_SUB_TOPIC   ,"충청도");
    		cv.put(KEY_ICON_URL    ,"icon_chung");
    		cv.put(KEY_ORDER       , "4");
    		cv.put(KEY_TOPIC_CHK   , "0");   
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"강원도"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1006"); 
    		cv.put(KEY_SUB_TOPIC   ,"강원도");
    		cv.put(KEY_ICON_URL    ,"icon_gangwon");
    		cv.put(KEY_ORDER       , "5");
    		cv.put(KEY_TOPIC_CHK   , "0");   
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"제주도"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1007"); 
    		cv.put(KEY_SUB_TOPIC   ,"제주도");
    		cv.put(KEY_ICON_URL    ,"icon_jeju");
    		cv.put(KEY_ORDER       , "6");
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");    
    		db.insert(DATABASE_TABLE, null, cv);     		
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"청소년"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1008"); 
    		cv.put(KEY_SUB_TOPIC   ,"청소년");
    		cv.put(KEY_ICON_URL    ,"icon_10");
    		cv.put(KEY_ORDER       , "7");
    		cv.put(KEY_TOPIC_CHK   , "0");   
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"20대"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1009"); 
    		cv.put(KEY_SUB_TOPIC   ,"20대");
    		cv.put(KEY_ICON_URL    ,"icon_20");
    		cv.put(KEY_ORDER       , "8");
    		cv.put(KEY_TOPIC_CHK   , "0");  
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"30대"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1010"); 
    		cv.put(KEY_SUB_TOPIC   ,"30대");
    		cv.put(KEY_ICON_URL    ,"icon_30");
    		cv.put(KEY_ORDER       , "9");
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"40대"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1011"); 
    		cv.put(KEY_SUB_TOPIC   ,"40대");
    		cv.put(KEY_ICON_URL    ,"icon_40");
    		cv.put(KEY_ORDER       , "10");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"50대 이상"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1012"); 
    		cv.put(KEY_SUB_TOPIC   ,"50대 이상");
    		cv.put(KEY_ICON_URL    ,"icon_50");
    		cv.put(KEY_ORDER       , "11");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv); 
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"스포츠"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1013"); 
    		cv.put(KEY_SUB_TOPIC   ,"스포츠");
    		cv.put(KEY_ICON_URL    ,"icon_sports");
    		cv.put(KEY_ORDER       , "12");
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"드라이브"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1014"); 
    		cv.put(KEY_SUB_TOPIC   ,"드라이브");
    		cv.put(KEY_ICON_URL    ,"icon_drive");
    		cv.put(KEY_ORDER       , "13");
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"맛집"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1015"); 
    		cv.put(KEY_SUB_TOPIC   ,"맛집");
    		cv.put(KEY_ICON_URL    ,"icon_delicious");
    		cv.put(KEY_ORDER       , "14");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"전시공연"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1016"); 
    		cv.put(KEY_SUB_TOPIC   ,"전시공연");
    		cv.put(KEY_ICON_URL    ,"icon_culture");
    		cv.put(KEY_ORDER       , "15");
    		cv.put(KEY_TOPIC_CHK   , "0");   
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"캠핑"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1017"); 
    		cv.put(KEY_SUB_TOPIC   ,"캠핑");
    		cv.put(KEY_ICON_URL    ,"icon_camping");
    		cv.put(KEY_ORDER       , "16");
    		cv.put(KEY_TOPIC_CHK   , "0");  
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"게임"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1018"); 
    		cv.put(KEY_SUB_TOPIC   ,"게임");
    		cv.put(KEY_ICON_URL    ,"icon_game");
    		cv.put(KEY_ORDER       , "17");
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"애니메이션"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1019"); 
    		cv.put(KEY_SUB_TOPIC   ,"애니메이션");
    		cv.put(KEY_ICON_URL    ,"icon_ani");
    		cv.put(KEY_ORDER       , "18");
    		cv.put(KEY_TOPIC_CHK   , "0");   
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"애완동물"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1020"); 
    		cv.put(KEY_SUB_TOPIC   ,"애완동물");
    		cv.put(KEY_ICON_URL    ,"icon_pets");
    		cv.put(KEY_ORDER       , "19");
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"즉석만남"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1021"); 
    		cv.put(KEY_SUB_TOPIC   ,"즉석만남");
    		cv.put(KEY_ICON_URL    ,"icon_meet");
    		cv.put(KEY_ORDER       , "20");
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"채팅친구"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1022"); 
    		cv.put(KEY_SUB_TOPIC   ,"채팅친구");
    		cv.put(KEY_ICON_URL    ,"icon_friends");
    		cv.put(KEY_ORDER       , "21");
    		cv.put(KEY_TOPIC_CHK   , "0");
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"고민상담"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1023"); 
    		cv.put(KEY_SUB_TOPIC   ,"고민상담");
    		cv.put(KEY_ICON_URL    ,"icon_counsel");
    		cv.put(KEY_ORDER       , "22");    		
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"음주가무"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1024"); 
    		cv.put(KEY_SUB_TOPIC   ,"음주가무");
    		cv.put(KEY_ICON_URL    ,"icon_drink");
    		cv.put(KEY_ORDER       , "23");
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"뒷담화"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1025"); 
    		cv.put(KEY_SUB_TOPIC   ,"뒷담화");
    		cv.put(KEY_ICON_URL    ,"icon_backbite");
    		cv.put(KEY_ORDER       , "24");
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"K-POP"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1026"); 
    		cv.put(KEY_SUB_TOPIC   ,"K-POP");
    		cv.put(KEY_ICON_URL    ,"icon_kpop");
    		cv.put(KEY_ORDER       , "25");
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"음악"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1027");
    		cv.put(KEY_SUB_TOPIC   ,"음악");
    		cv.put(KEY_ICON_URL    ,"icon_music");
    		cv.put(KEY_ORDER       , "26");
    		cv.put(KEY_TOPIC_CHK   , "0");  
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"영화"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1028"); 
    		cv.put(KEY_SUB_TOPIC   ,"영화");
    		cv.put(KEY_ICON_URL    ,"icon_movie");
    		cv.put(KEY_ORDER       , "27");
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"연예방송"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1029"); 
    		cv.put(KEY_SUB_TOPIC   ,"연예방송");
    		cv.put(KEY_ICON_URL    ,"icon_entertainment");
    		cv.put(KEY_ORDER       , "28");
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"스타일"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1030"); 
    		cv.put(KEY_SUB_TOPIC   ,"스타일");
    		cv.put(KEY_ICON_URL    ,"icon_style");
    		cv.put(KEY_ORDER       , "29");
    		cv.put(KEY_TOPIC_CHK   , "0");  
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"제태크"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1031"); 
    		cv.put(KEY_SUB_TOPIC   ,"제태크");
    		cv.put(KEY_ICON_URL    ,"icon_wearth");
    		cv.put(KEY_ORDER       , "30");
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"육아"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1032"); 
    		cv.put(KEY_SUB_TOPIC   ,"육아");
    		cv.put(KEY_ICON_URL    ,"icon_infant");
    		cv.put(KEY_ORDER       , "31");
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"직장"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1033"); 
    		cv.put(KEY_SUB_TOPIC   ,"직장");
    		cv.put(KEY_ICON_URL    ,"icon_work");
    		cv.put(KEY_ORDER       , "32");
    		cv.put(KEY_TOPIC_CHK   , "0"); 
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		db.insert(DATABASE_TABLE, null, cv);
    		
    		cv.put(KEY_TOP_TOPIC_NO,"1001");
    		cv.put(KEY_TOP_TOPIC   ,"상황극"); 
    		cv.put(KEY_SUB_TOPIC_NO,"1034"); 
    		cv.put(KEY_SUB_TOPIC   ,"상황극");
    		cv.put(KEY_ICON_URL    ,"icon_role");
    		cv.put(KEY_ORDER       , "33");
    		cv.put(KEY_TOPIC_CHK   , "0");   
    		cv.put(KEY_USE_YN      , "1");
    		cv.put(KEY_NEW_YN      , "1");   
    		// Last seeded row, order 33. A topic added after it needs order 34 and a sub number no
    		// other row uses; otherwise topicDBMerge and topicDBUpdate would change both rows
    		// together.
    		db.insert(DATABASE_TABLE, null, cv);    		
    	}
    }   	
   	
    /**
     * Returns every row whose new_yn is 1, in no defined order because the orderBy argument is
     * null. The eight projected columns are read with KEY00 to KEY07. Unlike topicDBGetUseAll it
     * ignores use_yn and leaves out isnew_yn, so index 8 is out of range on this cursor. The
     * caller owns the cursor and must close it.
     */
    public Cursor topicDBGetAll() 
    {
    	// When new_yn is NULL, the test NULL = 1 yields NULL rather than true, so that row is left
    	// out.
    	String whereclause = KEY_NEW_YN + "= 1"; 
    	
        Cursor mCursor = db.query(DATABASE_TABLE, new String[] {
        							  KEY_ROWID,
                                      KEY_TOP_TOPIC,
                                      KEY_TOP_TOPIC_NO,
                                      KEY_SUB_TOPIC,
                                      KEY_SUB_TOPIC_NO,
                                      KEY_ICON_URL,
                                      KEY_TOPIC_CHK,
                                      KEY_ORDER
                                      },whereclause, null, null, null, null);
    
      	return mCursor;
    }
    
    /**
     * The null where clause removes every row. The table, and the AUTOINCREMENT counter SQLite
     * keeps for it, remain, so rows inserted afterwards get ids above the old ones. Returns
     * whether the count reported by delete is above zero, so an empty table gives false.
     */
    public boolean Delete()
    {
    	return db.delete(DATABASE_TABLE, null, null) > 0;
    }
    
    /**
     * Returns active topics, meaning rows with both new_yn and use_yn equal to 1, as a nine-column
     * cursor that matches KEY00 to KEY08. Rows sort by parent number and then by subOrder.
     * Example: (1035, order 2), (1001, order 5), (1035, order 1) come back as 1001/5, 1035/1,
     * 1035/2. A NULL in either flag excludes the row. The caller must close the cursor.
     */
    public Cursor topicDBGetUseAll() 
    {
    	String whereclause = KEY_NEW_YN + "= 1" + " AND " + KEY_USE_YN + "= 1"; 
    	
        Cursor mCursor = db.query(DATABASE_TABLE, new String[] {
        							  KEY_ROWID,
                                      KEY_TOP_TOPIC,
                                      KEY_TOP_TOPIC_NO,
                                      KEY_SUB_TOPIC,
                                      KEY_SUB_TOPIC_NO,
                                      KEY_ICON_URL,
                                      KEY_TOPIC_CHK,
                                      KEY_ORDER,
                                      KEY_ISNEW_YN
                                      },whereclause, null, null, null, KEY_TOP_TOPIC_NO + ", " + KEY_ORDER);
    
      	return mCursor;
    }
    
    /**
     * Writes one server topic as an insert-or-update keyed by sub-topic number, so calling it
     * again with the same topic rewrites the existing row instead of duplicating it. db must be
     * open. The return value comes from ServerTopicUpdate or ServerTopicInsert.
     */
    public boolean topicDBMerge(TopicList topic)
    {
    	// Only the number of matching rows matters, so the query projects a single column.
    	Cursor mCursor = db.query(DATABASE_TABLE, new String[] {
    			                  KEY_SUB_TOPIC_NO 
                                  }, 
                                  KEY_SUB_TOPIC_NO + "=" + topic.SubTopicNo, 
                                  null,
                                  null, 
                                  null, 
                                  null);
    	
    	boolean bRet = false;
    	
    	// A count above zero sends the topic to ServerTopicUpdate, which rewrites every row with
    	// that sub number; zero sends it to ServerTopicInsert. Example: a topic with SubTopicNo
    	// 1040 after English seeding updates that row and keeps its topicCheck. A number found in
    	// no row instead creates a new row whose topicCheck comes from bChecked.
    	if (mCursor.getCount() > 0)
    		bRet = ServerTopicUpdate(topic);
    	else
    		bRet = ServerTopicInsert(topic);
    	
    	// Closed only after the branch has run, so the cursor is released on both the insert and
    	// the update path before returning.
    	mCursor.close();
    	
    	return bRet;
    }
    
    /**
     * Builds a complete row from a TopicList. Every NOT NULL column gets a value from the topic,
     * and new_yn is forced to 1 so the row appears in both queries whatever the topic says. insert
     * returns the new row id, or -1 on failure, and AUTOINCREMENT ids start at 1, so a result
     * above zero means the row was written.
     */
    public boolean ServerTopicInsert(TopicList topic)
    {
    	ContentValues cv = new ContentValues();
    	
    	cv.put(KEY_TOP_TOPIC, topic.strMainTopic);
    	cv.put(KEY_TOP_TOPIC_NO, topic.MainTopicNo);
    	cv.put(KEY_SUB_TOPIC, topic.strSubTopic);
    	cv.put(KEY_SUB_TOPIC_NO, topic.SubTopicNo);
    	cv.put(KEY_ICON_URL, topic.strIconUrl);
    	cv.put(KEY_TOPIC_CHK, topic.bChecked);
    	cv.put(KEY_ORDER, topic.Order);
    	cv.put(KEY_USE_YN, topic.isUse);
    	// Setting new_yn to 1 here is what makes a merged row visible to topicDBGetAll and
    	// topicDBGetUseAll.
    	cv.put(KEY_NEW_YN, 1); 
    	cv.put(KEY_ISNEW_YN, topic.isNew);
    	
        return (db.insert(DATABASE_TABLE, null, cv) > 0);
    }
    
    /**
     * Overwrites every server-supplied column on rows with the given sub-topic number. It leaves
     * out topicCheck, so the user's selection survives a refresh from the server, and leaves out
     * the sub number itself because that is the match key. It returns true only when at least one
     * row matched; with no match it changes nothing and returns false, which is why topicDBMerge
     * checks for the row first.
     */
    public boolean ServerTopicUpdate(TopicList topic)
    {
    	ContentValues cv = new ContentValues();
    	
    	cv.put(KEY_TOP_TOPIC, topic.strMainTopic);
    	cv.put(KEY_TOP_TOPIC_NO, topic.MainTopicNo);
    	cv.put(KEY_SUB_TOPIC, topic.strSubTopic);  
    	cv.put(KEY_ICON_URL, topic.strIconUrl);
        cv.put(KEY_ORDER, topic.Order);
        cv.put(KEY_USE_YN, topic.isUse);
        // new_yn is set to 1, so a row left NULL by an upgrade becomes visible to both queries
        // once a merge updates it.
        cv.put(KEY_NEW_YN, 1);    	
        cv.put(KEY_ISNEW_YN, topic.isNew);
    	
    	// update returns the number of rows matched. With several rows sharing the sub number, all
    	// of them change, and the result is still just true.
    	return (db.update(DATABASE_TABLE, cv, KEY_SUB_TOPIC_NO + "=" + topic.SubTopicNo, null) > 0);
    }
    
    /**
     * Changes only topicCheck for rows with the topic's sub-topic number; every other column stays
     * as it is. Returns true when at least one row matched and false when none did.
     */
    public boolean topicDBUpdate(TopicList topic) 
    {
    	ContentValues cv = new ContentValues();
    	cv.put(KEY_TOPIC_CHK, topic.bChecked);
    	
    	return (db.update(DATABASE_TABLE, cv, KEY_SUB_TOPIC_NO + "=" + topic.SubTopicNo, null) > 0);
    }
    
    /**
     * Writes topicCheck for every topic in the list inside one transaction, so the batch commits
     * once and is applied completely or not at all. An empty list commits an empty transaction and
     * returns true.
     */
    public boolean topicDBUpdate(ArrayList<TopicList> gTopicListArrayList)
    {
    	boolean bRet = false;
    	
    	// Opened before the try, so the finally block always has a transaction to end, even when
    	// the list is null and size() throws.
    	db.beginTransaction();
    	
    	try
    	{
    		// The result of each single-topic update is ignored. A topic with no matching row
    		// neither stops the loop nor changes the method's result.
    		for (int i = 0; i < gTopicListArrayList.size(); i ++)
    			topicDBUpdate(gTopicListArrayList.get(i));
    		
    		// Without this call, endTransaction rolls back every update in the batch. If an
    		// exception occurs before this line, both this call and the assignment to bRet are
    		// skipped, and the exception reaches the caller after the finally block. The method
    		// therefore either returns true or throws.
    		db.setTransactionSuccessful();
    		bRet = true;
    	}
    	finally { db.endTransaction(); }
    	
    	return bRet;
    }
}
