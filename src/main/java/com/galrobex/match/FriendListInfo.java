/*
 * Holds one friend-list entry as public fields with getter and setter pairs: the channel key, the
 * friend's id and nickname, a message with its send time, an unread count, a chat id and an image
 * marker. No setter checks its input, so nulls and negative counts are stored as given.
 */
package com.galrobex.match;

public class FriendListInfo {
	public String channelKey = "";
	public String friendID = "";
	public String friendNickname = "";
	public String message = "";
	public int notRead = 0;
	public long sendTime = 0;
	public String chat_Id = "";
	/**
	 * Kept as a String, unlike the int is_image in ChatListInfo.
	 */
	public String is_image = "";

	/**
	 * Parameter order differs from field order: sendTime comes before notRead, and fromID and
	 * fromName fill friendID and friendNickname.
	 */
	public FriendListInfo(String channelKey, String fromID, String fromName, String message, long sendTime, int notRead,
			String ChatID, String isImage) {
		this.channelKey = channelKey;
		this.friendID = fromID;
		this.friendNickname = fromName;
		this.message = message;
		this.notRead = notRead;
		this.sendTime = sendTime;
		this.chat_Id = ChatID;
		this.is_image = isImage;
	}

	public FriendListInfo() {
		this.channelKey = "";
		this.friendID = "";
		this.friendNickname = "";
		this.message = "";
		this.notRead = 0;
		this.sendTime = 0;
		this.chat_Id = "";
		this.is_image = "";
	}

	public String getChannelKey() {
		return this.channelKey;
	}

	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}

	public String getFriendID() {
		return this.friendID;
	}

	public void setFriendID(String fromID) {
		this.friendID = fromID;
	}

	public String getFriendName() {
		return this.friendNickname;
	}

	public void setFriendName(String fromName) {
		this.friendNickname = fromName;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getNotRead() {
		return this.notRead;
	}

	public void setNotRead(int notRead) {
		this.notRead = notRead;
	}

	public long getSendTime() {
		return this.sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
	
	public void setChatID(String fromID) {
		this.chat_Id = fromID;
	}

	public String getChatID() {
		return this.chat_Id;
	}
	
	public void setIsImage(String isImage) {
		this.is_image = isImage;
	}

	public String getIsImage() {
		return this.is_image;
	}

}
