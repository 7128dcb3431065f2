/*
 * Holds one notice as read from the server reply, with the fields the list adapter renders. Flags
 * such as isNew, url_yn and alert_yn are kept as ints, and isExpand is a list-row toggle that the
 * parsing constructor leaves false.
 */
package com.galrobex.match.more;

public class NoticeItem {

	/**
	 * 1 marks the notice as new; NoticeActivity resets it to 0 when older than a week or already
	 * read.
	 */
	public int isNew;
	public int wno;
	public int cate;				// 0(고지사항), 1(에러), 2(긴급), 3(일반)
	public String title;
	public String content;
	public String file1_name;
	public String file2_name;
	public int again_yn; 			// 재알림유무
	public int url_yn;
	public String url_address;
	public int alert_yn;
	public int skin_type;
	public String reg_date;
	public long time_stamp;
	public boolean isExpand;

	public NoticeItem() {
		isNew = 0;
		wno = 0;
		cate = 0;
		title = "";
		content = "";
		file1_name = "";
		file2_name = "";
		again_yn = 0;
		url_yn = 0;
		url_address = "";
		alert_yn = 0;
		skin_type = 0;
		reg_date = "";
		time_stamp = 0;
		isExpand = false;
	}

	public NoticeItem(int isNew, int wno, int cate, String title, String content,
			String file1_name, String file2_name, int again_yn, int url_yn, String url_address, int alert_yn, int skin_type, 
			String reg_date, long time_stamp) {
		super();
		
		this.isNew = isNew;
		this.wno = wno;
		this.cate = cate;
		this.title = title;
		
		// Only content falls back to an empty string when null; the other arguments are stored as
		// given.
		this.content = (content != null ? content : "");
		
		this.file1_name = file1_name;
		this.file2_name = file2_name;
		this.again_yn = again_yn;
		this.url_yn = url_yn;
		this.url_address = url_address;
		this.alert_yn = alert_yn;
		this.skin_type = skin_type;
		this.reg_date = reg_date;
		this.time_stamp = time_stamp;
	}
}
