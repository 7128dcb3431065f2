/*
 * Holds one chat message for display: who sent it and whether it is the local user's own, its
 * text, send time, state and read flag, plus an optional image URL or in-memory bitmap and
 * emoticon details. Callers build it with whichever constructor matches the data they have, then
 * read or change it through the public fields or the accessors, which read and write the same
 * fields without any checks.
 */
package com.galrobex.match.chatting;

import android.graphics.Bitmap;

public class ChattingInfo {
    public boolean isMyMsg;
    public String ID;
    public String message;
    public String imageUrl;
    public long sendTime;
    public String state;
    public String nickName;
    public int is_read;
    public int chat_id;
    public Bitmap bitMap;
    public String is_image;
    /**
     * The emoticon fields have initializers, so every constructor leaves them at 0 and empty
     * strings until a caller changes them.
     */
    public int is_emoticon = 0;
    public String emoticonTitle = "";
    public String emoticonFile = "";

    public ChattingInfo(boolean isMyMsg, String ID, String message, String imageUrl, long sendTime, String state, String nickName, int is_read, int chat_id, String is_image) {
        this.isMyMsg = isMyMsg;
        this.ID = ID;
        this.message = message;
        this.imageUrl = imageUrl;
        this.sendTime = sendTime;
        this.state = state;
        this.nickName = nickName;
        this.is_read = is_read;
        this.chat_id = chat_id;
        this.is_image = is_image;
    }

    /**
     * Fields not passed here, including imageUrl, nickName, chat_id and is_image, keep Java
     * defaults: null for the strings and 0 for chat_id.
     */
    public ChattingInfo(boolean isMyMsg, String ID, String message, long sendTime, String state, int is_read) {
        this.isMyMsg = isMyMsg;
        this.ID = ID;
        this.message = message;
        this.sendTime = sendTime;
        this.state = state;
        this.is_read = is_read;
    }

    public ChattingInfo(boolean isMyMsg, String ID, String message, long sendTime, String state, int is_read, String is_image) {
        this.isMyMsg = isMyMsg;
        this.ID = ID;
        this.message = message;
        this.sendTime = sendTime;
        this.state = state;
        this.is_read = is_read;
        this.is_image = is_image;
    }

    /**
     * Carries an already decoded Bitmap instead of an image URL; imageUrl is left null.
     */
    public ChattingInfo(boolean isMyMsg, String ID, String message, long sendTime, String state, int is_read, Bitmap bitMap, String is_image) {
        this.isMyMsg = isMyMsg;
        this.ID = ID;
        this.message = message;
        this.sendTime = sendTime;
        this.state = state;
        this.is_read = is_read;
        this.bitMap = bitMap;
        this.is_image = is_image;
    }

    public boolean get_isMyMsg() {
        return this.isMyMsg;
    }

    public void set_isMyMsg(boolean isMyMsg) {
        this.isMyMsg = isMyMsg;
    }

    public String getID() {
        return this.ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The image accessors read and write imageUrl despite their shorter names.
     */
    public String getImage() {
        return this.imageUrl;
    }

    public void setImage(String ImageURL) {
        this.imageUrl = ImageURL;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitMap = bitmap;
    }

    public Bitmap getBitmap() {
        return this.bitMap;
    }

    public void setIs_Image(String is_image) {
        this.is_image = is_image;
    }

    public String getIs_Image() {
        return this.is_image;
    }

    public String GetNickName() {
        return this.nickName;
    }

    public void SetNickName(String NickName) {
        this.nickName = NickName;
    }

    public void setIsRead(int isRead) {
        this.is_read = isRead;
    }

    /**
     * Unlike the other constructors, this one gives every string an empty value instead of null
     * and sets is_image to "0", so no string field is null right after construction.
     */
    public ChattingInfo() {
        this.isMyMsg = false;
        this.ID = "";
        this.message = "";
        this.imageUrl = "";
        this.sendTime = 0L;
        this.state = "";
        this.nickName = "";
        this.is_read = 0;
        this.chat_id = 0;
        this.bitMap = null;
        this.is_image = "0";
    }
}
