/*
 * Keeps a local SQLite table of chat messages, one row per message keyed by an auto-increment iid
 * and grouped by the other party's id, and maps rows to and from ChatListInfo objects. The nested
 * helper creates the table or walks an existing one forward version by version. Callers must call
 * openRead or openWrite before any other method, because every query uses the db field that only
 * those calls assign; close releases it through the helper. Message rows are addressed by other id
 * plus message number, which also keys the two JPEG image blobs stored per message.
 */
package com.galrobex.match.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galrobex.match.ChatListInfo;
import com.galrobex.match.common.debug.ViaDebug;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ChatListContentProvider 
{
	public static final String DATABASE_NAME = "ChatDB"; 

	
	private static final String TABLE_NAME = "ChatDB";

	
	/**
	 * Zero-based column positions in a SELECT * row. They match DATABASE_CREATE, and the upgrade
	 * steps append their columns in the same order, so upgraded and fresh tables give the same
	 * positions; any new column must go at the end for these to stay valid.
	 */
	public static final int KEY00_ID = 0;
	public static final int KEY01_OTHER_ID = 1;
	public static final int KEY02_OTHER_NICKNAME = 2;
	public static final int KEY03_MESSAGE = 3;
	public static final int KEY04_CHANNEL_KEY = 4;
	public static final int KEY05_SEND_TIME = 5;
	public static final int KEY06_MESSAGE_NUM = 6;
	public static final int KEY07_IS_IMAGE = 7;
	public static final int KEY08_IS_READ = 8;
	public static final int KEY09_IS_RET = 9;
	public static final int KEY10_IS_MY_MSG = 10;
	public static final int KEY11_IMAGE_BLOB = 11;
	public static final int KEY12_IMAGE_BLOB_ORG = 12;


	private static final String KEY_ID = "iid";
	private static final String KEY_OTHER_ID = "other_id";
	private static final String KEY_OTHER_NICKNAME = "other_nickname";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_CHANNEL_KEY = "channel_key";
	private static final String KEY_SEND_TIME = "send_time";
	private static final String KEY_MESSAGE_NUM = "message_num";
	private static final String KEY_IS_IMAGE = "is_image";
	private static final String KEY_IS_READ = "is_read";
	private static final String KEY_IS_RET = "is_ret";
	private static final String KEY_IS_MY_MSG = "is_my_msg";
	private static final String KEY_IMAGE_BLOB = "image_blob";
	private static final String KEY_IMAGE_BLOB_ORG = "image_blob_org";
	private static final String KEY_IS_EMOTICON = "is_emoticon";
	private static final String KEY_EMOTICON_TITLE = "emoticon_title";
	private static final String KEY_EMOTICON_FILE = "emoticon_file";

	
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade for existing databases, so each bump
	 * needs a matching case there as well as the column in DATABASE_CREATE, which is what fresh
	 * installs run instead.
	 */
	private static final int DATABASE_VERSION = 3;

	
	private static final String DATABASE_CREATE =
		"CREATE TABLE " + TABLE_NAME + "( "				//create table
		+ KEY_ID +" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
		+ KEY_OTHER_ID + " TEXT NOT NULL, "
		+ KEY_OTHER_NICKNAME + " TEXT, "
		+ KEY_MESSAGE + " TEXT, "
		+ KEY_CHANNEL_KEY + " TEXT, "
		+ KEY_SEND_TIME + " LONG, "
		+ KEY_MESSAGE_NUM + " TEXT, "
		+ KEY_IS_IMAGE + " INTEGER, "
		+ KEY_IS_READ + " INTEGER, "
		+ KEY_IS_RET + " INTEGER, "
		+ KEY_IS_MY_MSG + " INTEGET, "
		+ KEY_IMAGE_BLOB + " BLOB, "
		+ KEY_IMAGE_BLOB_ORG + " BLOB, "
		+ KEY_IS_EMOTICON + " INTEGER, "
		+ KEY_EMOTICON_TITLE + " TEXT, "
		+ KEY_EMOTICON_FILE + " TEXT"
		+ " );";

	
	
	
	private static class DatabaseHelper extends SQLiteOpenHelper{

		public DatabaseHelper(Context context){   
			super(context, DATABASE_NAME, null, DATABASE_VERSION);  
		}

		@Override
		public void onCreate(SQLiteDatabase db) {   
			db.execSQL(DATABASE_CREATE);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// apply each schema step from the old version up to the new one
			for( int i = oldVersion; i < newVersion; i++){
				switch(i){
				case 1:
					db.execSQL("alter table " + TABLE_NAME + " add " + KEY_IMAGE_BLOB + " BLOB");
					db.execSQL("alter table " + TABLE_NAME + " add " + KEY_IMAGE_BLOB_ORG + " BLOB");
					break;
				case 2:
					db.execSQL("alter table " + TABLE_NAME + " add " + KEY_IS_EMOTICON + " INTEGER");
					db.execSQL("alter table " + TABLE_NAME + " add " + KEY_EMOTICON_TITLE + " TEXT");
					db.execSQL("alter table " + TABLE_NAME + " add " + KEY_EMOTICON_FILE + " TEXT");
					break;
				default:
					break;
				}
			}
		}
	}
	

	private final Context context; 
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	
	public ChatListContentProvider(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	

	/**
	 * Returns false instead of throwing when the helper cannot open the database; db then keeps
	 * whatever it held before, so callers should check the result before querying.
	 */
	public boolean openRead() throws SQLException 
	{
		boolean dataStatus = false;
		try{
			db = DBHelper.getReadableDatabase();
			dataStatus = true;
		}
		catch(SQLException e){
			ViaDebug.e(DATABASE_NAME, e.getMessage());
		}
		
		return dataStatus;
	}
	
	
	public boolean openWrite() throws SQLException 
	{
		boolean dataStatus = false;
		try{
			db = DBHelper.getWritableDatabase();
			dataStatus = true;
		}
		catch(SQLException e){
			ViaDebug.e(DATABASE_NAME, e.getMessage());
		}
		
		return dataStatus;
	}
	
	
	public void close() 
	{
		DBHelper.close();
	}
	

	/**
	 * Writes every column except iid, which SQLite assigns, and the two image blobs, which are
	 * filled later by updateImage and updateImageOriginal. The insert result is not checked, so a
	 * failed insert is silent here.
	 */
	public void addChatListInfo(ChatListInfo mChatListInfo) 
	{
		ContentValues values = new ContentValues();
		values.put(KEY_OTHER_ID, mChatListInfo.OtherId);
		values.put(KEY_OTHER_NICKNAME, mChatListInfo.Other_Nick);
		values.put(KEY_MESSAGE, mChatListInfo.Message);
		values.put(KEY_CHANNEL_KEY, mChatListInfo.channelkey);
		values.put(KEY_MESSAGE_NUM, mChatListInfo.MessageNum);
		values.put(KEY_SEND_TIME, mChatListInfo.sendTime);
		values.put(KEY_IS_IMAGE, mChatListInfo.is_image);
		values.put(KEY_IS_READ, mChatListInfo.is_read);
		values.put(KEY_IS_RET, mChatListInfo.is_ret);
		values.put(KEY_IS_MY_MSG, mChatListInfo.is_my_msg);
		values.put(KEY_IS_EMOTICON, mChatListInfo.is_emoticon);
		values.put(KEY_EMOTICON_TITLE, mChatListInfo.emoticonTitle);
		values.put(KEY_EMOTICON_FILE, mChatListInfo.emoticonFile);
		
		db.insert(TABLE_NAME, null, values);
	}
	
	
	/**
	 * Returns the open cursor to the caller, who must close it; columns are read by name or by
	 * their position in this projection, not by the KEY index constants.
	 */
	public Cursor getChatDataAll() {
	  	return db.query(TABLE_NAME, new String[] {KEY_ID, KEY_OTHER_ID, KEY_OTHER_NICKNAME, 
	  			KEY_MESSAGE, KEY_CHANNEL_KEY, KEY_MESSAGE_NUM, KEY_SEND_TIME, KEY_IS_IMAGE, KEY_IS_READ, KEY_IS_RET, KEY_IS_MY_MSG,
	  			KEY_IS_EMOTICON, KEY_EMOTICON_TITLE, KEY_EMOTICON_FILE}, 
	  			null, null, null, null, null);
	}
	
	
	/**
	 * Finds the friend's newest row by MAX(iid), then reads that row's message number. Example: if
	 * the newest row has iid 57 and message_num "12", send mode returns 13 (SQLite turns the text
	 * into a number for the +1) and the other mode returns 12. When the second query returns no
	 * row, the iid from the first step is returned unchanged.
	 */
	public long getLastChatNumber(String frindID, boolean isSendNumber){
		long lNum = 0;
		String selectQuery = "SELECT MAX("+KEY_ID+") FROM " +TABLE_NAME + " WHERE "+KEY_OTHER_ID+"=?";
		Cursor cursorSendTime = db.rawQuery(selectQuery, new String[] {String.valueOf(frindID)});
		
		if(cursorSendTime.getCount() > 0){
			cursorSendTime.moveToNext();
			lNum = cursorSendTime.getLong(0);
		}
		cursorSendTime.close();
		
		if(isSendNumber){
			// lNum is a long from the first query, so appending it to the SQL text is safe from
			// quoting issues; the friend id still goes through a bound argument.
			selectQuery = "SELECT MAX("+KEY_MESSAGE_NUM+") + 1 FROM " +TABLE_NAME + " WHERE "+KEY_OTHER_ID+"=?" + " AND " +KEY_ID+"="+lNum;
		}
		else{
			selectQuery = "SELECT "+KEY_MESSAGE_NUM+" FROM " +TABLE_NAME + " WHERE "+KEY_OTHER_ID+"=?" + " AND " +KEY_ID+"="+lNum;
		}
		Cursor curDiv = db.rawQuery(selectQuery, new String[] {String.valueOf(frindID)});
		
		if(curDiv.getCount() > 0){
			curDiv.moveToNext();
			lNum = curDiv.getLong(0);
		}
		curDiv.close();
		return lNum;
	}
	
	
	/**
	 * Replaces a locally assigned message number with the one the server returned, on every row of
	 * that friend carrying the old number, and returns how many rows changed.
	 */
	public int getLastChatNumberUpdate(String friendID, String messageNumber, String messageNumber_Server)
	{
		int result = 0;
		
		ContentValues updateRowValue = new ContentValues();
		updateRowValue.put(KEY_MESSAGE_NUM, messageNumber_Server);
		
		result = db.update(TABLE_NAME, updateRowValue,  
				KEY_OTHER_ID + "=?" + " AND " + 
				KEY_MESSAGE_NUM + "=?", 
				new String[] {String.valueOf(friendID), String.valueOf(messageNumber)});
		
		return result;
	}
	
	
	/**
	 * Reads only the friend's row with the highest iid. Because iid is the primary key the loop
	 * body runs at most once; iid itself is not copied into the result. If the friend has no rows,
	 * the returned object keeps its constructor defaults.
	 */
	public ChatListInfo getLastContacts(String frindID){
		ChatListInfo chatListInfo = new ChatListInfo();
		
		int nMessageID = 0;
		String selectQuery = "SELECT MAX("+KEY_ID+") FROM " +TABLE_NAME + " WHERE "+KEY_OTHER_ID+"=?";
		Cursor cursorSendTime = db.rawQuery(selectQuery, new String[] {String.valueOf(frindID)});
		cursorSendTime.moveToNext();
		nMessageID = cursorSendTime.getInt(0);
		cursorSendTime.close();
		
		selectQuery = "SELECT * FROM " +TABLE_NAME + " WHERE "+KEY_OTHER_ID+"=?" + " AND " +KEY_ID+"="+nMessageID;
		Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(frindID)});
		cursor.moveToFirst();

		if(cursor.getCount() > 0){
			do {
				chatListInfo.setOtherId(cursor.getString(KEY01_OTHER_ID));
				chatListInfo.setOtherNick(cursor.getString(KEY02_OTHER_NICKNAME));
				chatListInfo.setMessage(cursor.getString(KEY03_MESSAGE));
				chatListInfo.setChannelKey(cursor.getString(KEY04_CHANNEL_KEY));
				chatListInfo.setMessageNum(cursor.getString(KEY06_MESSAGE_NUM));
				chatListInfo.setSendTime(cursor.getLong(KEY05_SEND_TIME));
				chatListInfo.setisImage(cursor.getInt(KEY07_IS_IMAGE));
				chatListInfo.setisRead(cursor.getInt(KEY08_IS_READ));
				chatListInfo.setisRet(cursor.getInt(KEY09_IS_RET));
				chatListInfo.setIsMyMsg(cursor.getInt	(KEY10_IS_MY_MSG));
				chatListInfo.is_emoticon = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_EMOTICON));
				chatListInfo.emoticonTitle = cursor.getString(cursor.getColumnIndexOrThrow(KEY_EMOTICON_TITLE));
				chatListInfo.emoticonFile = cursor.getString(cursor.getColumnIndexOrThrow(KEY_EMOTICON_FILE));
			} while (cursor.moveToNext());
		}
		cursor.close();
	    
		return chatListInfo;
	}
	
	
	/**
	 * Both branches keep only rows of this friend newer than the cutoff. An empty or null id
	 * returns an empty list without querying.
	 */
	public ArrayList<ChatListInfo> getAllContacts(String frindID, boolean isFriendMsg){
		ArrayList<ChatListInfo> mChatListInfo = new ArrayList<ChatListInfo>();
		if(frindID == null || frindID.equals("")) return mChatListInfo;
		
		// only messages from the last 7 days (in seconds)
	    long send_time = System.currentTimeMillis() / 1000L - 604800L; 
		String selectQuery = "SELECT  * FROM " +TABLE_NAME + " WHERE "+KEY_OTHER_ID+"=?"
				+ " AND " +KEY_SEND_TIME + ">" + send_time;
		
		// Unread messages from the other side only, with no ORDER BY or LIMIT, so every such row
		// in the window is returned.
		if(isFriendMsg){
			selectQuery += " AND " +KEY_IS_MY_MSG+"=0"
				+ " AND " +KEY_IS_READ+"=0 ";
		}
		else{
			// The 40 newest rows, ties on send time broken by the larger iid so the order is
			// stable.
			selectQuery += " ORDER BY " +KEY_SEND_TIME + " DESC, " 
				+ KEY_ID + " DESC"
				+ " LIMIT 40"; 
		}
		
		Cursor cursor = db.rawQuery(selectQuery, new String[] {frindID});
		cursor.moveToFirst();
	
	    if (cursor.getCount() > 0) {
	        do {
	        	ChatListInfo chatListInfo = new ChatListInfo();
	        	chatListInfo.setIid(cursor.getInt(KEY00_ID));
				chatListInfo.setOtherId(cursor.getString(KEY01_OTHER_ID));
				chatListInfo.setOtherNick(cursor.getString(KEY02_OTHER_NICKNAME));
				chatListInfo.setMessage(cursor.getString(KEY03_MESSAGE));
				chatListInfo.setChannelKey(cursor.getString(KEY04_CHANNEL_KEY));
				chatListInfo.setSendTime(cursor.getLong(KEY05_SEND_TIME));
				chatListInfo.setMessageNum(cursor.getString(KEY06_MESSAGE_NUM));
				chatListInfo.setisImage(cursor.getInt(KEY07_IS_IMAGE));
				chatListInfo.setisRead(cursor.getInt(KEY08_IS_READ));
				chatListInfo.setisRet(cursor.getInt(KEY09_IS_RET));
				chatListInfo.setIsMyMsg(cursor.getInt	(KEY10_IS_MY_MSG));
				chatListInfo.is_emoticon = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_EMOTICON));
				chatListInfo.emoticonTitle = cursor.getString(cursor.getColumnIndexOrThrow(KEY_EMOTICON_TITLE));
				chatListInfo.emoticonFile = cursor.getString(cursor.getColumnIndexOrThrow(KEY_EMOTICON_FILE));
	
				// Inserting at index 0 reverses the cursor order, so the descending query yields a
				// list that runs oldest to newest.
				mChatListInfo.add(0, chatListInfo);
	        } while (cursor.moveToNext());
	    }
	
	    cursor.close();
	    
		return mChatListInfo;
	}

	
	/**
	 * Pages back from a known row: takes the 20 newest rows of the last week whose iid is below
	 * the given one. Unlike the boolean overload, results are appended in query order, so this
	 * list runs newest to oldest.
	 */
	public ArrayList<ChatListInfo> getAllContacts(String frindID, int iid){
		ArrayList<ChatListInfo> mChatListInfo = new ArrayList<ChatListInfo>();
		
		String selectQuery = "SELECT  * FROM " +TABLE_NAME + " WHERE "+KEY_OTHER_ID+"=?";
		// only messages from the last 7 days (in seconds)
		long send_time = System.currentTimeMillis() / 1000L - 604800L; 
		
		selectQuery += " AND " +KEY_SEND_TIME + ">" + send_time
				+ " AND " + KEY_ID + "<" + iid
				+ " ORDER BY " +KEY_SEND_TIME + " DESC, " 
				+ KEY_ID + " DESC"
				+ " LIMIT 20"; 
		
		Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(frindID)});
		cursor.moveToFirst();
	
	    if (cursor.getCount() > 0) {
	        do {
	        	ChatListInfo chatListInfo = new ChatListInfo();
	        	chatListInfo.setIid(cursor.getInt(KEY00_ID));
				chatListInfo.setOtherId(cursor.getString(KEY01_OTHER_ID));
				chatListInfo.setOtherNick(cursor.getString(KEY02_OTHER_NICKNAME));
				chatListInfo.setMessage(cursor.getString(KEY03_MESSAGE));
				chatListInfo.setChannelKey(cursor.getString(KEY04_CHANNEL_KEY));
				chatListInfo.setSendTime(cursor.getLong(KEY05_SEND_TIME));
				chatListInfo.setMessageNum(cursor.getString(KEY06_MESSAGE_NUM));
				chatListInfo.setisImage(cursor.getInt(KEY07_IS_IMAGE));
				chatListInfo.setisRead(cursor.getInt(KEY08_IS_READ));
				chatListInfo.setisRet(cursor.getInt(KEY09_IS_RET));
				chatListInfo.setIsMyMsg(cursor.getInt	(KEY10_IS_MY_MSG));
				chatListInfo.is_emoticon = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_EMOTICON));
				chatListInfo.emoticonTitle = cursor.getString(cursor.getColumnIndexOrThrow(KEY_EMOTICON_TITLE));
				chatListInfo.emoticonFile = cursor.getString(cursor.getColumnIndexOrThrow(KEY_EMOTICON_FILE));
	
				mChatListInfo.add(chatListInfo);
	        } while (cursor.moveToNext());
	    }
	
	    cursor.close();
	    
		return mChatListInfo;
	}
	
	
	/**
	 * Marks as read only rows still unread whose is_my_msg equals nValue, so one call handles one
	 * direction of the conversation. Returns the changed row count, or -1 when the update throws.
	 */
	public int updateChatRead(String friendID, int nValue){
		int result = 0;
		
		try{
			ContentValues updateRowValue = new ContentValues();
			updateRowValue.put(KEY_IS_READ, 1);
			result = db.update(TABLE_NAME, updateRowValue,  KEY_OTHER_ID + "=?" + 

					" AND " + KEY_IS_READ + "= 0 " +
					" AND " + KEY_IS_MY_MSG + "=" + nValue, 
					new String[] {String.valueOf(friendID)});
		}
		catch(Exception e){
			ViaDebug.e("Exception: " + e.getMessage());
			result = -1;
		}
		
		return result;
	}
	
	
	/**
	 * Removes every stored message of that friend, images included, since they live in the same
	 * rows.
	 */
	public void deleteContact(String friendID){
		db.delete(TABLE_NAME, KEY_OTHER_ID + "=?", new String[] {String.valueOf(friendID)});
	}
	
	
	public int getChatListCount(String friendID){
		int nCount = 0;
		
		// count() always yields exactly one row, so the result is 0 when the friend has no
		// messages.
		String countQuery = "SELECT count("+ KEY_OTHER_ID+ ") FROM " + TABLE_NAME + " WHERE "+KEY_OTHER_ID+"=?";
		Cursor cursor = db.rawQuery(countQuery, new String[] {String.valueOf(friendID)});

		if(cursor.getCount() > 0){
			cursor.moveToNext();
			nCount = cursor.getInt(0);
		}
		cursor.close();
		
		return nCount;
	}
	
	
	/**
	 * Wraps all inserts in one transaction so they commit together; an exception from any of them
	 * skips setTransactionSuccessful, endTransaction in finally then rolls back every row, and
	 * false is returned. The transaction needs a writable db from openWrite.
	 */
	public boolean ChatListInsert(ArrayList<ChatListInfo> ListInfo){
    	db.beginTransaction();
    	boolean dataStatus = false;
    	try{
    		for(int i = 0; i< ListInfo.size(); i++){
    			addChatListInfo(ListInfo.get(i));
	        }
    			
    		db.setTransactionSuccessful();
    		dataStatus = true;
    	}
    	catch (Exception e) {
    			ViaDebug.e("Exception: " + e.getMessage());
    	}
    	finally {
    		db.endTransaction();
    	}
    			
    	return dataStatus;
	}
	
	
	/**
	 * Reads the first row matching friend and message number and decodes its image blob. Returns
	 * null when no row matches, when the blob column is NULL, or when BitmapFactory cannot decode
	 * the bytes.
	 */
	public Bitmap getImage(String otherId, String messageNum) {
        Bitmap bitmap = null;
        String sql = "SELECT " + KEY_IMAGE_BLOB + " FROM " + TABLE_NAME + 
        	" WHERE " + KEY_OTHER_ID + " = ? " +
        	" AND " + KEY_MESSAGE_NUM + "=?";
        
        Cursor cur = db.rawQuery(sql, new String[] {String.valueOf(otherId), String.valueOf(messageNum)});

        if (cur.getCount() > 0) {
        	cur.moveToNext();
            byte[] image = cur.getBlob(0);

            if (image != null) {
            	bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            }
        }
        
        cur.close();

        return bitmap;
    }
	
	
	/**
	 * Encodes the bitmap as JPEG at quality 100 and stores the bytes on every row matching friend
	 * and message number; if none match, nothing is written and no error is raised.
	 */
	public void updateImage(Bitmap bmp, String otherId, String messageNum) {
        ContentValues values = new ContentValues();

        ByteArrayOutputStream mContentEntry = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, mContentEntry);
        byte[] btImg  = mContentEntry.toByteArray();

        values.put(KEY_IMAGE_BLOB, btImg);
        db.update(TABLE_NAME, values, KEY_OTHER_ID + "=? " +
        		" AND " + KEY_MESSAGE_NUM + "=?", new String[] {String.valueOf(otherId), String.valueOf(messageNum)});
	}
	

	/**
	 * Same lookup as getImage but on the image_blob_org column, so the two images of one message
	 * are fetched independently and either may be null.
	 */
	public Bitmap getImageOriginal(String otherId, String messageNum) {
        Bitmap bitmap = null;
        String sql = "SELECT " + KEY_IMAGE_BLOB_ORG + " FROM " + TABLE_NAME + 
        	" WHERE " + KEY_OTHER_ID + " = ? " +
        	" AND " + KEY_MESSAGE_NUM + "=?";
        
        Cursor cur = db.rawQuery(sql, new String[] {String.valueOf(otherId), String.valueOf(messageNum)});

        if (cur.getCount() > 0) {
        	cur.moveToNext();
            byte[] image = cur.getBlob(0);

            if (image != null) {
            	bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            }
        }
        
        cur.close();

        return bitmap;
    }
	
	
	/**
	 * Same encoding as updateImage but writes image_blob_org, leaving the other image column
	 * untouched.
	 */
	public void updateImageOriginal(Bitmap bmp, String otherId, String messageNum) {
        ContentValues values = new ContentValues();
        ByteArrayOutputStream mContentEntry = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, mContentEntry);
        byte[] btImg  = mContentEntry.toByteArray();
        
        values.put(KEY_IMAGE_BLOB_ORG, btImg);
        db.update(TABLE_NAME, values, KEY_OTHER_ID + "=? " +
        		" AND " + KEY_MESSAGE_NUM + "=?", new String[] {String.valueOf(otherId), String.valueOf(messageNum)});
	}
}
