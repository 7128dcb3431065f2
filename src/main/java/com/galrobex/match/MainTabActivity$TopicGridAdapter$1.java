package com.galrobex.match;

import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

class MainTabActivity$TopicGridAdapter$1 implements View.OnClickListener {
    final MainTabActivity.TopicGridAdapter this$1;
    private final MainTabActivity.TopicGridAdapter.ViewHolder val$holder;
    private final TopicList val$item;

    MainTabActivity$TopicGridAdapter$1(MainTabActivity.TopicGridAdapter topicGridAdapter, MainTabActivity.TopicGridAdapter.ViewHolder viewHolder, TopicList topicList) {
        this.this$1 = topicGridAdapter;
        this.val$holder = viewHolder;
        this.val$item = topicList;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // While the menu is open, a tap only closes it and leaves the topic unchanged.
        if (MainTabActivity.menuOut) {
            MainTabActivity.MenuSizeCloseOnly();
            return;
        }
        // The tagged holder drives the text style, and the captured val$holder drives the check
        // mark and icon.
        MainTabActivity.TopicGridAdapter.ViewHolder viewHolder = (MainTabActivity.TopicGridAdapter.ViewHolder) view.getTag();
        MainTabActivity.isInterestClicked = true;
        // Every global entry with this SubTopicNo is flipped, and the count changes once per
        // match. Duplicate entries each move the count.
        for (int i = 0; i < MatchGlobalVar.gTopicListArrayList.size(); i++) {
            if (viewHolder.item.SubTopicNo == MatchGlobalVar.gTopicListArrayList.get(i).SubTopicNo) {
                if (MatchGlobalVar.gTopicListArrayList.get(i).bChecked == 1) {
                    MatchGlobalVar.gTopicListArrayList.get(i).bChecked = 0;
                    MatchGlobalVar.decreaseCheckCount();
                } else {
                    MatchGlobalVar.gTopicListArrayList.get(i).bChecked = 1;
                    MatchGlobalVar.increaseCheckCount();
                }
            }
        }
        // This shows the toggled state only when viewHolder.item is the same object as the list
        // entry flipped above.
        if (viewHolder.item.bChecked == 1) {
            viewHolder.txt_topic.setTextColor(MainTabActivity.mContext.getResources().getColor(R.color.topic_text_selcet_color));
            // Style 1 is Typeface.BOLD and 0 is NORMAL. Visibility 0 is VISIBLE and 8 is GONE.
            viewHolder.txt_topic.setTypeface(null, 1);
            this.val$holder.iv_topic_check.setVisibility(0);
        } else {
            this.val$holder.iv_topic_check.setVisibility(8);
            viewHolder.txt_topic.setTextColor(MainTabActivity.mContext.getResources().getColor(R.color.topic_text_color));
            viewHolder.txt_topic.setTypeface(null, 0);
        }
        // Prefer a bundled drawable; otherwise load the icon from the server
        int identifier = MainTabActivity.mContext.getResources().getIdentifier("@drawable/" + this.val$item.strIconUrl, "drawable", MainTabActivity.mContext.getPackageName());
        if (identifier != 0) {
            this.val$holder.iv_topic.setImageResource(identifier);
        } else {
            // strIconUrl serves as both the drawable name and the server file name before ".jpg".
            String imageUrl = "http://203.0.113.10/image/interest/" + this.val$item.strIconUrl + ".jpg";
            MainTabActivity.imageLoader.displayImage(imageUrl, this.val$holder.iv_topic, MainTabActivity.options);
        }
        AudioManager audioManager = (AudioManager) MainTabActivity.mContext.getSystemService("audio");
        // Ringer mode 2 is RINGER_MODE_NORMAL, so silent and vibrate skip the beep.
        if (audioManager.getRingerMode() == 2) {
            MainTabActivity.sound_pool.play(MainTabActivity.sound_beep, 1.0f, 1.0f, 0, 0, 1.0f);
        }
        // Every count label in the list shows the same global total.
        for (int i = 0; i < MainTabActivity.tv_topic_main_count.size(); i++) {
            TextView textView = (TextView) MainTabActivity.tv_topic_main_count.get(i);
            textView.setText(String.valueOf(MatchGlobalVar.getSelectedTopicCount()));
        }
    }
}
