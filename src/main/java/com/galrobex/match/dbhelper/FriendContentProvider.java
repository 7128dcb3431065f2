/*
 * Keeps friends in one SQLite table keyed by from_id, through a private SQLiteOpenHelper that
 * creates the table at version 1. A caller must call openRead or openWrite first, because that
 * sets the shared db field every read and write uses, and call close when done. Reads all go
 * through one query helper that turns each cursor row into a FriendInfo and decodes the stored
 * photo into a Bitmap. Writes build ContentValues, and most go through a private update matched on
 * from_id. The sorted friend-tab list also opens ChatListContentProvider to attach each friend's
 * last message and unread count.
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
import com.galrobex.match.FriendInfo;
import com.galrobex.match.common.debug.ViaDebug;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The friend list, one row per friend id. state is "S" for a friend, "C" for a blocked one and
 * "D" for one who left; the last message of each chat comes from ChatDB.
 */
public class FriendContentProvider
{
	/**
	 * Serves both as the database file name given to the helper and as the log tag for every
	 * ViaDebug error here.
	 */
	public static final String DATABASE_NAME = "FriendDB";

	private static final String TABLE_NAME = "FriendDB";

	private static final String KEY_FROM_ID = "from_id";
	private static final String KEY_FROM_NAME = "from_name";
	private static final String KEY_STATE = "state";
	private static final String KEY_CHANNEL_KEY = "channel_key";
	private static final String KEY_TIME_STAMP = "time_stamp";
	private static final String KEY_INSERT_TIME = "insert_time";
	private static final String KEY_BLOCK_TIME = "block_time";
	private static final String KEY_INTEREST = "interest";
	private static final String KEY_INTEREST1 = "interest1";
	private static final String KEY_INTEREST2 = "interest2";
	private static final String KEY_INTEREST3 = "interest3";
	private static final String KEY_INTEREST4 = "interest4";
	private static final String KEY_IS_FRIEND_CODE = "is_friend_code";
	private static final String KEY_IS_FRIEND_CODE_FIRST = "is_friend_code_first";
	private static final String KEY_MEMO = "memo";
	private static final String KEY_PHOTO_FILENAME = "photo_filename";
	private static final String KEY_PHOTO = "photo";

	private static final int DATABASE_VERSION = 1;

	/**
	 * from_id is the primary key, so addFriendInfo's REPLACE finds an existing friend by it. LONG
	 * is not a SQLite type keyword, so those columns get NUMERIC affinity, which still stores
	 * whole seconds as integers.
	 */
	private static final String DATABASE_CREATE =
		"CREATE TABLE " + TABLE_NAME + "( "
		+ KEY_FROM_ID + " TEXT NOT NULL PRIMARY KEY, "
		+ KEY_FROM_NAME + " TEXT, "
		+ KEY_STATE + " TEXT, "
		+ KEY_CHANNEL_KEY + " TEXT, "
		+ KEY_TIME_STAMP + " LONG, "
		+ KEY_INSERT_TIME + " LONG, "
		+ KEY_BLOCK_TIME + " LONG, "
		+ KEY_INTEREST + " TEXT, "
		+ KEY_INTEREST1 + " INTEGER, "
		+ KEY_INTEREST2 + " INTEGER, "
		+ KEY_INTEREST3 + " INTEGER, "
		+ KEY_INTEREST4 + " INTEGER, "
		+ KEY_IS_FRIEND_CODE + " INTEGER, "
		+ KEY_IS_FRIEND_CODE_FIRST + " INTEGER, "
		+ KEY_MEMO + " TEXT, "
		+ KEY_PHOTO_FILENAME + " TEXT, "
		+ KEY_PHOTO + " BLOB"
		+ " );";

	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		/**
		 * SQLite calls this only when DATABASE_VERSION rises above the stored version, and as
		 * written it leaves the schema unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private final Context context;
	private DatabaseHelper DBHelper;
	/**
	 * This stays null until openRead or openWrite succeeds, and every method except close
	 * dereferences it.
	 */
	private SQLiteDatabase db;

