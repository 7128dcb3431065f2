/*
 * Holds one sub-topic entry under a main topic: the ids and names of both, an optional icon URL
 * and an int checked flag. All fields are public and mutable, so callers read and change them
 * directly.
 */
package com.galrobex.match;

public class TopicList {
    public int MainTopicNo = 0;
    public String strMainTopic = "";
    public String strSubTopic = "";
    public String strIconUrl = "";
    public int SubTopicNo = 0;
    public int bChecked = 0;
    public int Order = 0;
    public int isUse = 1;
    public int isNew = 0;
    public boolean AddFlag = false;

    public TopicList() {
    }

    /**
     * Order, isUse and isNew are never set by either constructor, so they keep their initial
     * values of 0, 1 and 0.
     */
    public TopicList(int MainTopicNo, String MainTopicName, int SubTopicNo, String SubTopicName, int checked) {
        this.strMainTopic = MainTopicName;
        this.MainTopicNo = MainTopicNo;
        this.strSubTopic = SubTopicName;
        this.SubTopicNo = SubTopicNo;
        this.bChecked = checked;
    }

    public TopicList(int MainTopicNo, String MainTopicName, int SubTopicNo, String SubTopicName, String strIconUrl, int checked) {
        this.strMainTopic = MainTopicName;
        this.MainTopicNo = MainTopicNo;
        this.strSubTopic = SubTopicName;
        this.SubTopicNo = SubTopicNo;
        this.strIconUrl = strIconUrl;
        this.bChecked = checked;
    }
}
