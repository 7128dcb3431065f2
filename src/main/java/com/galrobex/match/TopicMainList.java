/*
 * Holds one main topic with its order, icon URL, sub-topic count and a button label that starts as
 * the topic name.
 */
package com.galrobex.match;

public class TopicMainList {
    public String strMainTopic = "";
    public int MainTopicNo = 0;
    public String strIconUrl = "";
    public int Order = 0;
    public int isUse = 1;
    public int SubCount = 0;
    public String strButtonName = "";

    public TopicMainList() {
    }

    public TopicMainList(int MainTopicNo, int Order, String MainTopicName) {
        this.strMainTopic = MainTopicName;
        this.MainTopicNo = MainTopicNo;
        this.Order = Order;
        this.strButtonName = MainTopicName;
    }

    /**
     * Scales the topic number by 1000, so topic 3 gives id 3000.
     */
    public int getButtonID() {
        return this.MainTopicNo * 1000;
    }
}