	public FriendContentProvider(Context ctx)
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * On SQLException this logs the message and returns false instead of throwing, and db keeps
	 * whatever it held before.
	 */
	public boolean openRead() throws SQLException
	{
		boolean dataStatus = false;
		try {
			db = DBHelper.getReadableDatabase();
			dataStatus = true;
		}
		catch (SQLException e) {
			ViaDebug.e(DATABASE_NAME, e.getMessage());
		}
		return dataStatus;
	}

	public boolean openWrite() throws SQLException
	{
		boolean dataStatus = false;
		try {
			db = DBHelper.getWritableDatabase();
			dataStatus = true;
		}
		catch (SQLException e) {
			ViaDebug.e(DATABASE_NAME, e.getMessage());
		}
		return dataStatus;
	}

	public void close()
	{
		// Closing the helper closes the database it handed out, but db still points at it, so
		// reopen before the next call.
		DBHelper.close();
	}

	/**
	 * A friend who is already stored is written over. insertTimeStamp is now, in seconds.
	 */
	public void addFriendInfo(FriendInfo info)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_FROM_ID, info.fromID);
		values.put(KEY_FROM_NAME, info.fromName);
		values.put(KEY_STATE, info.fromState);
		values.put(KEY_CHANNEL_KEY, info.channelKey);
		values.put(KEY_TIME_STAMP, info.TimeStamp);
		// Seconds, not milliseconds: for example 1700000000123 ms is stored as 1700000000.
		values.put(KEY_INSERT_TIME, System.currentTimeMillis() / 1000);
		values.put(KEY_INTEREST, info.interest);
		values.put(KEY_INTEREST1, info.interest1);
		values.put(KEY_INTEREST2, info.interest2);
		values.put(KEY_INTEREST3, info.interest3);
		values.put(KEY_INTEREST4, info.interest4);
		values.put(KEY_IS_FRIEND_CODE, info.isFriendCode);
		// is_friend_code_first is filled from isFriendCode, so a friend added by code starts with
		// the new mark, and updateFriendCodeSelect later clears only this column.
		values.put(KEY_IS_FRIEND_CODE_FIRST, info.isFriendCode);
		values.put(KEY_MEMO, info.memo);
		// SQLite's REPLACE deletes the old row and inserts a fresh one, so columns not put here
		// (photo, photo_filename, block_time) come back null for a friend who already existed.
		db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Every friend, for the server's friend list: deleteYN starts true on each.
	 */
	public List<FriendInfo> getAllContacts()
	{
		// Returns every row in table order, blocked and departed friends included.
		List<FriendInfo> list = query(null, null, null);
		for (FriendInfo info : list) {
			info.deleteYN = true;
		}
		return list;
	}

	/**
	 * The friends, with the blocked ones only when isBlock is true.
	 */
	public List<FriendInfo> getAllContacts(boolean isBlock)
	{
		if (isBlock) {
			return query(null, null, null);
		}
		// A row whose state is NULL is also left out, because NULL <> 'C' is not true in SQL.
		return query(KEY_STATE + "<>?", new String[] { "C" }, null);
	}

	/**
	 * The friends list of the friend tab with each chat's last message and unread count. sort 1 is
	 * newest friend first, 2 oldest first and 3 latest chat first.
	 */
	public List<FriendInfo> getAllContacts(int sort)
	{
		// Only sort 1 gives descending insert time, and every other value gives ascending. Sort 3
		// starts ascending here and is re-sorted below.
		List<FriendInfo> list = query(KEY_STATE + "<>?", new String[] { "C" },
				KEY_INSERT_TIME + (sort == 1 ? " DESC" : " ASC"));
		ChatListContentProvider chatDB = new ChatListContentProvider(context);
		// If the chat database cannot be opened, each friend keeps default message fields, the
		// list is still returned, and close is still called.
		if (chatDB.openRead()) {
			for (FriendInfo info : list) {
				ChatListInfo last = chatDB.getLastContacts(info.fromID);
				info.message = last.getMessage();
				info.LastSendTime = last.getSendTime();
				info.is_image = last.getisImage();
				info.is_emoticon = last.is_emoticon;
				info.notRead = chatDB.getAllContacts(info.fromID, true).size();
			}
		}
		chatDB.close();
		if (sort == 3) {
			// Long.compare(b, a) orders by descending LastSendTime: with a at 100 and b at 200 it
			// returns 1, so b comes first. Collections.sort is stable, so equal times keep the
			// ascending insert-time order.
			Collections.sort(list, new Comparator<FriendInfo>() {
				@Override
				public int compare(FriendInfo a, FriendInfo b) {
					return Long.compare(b.LastSendTime, a.LastSendTime);
				}
			});
		}
		return list;
	}

	/**
	 * The blocked friends. TimeStamp holds the time of the block, in seconds.
	 */
	public List<FriendInfo> getBlockContacts()
	{
		// Passing block_time as the time column makes query fill TimeStamp from it instead of
		// time_stamp.
		return query(KEY_STATE + "=?", new String[] { "C" }, KEY_BLOCK_TIME + " DESC", KEY_BLOCK_TIME);
	}

	/**
	 * Returns null when no row has this id or its photo is empty. decode also returns null for
	 * bytes BitmapFactory cannot read.
	 */
	public Bitmap getImage(String fromID)
	{
		Bitmap bitmap = null;
		Cursor cursor = db.query(TABLE_NAME, new String[] { KEY_PHOTO }, KEY_FROM_ID + "=?", new String[] { fromID }, null, null, null);
		if (cursor.moveToFirst()) {
			bitmap = decode(cursor.getBlob(0));
		}
		cursor.close();
		return bitmap;
	}

	/**
	 * Only name, state, time stamp, channel key and is_friend_code change. Interests, memo, photo
	 * and the first mark stay as stored, and an unknown id changes nothing.
	 */
	public void updateContact(String fromID, FriendInfo info)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_FROM_NAME, info.fromName);
		values.put(KEY_STATE, info.fromState);
		values.put(KEY_TIME_STAMP, info.TimeStamp);
		values.put(KEY_CHANNEL_KEY, info.channelKey);
		values.put(KEY_IS_FRIEND_CODE, info.isFriendCode);
		update(fromID, values);
	}

	/**
	 * The row stays with state "D". getAllContacts(int) still lists it, because that method
	 * excludes only "C", unlike deleteContact, which removes the row.
	 */
	public void updateStateDelete(String fromID)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_STATE, "D");
		update(fromID, values);
	}

	/**
	 * Stores the photo the server names, and its time as the friend's photo time.
	 */
	public void updateImage(String fromID, String photoFilename, String photoTime, Bitmap photo)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Stored as JPEG at quality 100, so any transparency in the bitmap is lost.
		photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		ContentValues values = new ContentValues();
		values.put(KEY_PHOTO, stream.toByteArray());
		values.put(KEY_PHOTO_FILENAME, photoFilename);
		try {
			// A null or non-numeric photoTime, such as "abc", throws NumberFormatException. The
			// error is logged, the old time_stamp is kept, and the photo and file name are still
			// saved.
			values.put(KEY_TIME_STAMP, Long.parseLong(photoTime));
		} catch (NumberFormatException e) {
			ViaDebug.e(DATABASE_NAME, "photo_time " + photoTime);
		}
		update(fromID, values);
	}

	public void updateNickName(String fromID, String nickName)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_FROM_NAME, nickName);
		update(fromID, values);
	}

	public void updateInterest(String fromID, String interest, int interest1, int interest2, int interest3, int interest4)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_INTEREST, interest);
		values.put(KEY_INTEREST1, interest1);
		values.put(KEY_INTEREST2, interest2);
		values.put(KEY_INTEREST3, interest3);
		values.put(KEY_INTEREST4, interest4);
		update(fromID, values);
	}

	/**
	 * The "new" mark of a friend made by friend code goes once the chat was opened.
	 */
	public void updateFriendCodeSelect(String fromID)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_IS_FRIEND_CODE_FIRST, 0);
		update(fromID, values);
	}

	/**
	 * Removes the row for good, so the friend disappears from every list, including the blocked
	 * one.
	 */
	public void deleteContact(String fromID)
	{
		db.delete(TABLE_NAME, KEY_FROM_ID + "=?", new String[] { fromID });
	}

	/**
	 * Blocks (true) or releases (false) a friend; a block keeps its time.
	 */
	public void updateState(String fromID, boolean block)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_STATE, block ? "C" : "S");
		if (block) {
			// Releasing a friend leaves block_time as it was. Only getBlockContacts reads it, and
			// that method lists only state "C", so the stale time is not shown.
			values.put(KEY_BLOCK_TIME, System.currentTimeMillis() / 1000);
		}
		update(fromID, values);
	}

	public void updateFriend_Meno(String fromID, String memo)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_MEMO, memo);
		update(fromID, values);
	}

	private void update(String fromID, ContentValues values)
	{
		// Every single-friend write ends here. If no row has the id, zero rows change and nothing
		// is inserted.
		db.update(TABLE_NAME, values, KEY_FROM_ID + "=?", new String[] { fromID });
	}

	/**
	 * By default TimeStamp is filled from time_stamp.
	 */
	private List<FriendInfo> query(String selection, String[] args, String orderBy)
	{
		return query(selection, args, orderBy, KEY_TIME_STAMP);
	}

	/**
	 * timeColumn is the column that fills TimeStamp.
	 */
	private List<FriendInfo> query(String selection, String[] args, String orderBy, String timeColumn)
	{
		List<FriendInfo> list = new ArrayList<FriendInfo>();
		// A null column list returns all columns. getColumnIndexOrThrow throws
		// IllegalArgumentException if any expected column is missing.
		Cursor cursor = db.query(TABLE_NAME, null, selection, args, null, null, orderBy);
		while (cursor.moveToNext()) {
			FriendInfo info = new FriendInfo();
			info.fromID = cursor.getString(cursor.getColumnIndexOrThrow(KEY_FROM_ID));
			info.fromName = cursor.getString(cursor.getColumnIndexOrThrow(KEY_FROM_NAME));
			info.fromState = cursor.getString(cursor.getColumnIndexOrThrow(KEY_STATE));
			info.channelKey = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CHANNEL_KEY));
			info.TimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow(timeColumn));
			info.insertTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow(KEY_INSERT_TIME));
			info.interest = cursor.getString(cursor.getColumnIndexOrThrow(KEY_INTEREST));
			info.interest1 = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_INTEREST1));
			info.interest2 = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_INTEREST2));
			info.interest3 = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_INTEREST3));
			info.interest4 = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_INTEREST4));
			info.isFriendCode = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_FRIEND_CODE));
			info.isFriendCodeFrist = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_FRIEND_CODE_FIRST));
			info.memo = cursor.getString(cursor.getColumnIndexOrThrow(KEY_MEMO));
			// Each row's photo is decoded while the list is built, so a long list pays one bitmap
			// decode per friend that has a photo.
			info.photo = decode(cursor.getBlob(cursor.getColumnIndexOrThrow(KEY_PHOTO)));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	private static Bitmap decode(byte[] blob)
	{
		// The null check keeps a row without a photo from reaching decodeByteArray.
		return blob == null ? null : BitmapFactory.decodeByteArray(blob, 0, blob.length);
	}
}
