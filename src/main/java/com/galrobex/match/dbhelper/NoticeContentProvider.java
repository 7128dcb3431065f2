/*
 * Records which notice numbers the user has read, in a small SQLite table whose file shares the
 * table's name. Callers must call openRead or openWrite first, because both the lookup and the
 * insert work on the db field those methods set. A row's presence marks its notice as read, and
 * NoticeReadInsert adds that row.
 */
package com.galrobex.match.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrobex.match.common.debug.ViaDebug;

public class NoticeContentProvider {
    private static final String DATABASE_TABLE = "NoticeIsReadDB";
    private static final int DATABASE_VERSION = 1;

	 public static final String KEY_ROWID = "_rId";
	 public static final int KEY00_ROWID = 0;
	 
	 public static final String KEY_NUM = "number";
	 public static final String KEY_IS_READ = "is_read";
	 public static final int KEY01_NUM = 1;
	 public static final int KEY02_IS_READ = 2;
	 
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
	private final Context context;

    private static final String DATABASE_CREATE =
        "CREATE TABLE " + DATABASE_TABLE + "( "
        + KEY_ROWID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
        + KEY_NUM + " INTEGER NOT NULL, "
        + KEY_IS_READ + " INTEGER NOT NULL "
        + ");";

    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_TABLE, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

  //---creates the database helper---
    public NoticeContentProvider(Context context) {
    	this.context = context;
        DBHelper = new DatabaseHelper(this.context);
    }

    //---opens the database---
    public boolean openRead() throws SQLException
    {
    	boolean isOpen = false;
    	
        try {
            // openRead and openWrite differ only in which helper call they make; both log the
            // error and return false if opening throws.
            db = DBHelper.getReadableDatabase();
            isOpen = true;
        }catch(SQLException ex) {
        	ViaDebug.e(DATABASE_TABLE, ex.getMessage());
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
        	ViaDebug.e(DATABASE_TABLE, ex.getMessage());
        }
    	
        return isOpen;
    }

    //---closes the database---
    public void close()
    {
        DBHelper.close();
    }
  
    
    //---checks whether a notice has been read---
    public boolean NoticeReadSelect(int num)
    {
    	// The number is appended as a numeric literal, so num 42 gives the clause number= 42.
    	String where = KEY_NUM + "= " + num;
    	
        boolean isRead = false;
         
		Cursor cursor = db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_IS_READ}, where, null, null, null, null);
        		
		// Presence alone decides the result: the is_read value of the row found is never checked,
		// and duplicate rows still give true.
		if (cursor.getCount() > 0) {
			isRead = true;			
		}
		
		cursor.close();
       
       return isRead;
    }    
    
   
    //---marks a notice as read---
    public boolean NoticeReadInsert(int num)
    {
        // There is no duplicate check, so marking the same notice twice stores two rows; true
        // means insert returned a row id above zero rather than -1.
        ContentValues initialValues = new ContentValues();
        
        initialValues.put(KEY_NUM, num);
        initialValues.put(KEY_IS_READ, 1);
        
        return db.insert(DATABASE_TABLE, null, initialValues) > 0;
    }

}
