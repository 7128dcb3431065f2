/*
 * Holds one interest item: its subject, key, parent key, display order and an optional icon URL.
 * fillAllItem can replace a missing subject or icon with the same placeholder text.
 */
package com.galrobex.match;

public class ServerInterest {

	public final String KEY_DUMMY = "(null)";

	public String strSubject = null;
	public int keyIndex = 0;
	public int parentKey = 0;
	public int orderNum = 0;

	public String iconUrl = null;

	public ServerInterest() {

	}

	public ServerInterest(int keyIndex, String strSubject, int parent, int orderNum) {

		this.strSubject = strSubject;
		this.keyIndex = keyIndex;
		this.parentKey = parent;
		this.orderNum = orderNum;

	}

	public ServerInterest(int keyIndex, String strSubject, int parent, int orderNum, String strImageUrl) {
		this.strSubject = strSubject;
		this.keyIndex = keyIndex;
		this.parentKey = parent;
		this.orderNum = orderNum;

		this.iconUrl = strImageUrl;
	}

	/**
	 * Afterwards neither field is null or empty. Both get the same "(null)" placeholder, so
	 * callers cannot tell a filled-in subject from a filled-in icon by value alone.
	 */
	public void fillAllItem() {
		if(strSubject == null || "".equals(strSubject) )
			strSubject = getDummy();

		if(iconUrl == null || "".equals(iconUrl))
			iconUrl = getDummy();

	}

	public String getDummy() {
		return KEY_DUMMY;
	}

}
