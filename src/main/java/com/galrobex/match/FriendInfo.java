/*
 * Mutable record of one friend, whose public fields callers read and write directly next to a few
 * getters and setters. A field left unset reads as "" or 0 rather than null; only photo starts
 * null.
 */
package com.galrobex.match;

import android.graphics.Bitmap;

/**
 * One friend as FriendContentProvider keeps it, with the last chat message filled in from ChatDB.
 * fromState is "S" for a friend, "C" for a blocked one and "D" for one who left.
 */
public class FriendInfo {
	public String fromID = "";
	public String fromName = "";
	/**
	 * With this default a fresh record counts as a friend one may write to, because
	 * ChattingActivity enables sending only for "S".
	 */
	public String fromState = "S";
	public String channelKey = "";
	public long TimeStamp = 0;
	public long insertTimeStamp = 0;
	public long LastSendTime = 0;
	/**
	 * Whitespace-separated topic numbers, split that way by ChattingActivity.showTopics.
	 */
	public String interest = "";
	public int interest1 = 0;
	public int interest2 = 0;
	public int interest3 = 0;
	public int interest4 = 0;
	public int isFriendCode = 0;
	public int isFriendCodeFrist = 0;
	public boolean deleteYN = false;
	public String message = "";
	public String memo = "";
	public int notRead = 0;
	public int is_image = 0;
	public int is_emoticon = 0;
	/**
	 * Null when no photo is loaded; ChattingActivity then keeps its default image.
	 */
	public Bitmap photo;
	public boolean isSwipe = false;

	public String getFromID() {
		return fromID;
	}

	public void setFromID(String fromID) {
		this.fromID = fromID;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getFromState() {
		return fromState;
	}

	public void setFromState(String fromState) {
		this.fromState = fromState;
	}

	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}

	public long getTimeStamp() {
		return TimeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.TimeStamp = timeStamp;
	}
}
