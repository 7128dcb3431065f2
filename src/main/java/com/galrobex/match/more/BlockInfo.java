/*
 * Plain holder for one row of the blocked-friends list. The screen fills it with the friend's id,
 * name, block timestamp in seconds, and a rounded photo, and `BlockListAdapter` reads `friendId`,
 * `from_nickname`, `regDate`, and `photo` to draw and unblock the row.
 */
package com.galrobex.match.more;

import android.graphics.Bitmap;

public class BlockInfo {
	
	//필드.
	public String friendId;
	public String message;
	public String from_nickname;
	public String nickname;
	/**
	 * In seconds; the adapter passes it through `Utils.convertSecToMilli` before formatting.
	 */
	public long regDate;
	public String channel_key;
	/**
	 * The no-argument constructor leaves this null, and the adapter then shows its default profile
	 * image.
	 */
	public Bitmap photo;
	
	//생성자.
	public BlockInfo(){
		friendId = "";
		from_nickname = "";
		nickname = "";
		message = "";
		regDate = 0;
		channel_key = "";
	}
	
	/**
	 * The arguments are stored directly without copying; the blocked list passes empty strings for
	 * `nick`, `message`, and `key`.
	 */
	public BlockInfo(String fid, String fnick, String nick, String message, long reg_date, String key, Bitmap photo){
		this.friendId = fid;
		this.from_nickname = fnick;
		this.nickname = nick;
		this.message = message;
		this.regDate = reg_date;
		this.channel_key = key;
		this.photo = photo;
	}
	
	public String getFriendId(){
		return friendId;
	}
	
	public void setFriendId(String id){
		friendId = id;
	}
	
	public String getMessage(){
		return message;
	}
	
	public void setMessage(String id){
		message = id;
	}
	
	public String getFromNickname(){
		return from_nickname;
	}
	
	public void setFromNickname(String nick){
		from_nickname = nick;
	}
	
	public String getNickname(){
		return nickname;
	}

	public void setNickname(String nick){
		nickname = nick;
	}

	public long getRegDate(){
		return regDate;
	}
	
	public void setRegDate(long nick){
		regDate = nick;
	}
	
	public String getChannelkey(){
		return channel_key;
	}
	
	public void setChannelkey(String nick){
		channel_key = nick;
	}
}
