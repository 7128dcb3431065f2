package com.galrobex.match.chatting;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * The chat screen for random and friend chat.
 */
public class ChattingActivity extends FragmentActivity {

	public static String ChannelKey;
	public int EmoticonItemSelect = 1;
	public View rl_emoticon_view;
	public ImageView iv_emotivno_view;
}
