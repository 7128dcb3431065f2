/*
 * Holds one chat message row as public fields with getter and setter pairs; GCMIntentService fills
 * one through setters and passes it to ChatListContentProvider.addChatListInfo. Integer flags such
 * as is_image and is_read are stored as given, with no range check. ReleaseChatListInfo empties
 * the object so it can be reused.
 */
package com.galrobex.match;

public class ChatListInfo {
	public int is_emoticon   = 0;
	public String emoticonTitle = "";
	public String emoticonFile = "";
	public int Iid = 0;
	public String OtherId = "";
	public String Other_Nick = "";
	public String Message = "";
	public String channelkey = "";
	public String MessageNum = "";
	public int is_image = 0;
	public int is_read = 0;
	public int is_ret = 0;
	public long sendTime = 0;
	public boolean is_my_msg = false;

	/**
	 * Sets every field except the three emoticon fields, which keep their initial values of 0 and
	 * empty strings.
	 */
	public ChatListInfo(int iid, String otherid, String other_nick, String message, String channelkey, String messagenum,
			int is_image, int is_read, int is_ret, long sendtime, boolean is_me) {
		Iid = iid;
		OtherId = otherid;
		Other_Nick = other_nick;
		Message = message;
		MessageNum = messagenum;
		this.channelkey = channelkey;
		this.is_image = is_image;
		this.is_read = is_read;
		this.is_ret = is_ret;
		this.sendTime = sendtime;
		this.is_my_msg = is_me;
	}

	/**
	 * Gives the same values as the field initializers; the emoticon fields are not touched here
	 * either.
	 */
	public ChatListInfo() {
		Iid = 0;
		OtherId = "";
		Other_Nick = "";
		Message = "";
		channelkey = "";
		MessageNum = "";
		is_image = 0;
		is_read = 0;
		is_ret = 0;
		sendTime = 0;
		is_my_msg = false;
	}
	
	public int getIid() {
		return this.Iid;
	}

	public void setIid(int Iid) {
		this.Iid = Iid;
	}
	
	public String getOtherId() {
		return this.OtherId;
	}

	public void setOtherId(String otherId) {
		this.OtherId = otherId;
	}

	public String getOtherNick() {
		return this.Other_Nick;
	}

	public void setOtherNick(String other_nick) {
		this.Other_Nick = other_nick;
	}
	
	public String getMessage() {
		return this.Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}

	public String getMessageNum() {
		return this.MessageNum;
	}

	public void setMessageNum(String messagenum) {
		this.MessageNum = messagenum;
	}

	public String getChannelKey() {
		return this.channelkey;
	}

	public void setChannelKey(String channelkey) {
		this.channelkey = channelkey;
	}
	
	public int getisImage() {
		return this.is_image;
	}

	public void setisImage(int nValue) {
		this.is_image = nValue;
	}
	
	public int getisRead() {
		return this.is_read;
	}

	public void setisRead(int nValue) {
		this.is_read = nValue;
	}
	
	public int getisRet() {
		return this.is_ret;
	}

	public void setisRet(int nValue) {
		this.is_ret = nValue;
	}
	
	public long getSendTime() {
		return this.sendTime;
	}

	public void setSendTime(long nValue) {
		this.sendTime = nValue;
	}
	
	public boolean getIsMyMsg() {
		return this.is_my_msg;
	}

	/**
	 * Takes an int rather than a boolean: 0 gives false, and any other value, such as 1 or -1,
	 * gives true.
	 */
	public void setIsMyMsg(int i) {
		if (i == 0) {
			this.is_my_msg = false;
		} else {
			this.is_my_msg = true;
		}
	}
	
	/**
	 * Resets the same eleven fields that the no-arg constructor sets, so a reused object matches a
	 * fresh one, except that is_emoticon, emoticonTitle and emoticonFile keep whatever they held.
	 */
	public void ReleaseChatListInfo() {
		Iid = 0;
		OtherId = "";
		Other_Nick = "";
		Message = "";
		channelkey = "";
		MessageNum = "";
		is_image = 0;
		is_read = 0;
		is_ret = 0;
		sendTime = 0;
		is_my_msg = false;
	}

}
