/*
 * Runs one chat at a time: either a random match negotiated over app.New_SOCKET or a friend
 * conversation kept in ChatListContentProvider, with mState choosing which paths apply. start()
 * resets the rows and either opens the friend or calls startMatching(). leave() undoes the active
 * mode, and it must run before start() when the intent changes and again on destroy. Incoming
 * events arrive as broadcasts in mChatReceiver, which accepts only events from mPartnerId apart
 * from match results. Outgoing text, emoticons and pictures go through send() and
 * SendImageAsyncTask, and all rows live in mRows, which ChatAdapter draws.
 */
package com.galrobex.match.chatting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrobex.match.ActionEditText;
import com.galrobex.match.ChatListInfo;
import com.galrobex.match.FriendInfo;
import com.galrobex.match.MainTabActivity;
import com.galrobex.match.Manifest;
import com.galrobex.match.MatchConst;
import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.R;
import com.galrobex.match.TopicList;
import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dbhelper.ChatListContentProvider;
import com.galrobex.match.dbhelper.FriendContentProvider;
import com.galrobex.match.dbhelper.SettingContentProvider;
import com.galrobex.match.dbhelper.StopInfo;
import com.galrobex.match.dialog.GuideDialog;
import com.galrobex.match.dialog.IntalkDialogBox;
import com.galrobex.match.dialog.ProfileDialog;
import com.galrobex.match.dialog.ReportDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ProxySelector;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The chat screen. In random chat ("randomChat") it asks the server for a partner who shares the
 * user's topics and talks to that partner; in friend chat ("friendChat") it shows the history with a
 * friend from ChatDB and talks to the friend.
 */
public class ChattingActivity extends FragmentActivity {

	private static final String TAG = "ChattingActivity";
	private static final String RANDOM_CHAT = "randomChat";
	private static final String FRIEND_CHAT = "friendChat";
	/**
	 * Request codes for pickPicture. onActivityResult does not tell them apart, because both
	 * results are decoded the same way.
	 */
	private static final int PICK_FROM_CAMERA = 0;
	private static final int PICK_FROM_ALBUM = 1;
	/**
	 * Emoticon categories in tab order. Tab i sets EmoticonItemSelect to i + 1, and its icon is
	 * the drawable "s_" plus the name, with "_on" added when selected.
	 */
	private static final String[] EMOTICONS = { "siba", "bit", "yess" };

	/** The channel of the open friend chat; SocketClient stores its incoming messages as read. */
	public static String ChannelKey;
	/**
	 * 1-based number of the emoticon category chosen in initEmoticonTabs.
	 */
	public int EmoticonItemSelect = 1;
	/**
	 * Preview of the picked emoticon. The tag of iv_emotivno_view holds the emoticon file name, or
	 * "" when none, and send() reads it only while this view is visible.
	 */
	public View rl_emoticon_view;
	public ImageView iv_emotivno_view;

	private MatchGlobalVar app;
	/**
	 * RANDOM_CHAT or FRIEND_CHAT. It decides which branch of send, leave, sendMatchingOut and
	 * setCanSend applies.
	 */
	private String mState = RANDOM_CHAT;
	/**
	 * The current partner; "" means none. mChatReceiver relies on that to accept a new match and
	 * to drop events from a partner who left.
	 */
	private String mPartnerId = "";
	private String mPartnerNick = "";
	/**
	 * Whether send() may deliver. It is changed only through setCanSend, so the add-friend button
	 * follows it.
	 */
	private boolean mCanSend = false;
	/**
	 * The last typing state sent, so a key-state packet goes out only when it changes.
	 */
	private boolean mTyping = false;
	/**
	 * Running message number for random chat; friend chat numbers come from ChatDB instead.
	 */
	private int mRandomNumber = 0;
	/**
	 * Name of the first shared topic shown, used for the trend link; null until showTopics finds
	 * one.
	 */
	private String mTopic = null;

	private final ArrayList<ChattingInfo> mRows = new ArrayList<ChattingInfo>();
	private ChatAdapter mAdapter;
	private ListView chatting_list_view;
	private ActionEditText et_msg;
	private TextView tv_chat_nickname;
	private TextView tv_match;
	private TextView tv_match_count;
	private TextView tv_no_contact;
	private ImageView iv_profile;
	private View chat_match_layout;
	private View chat_match_layout_title;
	private View chat_match_progress_bar;
	private View newMatchingProgressView;
	private View rl_link;
	private View ll_emoticon;
	private View layout_chatting_send;
	private ViewPager pager_emoticon;
	private IntalkDialogBox mDialog;
	private SoundPool mSoundPool;
	private int mSoundIn;
	/**
	 * Main-thread handler for the delayed delivery check in send().
	 */
	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatting_layout);
		app = (MatchGlobalVar) getApplicationContext();

		chatting_list_view = (ListView) findViewById(R.id.chatting_list_view);
		et_msg = (ActionEditText) findViewById(R.id.et_msg);
		tv_chat_nickname = (TextView) findViewById(R.id.tv_chat_nickname);
		tv_match = (TextView) findViewById(R.id.tv_match);
		tv_match_count = (TextView) findViewById(R.id.tv_match_count);
		tv_no_contact = (TextView) findViewById(R.id.tv_no_contact);
		iv_profile = (ImageView) findViewById(R.id.iv_profile);
		chat_match_layout = findViewById(R.id.chat_match_layout);
		chat_match_layout_title = findViewById(R.id.chat_match_layout_title);
		chat_match_progress_bar = findViewById(R.id.chat_match_progress_bar);
		newMatchingProgressView = findViewById(R.id.newMatchingProgressView);
		rl_link = findViewById(R.id.rl_link);
		ll_emoticon = findViewById(R.id.ll_emoticon);
		layout_chatting_send = findViewById(R.id.layout_chatting_send);
		pager_emoticon = (ViewPager) findViewById(R.id.pager_emoticon);
		rl_emoticon_view = findViewById(R.id.rl_emoticon_view);
		iv_emotivno_view = (ImageView) findViewById(R.id.iv_emotivno_view);
		// An empty tag means no emoticon is picked; send() casts the tag to String, so it must
		// never be left unset.
		iv_emotivno_view.setTag("");

		mAdapter = new ChatAdapter(this, mRows);
		chatting_list_view.setAdapter(mAdapter);
		// Up to 5 simultaneous streams; mSoundIn is played for each incoming message in
		// received().
		mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		mSoundIn = mSoundPool.load(this, R.raw.chatin4, 1);

		// The listeners and tabs need the views and mAdapter above already in place.
		initListeners();
		initEmoticonTabs();
		// The chat hears the server before it asks for anything, and also while a screen is above it
		IntentFilter filter = new IntentFilter();
		String[] actions = { MatchConst.ACTION_MESSAGE_MATCHING, MatchConst.ACTION_MESSAGE_NO_MATCHING, MatchConst.ACTION_MESSAGE_MATCHING_OUT,
				MatchConst.ACTION_MESSAGE_RANDOM_CHAT, MatchConst.ACTION_MESSAGE_FRIEND_CHAT, MatchConst.ACTION_MESSAGE_FRIEND_CHAT_IMAGE,
				MatchConst.ACTION_MESSAGE_FRIEND_CHAT_LIST, MatchConst.ACTION_MESSAGE_FRIEND_READ_NOTE, MatchConst.ACTION_MESSAGE_KEY_STATUS,
				MatchConst.ACTION_MESSAGE_FRIEND_REQ, MatchConst.ACTION_MESSAGE_FRIEND_ACCEPT, MatchConst.ACTION_MESSAGE_FRIEND_REJECT,
				MatchConst.ACTION_MESSAGE_FRIEND_DELETE };
		for (String action : actions) {
			filter.addAction(action);
		}
		// Only senders holding the C2D_MESSAGE permission can reach these receivers, which stay
		// registered until onDestroy.
		registerReceiver(mChatReceiver, filter, Manifest.permission.C2D_MESSAGE, null);
		registerReceiver(mProfileReceiver, new IntentFilter(MatchConst.ACTION_MESSAGE_FRIEND_PROFILE), Manifest.permission.C2D_MESSAGE, null);
		start(getIntent());

		// Shown as long as the GUIDE_VIEW_CHAT flag reads as not set.
		if (!Utils.getGuideView("GUIDE_VIEW_CHAT", app)) {
			new GuideDialog(this, GuideDialog.CHAT).show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A tapped notification of another friend's message switches the chat to that friend
		if (!FRIEND_CHAT.equals(mState) || !mPartnerId.equals(intent.getStringExtra("friend_ID"))) {
			// leave() has to run while mState and mPartnerId still describe the old chat, so a
			// random partner gets the out packet and a friend chat gets its read mark.
			leave();
			// Makes later getIntent() calls return the new intent.
			setIntent(intent);
			start(intent);
		}
	}

	private void start(Intent intent) {
		// Rows of the previous chat are cleared before either mode starts.
		mRows.clear();
		mAdapter.notifyDataSetChanged();
		chat_match_layout_title.setVisibility(View.GONE);
		// Any state other than "friendChat", including a missing extra, starts random matching.
		if (FRIEND_CHAT.equals(intent.getStringExtra("state"))) {
			openFriend(intent.getStringExtra("friend_ID"), intent.getStringExtra("nick_name"), intent.getStringExtra("channel_key"));
		} else {
			mState = RANDOM_CHAT;
			// Sending pictures, deleting and blocking apply to friends only.
			findViewById(R.id.btn_send_image).setVisibility(View.GONE);
			findViewById(R.id.layout_friend_delete).setVisibility(View.GONE);
			findViewById(R.id.layout_friend_block).setVisibility(View.GONE);
			startMatching();
		}
	}

	// ------------------------------------------------------------------ random chat

	/** Asks the server for a partner, unless a penalty still runs. */
	private void startMatching() {
		// Reset before asking, so mChatReceiver treats the next MATCHING broadcast as the new
		// partner.
		mPartnerId = "";
		mPartnerNick = "";
		setCanSend(false);
		mTopic = null;
		rl_link.setVisibility(View.GONE);
		chat_match_layout.setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.layout_topic_list)).removeAllViews();
		tv_match_count.setText("");
		tv_chat_nickname.setText(getString(R.string.chat_matching));
		// While a penalty runs the request is never sent and the wait indicator stays off.
		String penalty = penaltyMessage();
		if (penalty != null) {
			tv_match.setText(penalty);
			Toast.makeText(app, penalty, Toast.LENGTH_SHORT).show();
			showWaiting(false);
			return;
		}
		tv_match.setText(getString(R.string.chat_matching));
		showWaiting(true);
		// Without a connection the user sees the error instead of waiting endlessly.
		if (app.SocketIsConnection()) {
			app.New_SOCKET.SendSocketMatchingPacket(MatchGlobalVar.New_SOCKET_MATCHING, MatchGlobalVar.UserInfo.userID,
					MatchGlobalVar.getApkArea(), MatchGlobalVar.UserInfo.nickname, "", "0", "0", "0", "0");
		} else {
			showWaiting(false);
			tv_match.setText(getString(R.string.server_connection_error));
		}
	}

	/** The message of a penalty that still runs, or null. */
	private String penaltyMessage() {
		// Stays null unless a stored stop time lies in the future.
		String message = null;
		SettingContentProvider db = new SettingContentProvider(app);
		if (db.openRead()) {
			StopInfo stopInfo = db.getStopInfo();
			// The stop time is a string of epoch milliseconds compared with the current clock.
			if (stopInfo != null && Long.valueOf(stopInfo.getTime()) > System.currentTimeMillis()) {
				String end = new SimpleDateFormat(getString(R.string.country_time_format)).format(Long.valueOf(stopInfo.getTime()));
				// An empty stored message falls back to R.string.dialog_penalty. Either text is a
				// format string whose argument is the end time in the country time format.
				message = String.format(stopInfo.getMessage().equals("") ? getString(R.string.dialog_penalty) : stopInfo.getMessage(), end);
			}
		}
		// Closed even when openRead fails.
		db.close();
		return message;
	}

	private void showWaiting(boolean waiting) {
		chat_match_progress_bar.setVisibility(waiting ? View.VISIBLE : View.GONE);
		newMatchingProgressView.setVisibility(waiting ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reached only from a MATCHING broadcast while random chat has no partner.
	 */
	private void onMatched(String partnerId, String nickname, String interest) {
		mPartnerId = partnerId;
		mPartnerNick = nickname;
		MatchGlobalVar.isPlayReportChange = true;
		Utils.setMatchingOutNick(partnerId, nickname, app);
		// Cleared without a notify, because addSystem below notifies and scrolls.
		mRows.clear();
		showWaiting(false);
		tv_chat_nickname.setText(nickname);
		// Also sets mTopic, which startMatching has reset to null.
		int count = showTopics(interest);
		tv_match.setText(nickname);
		tv_match_count.setText(String.valueOf(count));
		addSystem(nickname + getString(R.string.chat_enter));
		setCanSend(true);
	}

	/** The shared topics as icons with their names; returns how many there are. */
	private int showTopics(String interest) {
		LinearLayout list = (LinearLayout) findViewById(R.id.layout_topic_list);
		list.removeAllViews();
		int count = 0;
		// Example: "3  15 7" splits into 3, 15 and 7, and each is compared with SubTopicNo as
		// text. If only topics 3 and 7 exist, two icons appear, mTopic becomes topic 3's name and
		// 2 is returned. An empty string yields one empty token, which matches nothing, so the
		// result is 0.
		for (String number : interest.trim().split("\\s+")) {
			for (TopicList topic : MatchGlobalVar.gTopicListArrayList) {
				if (String.valueOf(topic.SubTopicNo).equals(number)) {
					list.addView(topicView(topic));
					if (mTopic == null) {
						mTopic = topic.strSubTopic;
					}
					count++;
					// Each number is counted at most once, even if two topics share it.
					break;
				}
			}
		}
		if (mTopic != null) {
			((TextView) findViewById(R.id.tv_link)).setText(getString(R.string.trend_click_here) + mTopic);
			rl_link.setVisibility(View.VISIBLE);
		}
		return count;
	}

	private View topicView(TopicList topic) {
		float density = getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView icon = new ImageView(this);
		// A bundled drawable named after strIconUrl wins; otherwise the icon is loaded from
		// URL_INTEREST plus the name plus ".jpg".
		int resId = getResources().getIdentifier(topic.strIconUrl, "drawable", getPackageName());
		if (resId != 0) {
			icon.setImageResource(resId);
		} else {
			ImageLoader.getInstance().displayImage(MatchConst.URL_INTEREST + topic.strIconUrl + ".jpg", icon, MainTabActivity.options);
		}
		// A 56 dp icon: at density 2.0 it is 112 px square, and the 4 dp side margins below become
		// 8 px.
		layout.addView(icon, new LinearLayout.LayoutParams((int) (56 * density), (int) (56 * density)));
		TextView name = new TextView(this);
		name.setText(topic.strSubTopic);
		name.setTextColor(getResources().getColor(R.color.topic_text_selcet_color));
		layout.addView(name);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.leftMargin = params.rightMargin = (int) (4 * density);
		layout.setLayoutParams(params);
		return layout;
	}

	private void onPartnerLeft() {
		// Uses the nickname before anything is reset.
		addSystem(mPartnerNick + getString(R.string.chat_out));
		setCanSend(false);
		// With the id cleared, mChatReceiver drops further events from that partner and will
		// accept a new MATCHING broadcast.
		mPartnerId = "";
		tv_match.setText(getString(R.string.toast_matching_user_exit));
		// Opens the menu panel so the user can start a new matching.
		chat_match_layout_title.setVisibility(View.VISIBLE);
	}

	private void newMatching() {
		// The out packet carries mPartnerId, so it must go before startMatching clears the id.
		sendMatchingOut();
		mRows.clear();
		mAdapter.notifyDataSetChanged();
		startMatching();
	}

	private void sendMatchingOut() {
		// Friend chats never send it, and nothing goes out without a connection.
		if (RANDOM_CHAT.equals(mState) && app.New_SOCKET != null && app.New_SOCKET.isConnection()) {
			app.New_SOCKET.SendSocketMatchingPacket(MatchGlobalVar.New_SOCKET_MATCHING_OUT, MatchGlobalVar.UserInfo.userID,
					MatchGlobalVar.getApkArea(), MatchGlobalVar.UserInfo.nickname, mPartnerId, "0", "0", "0", "0");
		}
	}

	// ------------------------------------------------------------------ friend chat

	private void openFriend(String friendId, String nickname, String channelKey) {
		mState = FRIEND_CHAT;
		mPartnerId = friendId;
		mPartnerNick = nickname == null ? "" : nickname;
		// The intent's key is used when given; otherwise the key is derived from both ids by
		// channelKey.
		ChannelKey = channelKey != null && !channelKey.equals("") ? channelKey : channelKey(MatchGlobalVar.UserInfo.userID, friendId);
		// Kept on the application until leave() clears it.
		app.chattingFriendID = friendId;
		chat_match_layout.setVisibility(View.GONE);
		showWaiting(false);
		findViewById(R.id.btn_add_friends).setVisibility(View.GONE);
		findViewById(R.id.btn_send_image).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_friend_delete).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_friend_block).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_friend_new_matching).setVisibility(View.GONE);
		tv_chat_nickname.setText(mPartnerNick);

		FriendInfo friend = friend(friendId);
		// Only a friend in state "S" can be written to; a blocked or departed friend can only be
		// read.
		setCanSend(friend != null && "S".equals(friend.fromState));
		if (friend != null) {
			if (friend.photo != null) {
				iv_profile.setImageBitmap(Utils.getRoundBitmap(friend.photo));
			}
			if (friend.interest != null && !friend.interest.equals("")) {
				showTopics(friend.interest);
			}
		}
		// A missing or departed friend gets a notice row; a blocked one gets none.
		if (friend == null || "D".equals(friend.fromState)) {
			addSystem(getString(R.string.toast_not_friend_state));
		}
		loadHistory();
		// Opening the chat marks every message read, both locally and for the friend.
		markRead(MatchGlobalVar.New_SOCKET_CHAT_READ_ALL);
	}

	/** The friend of this id in FriendDB, blocked ones included, or null. */
	private FriendInfo friend(String id) {
		FriendInfo friend = null;
		FriendContentProvider friendDB = new FriendContentProvider(app);
		if (friendDB.openRead()) {
			// getAllContacts(true) includes blocked friends. The loop never stops early, so with
			// duplicate ids the last entry wins.
			for (FriendInfo info : friendDB.getAllContacts(true)) {
				if (info.fromID.equals(id)) {
					friend = info;
				}
			}
		}
		friendDB.close();
		return friend;
	}

	/** The partner's photo from FriendDB, or null. */
	private Bitmap partnerPhoto() {
		FriendContentProvider friendDB = new FriendContentProvider(app);
		// Null when the database cannot be opened.
		Bitmap photo = friendDB.openRead() ? friendDB.getImage(mPartnerId) : null;
		friendDB.close();
		return photo;
	}

	/**
	 * Orders the ids numerically so both sides get the same key. Ids "12" and "7" give "7^12",
	 * whereas a text comparison would put "12" first. Both ids must parse as int, or parseInt
	 * throws.
	 */
	private static String channelKey(String a, String b) {
		return Integer.parseInt(a) < Integer.parseInt(b) ? a + "^" + b : b + "^" + a;
	}

	/** The friend's chat from ChatDB: the newest 40 messages of the last 7 days. */
	private void loadHistory() {
		mRows.clear();
		ChatListContentProvider chatDB = new ChatListContentProvider(app);
		if (chatDB.openRead()) {
			for (ChatListInfo info : chatDB.getAllContacts(mPartnerId, false)) {
				// The sender id depends on isMyMsg. The emoticon fields are copied separately
				// because the constructor call does not set them.
				ChattingInfo row = new ChattingInfo(info.getIsMyMsg(), info.getIsMyMsg() ? MatchGlobalVar.UserInfo.userID : mPartnerId,
						info.getMessage(), info.getSendTime(), "", info.getisRead(), String.valueOf(info.getisImage()));
				row.is_emoticon = info.is_emoticon;
				row.emoticonTitle = info.emoticonTitle;
				row.emoticonFile = info.emoticonFile;
				mRows.add(row);
			}
		}
		chatDB.close();
		mAdapter.notifyDataSetChanged();
	}

	/** Marks the friend's messages read here and tells the friend. */
	private void markRead(String cmd) {
		ChatListContentProvider chatDB = new ChatListContentProvider(app);
		if (chatDB.openWrite()) {
			// Passes 0 when marking the partner's messages; the READ_NOTE branch passes 1 when the
			// partner has read mine.
			chatDB.updateChatRead(mPartnerId, 0);
		}
		chatDB.close();
		if (app.New_SOCKET != null && app.New_SOCKET.isConnection()) {
			app.New_SOCKET.SendSocketChatReadPacket(cmd, MatchGlobalVar.UserInfo.userID, mPartnerId, ChannelKey);
		}
	}

	private void leave() {
		// In friend chat, ChannelKey is cleared so SocketClient no longer stores this channel's
		// messages as read; in random chat the server is told the user left.
		if (FRIEND_CHAT.equals(mState)) {
			ChatListContentProvider chatDB = new ChatListContentProvider(app);
			if (chatDB.openWrite()) {
				chatDB.updateChatRead(mPartnerId, 0);
			}
			chatDB.close();
			ChannelKey = null;
			app.chattingFriendID = "";
		} else {
			sendMatchingOut();
		}
		mPartnerId = "";
	}

	// ------------------------------------------------------------------ sending

	private void setCanSend(boolean canSend) {
		mCanSend = canSend;
		// The add-friend button shows only in random chat with a partner who can be written to.
		findViewById(R.id.btn_add_friends).setVisibility(RANDOM_CHAT.equals(mState) && canSend ? View.VISIBLE : View.GONE);
		// Hides any typing notice left from an earlier state.
		tv_no_contact.setVisibility(View.GONE);
	}

	private void send() {
		// The emoticon counts only while its preview is visible.
		String emoticon = rl_emoticon_view.getVisibility() == View.VISIBLE ? (String) iv_emotivno_view.getTag() : "";
		String text = filter(et_msg.getText().toString());
		// Nothing is sent when both the masked text and the emoticon are empty; text of spaces
		// alone counts as empty.
		if (text.trim().equals("") && emoticon.equals("")) {
			return;
		}
		if (!mCanSend) {
			// The toast gives the reason: the friend state in friend chat, the partner's exit in
			// random chat.
			Toast.makeText(app, getString(FRIEND_CHAT.equals(mState) ? R.string.toast_not_friend_state : R.string.toast_matching_user_exit),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!app.SocketIsConnection()) {
			Toast.makeText(app, getString(R.string.server_connection_error), Toast.LENGTH_SHORT).show();
			return;
		}
		int isEmoticon = emoticon.equals("") ? 0 : 1;
		// The title is the file name without digits: "x12" gives "x".
		String title = emoticon.replaceAll("[0-9]", "");
		// Seconds, the unit ChatDB and the rows store.
		long now = System.currentTimeMillis() / 1000;
		String number;
		// A friend message is written to ChatDB first, so the packet carries the number
		// getLastChatNumber gave it.
		if (FRIEND_CHAT.equals(mState)) {
			ChatListInfo info = new ChatListInfo();
			ChatListContentProvider chatDB = new ChatListContentProvider(app);
			if (chatDB.openWrite()) {
				info.setMessageNum(String.valueOf(chatDB.getLastChatNumber(mPartnerId, true)));
				info.setOtherId(mPartnerId);
				info.setOtherNick(mPartnerNick);
				info.setMessage(text);
				info.setChannelKey(ChannelKey);
				info.setSendTime(now);
				info.setIsMyMsg(1);
				// isImage codes: 2 for an emoticon, 1 for a picture, 0 for text. ChatAdapter and
				// received() use the same codes.
				info.setisImage(isEmoticon == 1 ? 2 : 0);
				info.is_emoticon = isEmoticon;
				info.emoticonTitle = title;
				info.emoticonFile = emoticon;
				chatDB.addChatListInfo(info);
			}
			chatDB.close();
			number = info.getMessageNum();
		} else {
			// Random chat numbers count up from 1 for the life of this screen.
			number = String.valueOf(++mRandomNumber);
		}
		app.New_SOCKET.SendMessagePacket(mState, MatchGlobalVar.UserInfo.userID, text, mPartnerId, number,
				MatchGlobalVar.UserInfo.nickname, isEmoticon, title, emoticon);
		// In friend chat my own row starts unread, so its marker shows until a READ_NOTE arrives;
		// random chat rows start read.
		ChattingInfo row = new ChattingInfo(true, MatchGlobalVar.UserInfo.userID, text, now, "", FRIEND_CHAT.equals(mState) ? 0 : 1,
				isEmoticon == 1 ? "2" : "0");
		row.is_emoticon = isEmoticon;
		row.emoticonTitle = title;
		row.emoticonFile = emoticon;
		add(row);
		// Clearing the field also makes the text watcher send the not-typing state.
		et_msg.setText("");
		closeEmoticonPreview();
		// The server acknowledges each message; without that the user hears it was not delivered
		final long sent = MatchGlobalVar.socketChatSendTime;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A return time older than the send time captured above means no acknowledgement
				// came within 5 seconds. Nothing shows once the screen is finishing.
				if (MatchGlobalVar.socketChatRetTime < sent && !isFinishing()) {
					Toast.makeText(app, getString(FRIEND_CHAT.equals(mState) ? R.string.toast_friend_gcm_send_error : R.string.toast_gcm_send_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		}, 5000);
	}

	/**
	 * Masks each word of the server's profanity list. A user who sends BadMessageLimit such messages
	 * is reported to the server with them.
	 */
	private String filter(String text) {
		boolean bad = false;
		if (MatchGlobalVar.ProfanityFilter != null) {
			for (String word : MatchGlobalVar.ProfanityFilter) {
				// Blank entries are skipped and each word is trimmed before matching. With "foo"
				// in the list, "a foo b" becomes "a *** b", and String.replace masks every
				// occurrence.
				if (word != null && !word.trim().equals("") && text.contains(word.trim())) {
					text = text.replace(word.trim(), "***");
					bad = true;
				}
			}
		}
		if (bad) {
			// The masked text is collected, so the report holds *** rather than the words.
			MatchGlobalVar.BadMessage += text + "\n";
			MatchGlobalVar.BadMessageCount++;
			// If the limit is reached without a connection, messages keep collecting, and the
			// report goes out with a later message.
			if (MatchGlobalVar.BadMessageCount >= MatchGlobalVar.BadMessageLimit && app.SocketIsConnection()) {
				app.New_SOCKET.SendBadReport(true, MatchGlobalVar.BadMessage);
				MatchGlobalVar.BadMessage = "";
				MatchGlobalVar.BadMessageCount = 0;
			}
		}
		return text;
	}

	private void sendImage(Bitmap picture) {
		// Only friend chat shows the picture button, hence the friend-state message.
		if (!mCanSend) {
			Toast.makeText(app, getString(R.string.toast_not_friend_state), Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(app, getString(R.string.imageview_sending_image), Toast.LENGTH_SHORT).show();
		// The partner id is fixed now, so if the chat switches before the upload ends, the picture
		// is still stored under the right friend.
		new SendImageAsyncTask(mPartnerId).execute(picture);
	}

	/** Uploads a picture for the friend; the server hands it on as the friend's image message. */
	private class SendImageAsyncTask extends AsyncTask<Bitmap, Void, String> {
		private final String friendId;

		SendImageAsyncTask(String friendId) {
			this.friendId = friendId;
		}

		@Override
		protected String doInBackground(Bitmap... params) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Routes the request through the system proxy settings.
			httpclient.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
			try {
				HttpPost post = new HttpPost(MatchConst.URL_IMAGE_SEND);
				MultipartEntity entity = new MultipartEntity();
				entity.addPart("from_id", new StringBody(MatchGlobalVar.UserInfo.userID));
				entity.addPart("to_id", new StringBody(friendId));
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				// JPEG at MatchConst.IMAGE_COMPRESS_RATE quality, with a file name taken from the
				// current time.
				params[0].compress(Bitmap.CompressFormat.JPEG, MatchConst.IMAGE_COMPRESS_RATE, jpeg);
				entity.addPart("image", new ByteArrayBody(jpeg.toByteArray(), "image/jpeg", System.currentTimeMillis() + ".jpg"));
				post.setEntity(entity);
				HttpResponse response = httpclient.execute(post);
				JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
				// On success this returns the server's file name, from which the image URL is
				// built later. Any other state, a parse error or a network error yields null.
				if (json.getJSONObject("resultInfo").getString("state").equals("success")) {
					return json.getString("file");
				}
			} catch (Exception e) {
				ViaDebug.e(TAG, "image send: " + e.getMessage());
			} finally {
				// The connection manager is shut down on every path.
				httpclient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file) {
			// Nothing is stored or shown for a failed upload.
			if (file == null) {
				Toast.makeText(app, getString(R.string.imageview_error), Toast.LENGTH_SHORT).show();
				return;
			}
			long now = System.currentTimeMillis() / 1000;
			ChatListContentProvider chatDB = new ChatListContentProvider(app);
			if (chatDB.openWrite()) {
				ChatListInfo info = new ChatListInfo();
				info.setMessageNum(String.valueOf(chatDB.getLastChatNumber(friendId, true)));
				info.setOtherId(friendId);
				info.setMessage(file);
				// The key is derived here rather than read from ChannelKey, which may belong to
				// another chat by now.
				info.setChannelKey(channelKey(MatchGlobalVar.UserInfo.userID, friendId));
				info.setSendTime(now);
				info.setIsMyMsg(1);
				// A picture row holds the returned file name as its message, with isImage 1.
				info.setisImage(1);
				chatDB.addChatListInfo(info);
			}
			chatDB.close();
			// Shown only if the same friend is still open; otherwise it appears the next time the
			// history loads.
			if (friendId.equals(mPartnerId)) {
				add(new ChattingInfo(true, MatchGlobalVar.UserInfo.userID, file, now, "", 0, "1"));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and empty results are ignored. The request code is not checked, since
		// both sources deliver a picture the same way.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap picture = null;
		try {
			// A gallery pick returns a content Uri to decode. A camera capture without an output
			// Uri returns a small bitmap in the "data" extra.
			if (data.getData() != null) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				picture = BitmapFactory.decodeStream(in);
				in.close();
			} else {
				picture = (Bitmap) data.getParcelableExtra("data");
			}
		} catch (Exception e) {
			// A failed decode is only logged, and nothing is sent.
			ViaDebug.e(TAG, "picture: " + e.getMessage());
		}
		if (picture != null) {
			sendImage(picture);
		}
	}

	// ------------------------------------------------------------------ what arrives

	private final BroadcastReceiver mChatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String from = intent.getStringExtra("from_id");
			// The partner check needs a non-empty id equal to mPartnerId, and every branch after
			// NO_MATCHING depends on it.
			boolean fromPartner = from != null && from.equals(mPartnerId) && !from.equals("");
			if (action.equals(MatchConst.ACTION_MESSAGE_MATCHING)) {
				// A match counts only in random chat while waiting; a result for a chat that
				// already has a partner is ignored.
				if (RANDOM_CHAT.equals(mState) && mPartnerId.equals("")) {
					onMatched(from, intent.getStringExtra("nickname"), intent.getStringExtra("interest"));
				}
			} else if (action.equals(MatchConst.ACTION_MESSAGE_NO_MATCHING)) {
				if (RANDOM_CHAT.equals(mState) && mPartnerId.equals("")) {
					tv_match.setText(getString(R.string.chat_waiting));
				}
			} else if (!fromPartner) {
				// Any other event from someone who is not the current partner is dropped here.
				return;
			} else if (action.equals(MatchConst.ACTION_MESSAGE_MATCHING_OUT)) {
				onPartnerLeft();
			} else if (action.equals(MatchConst.ACTION_MESSAGE_RANDOM_CHAT)) {
				received(intent, "0");
			} else if (action.equals(MatchConst.ACTION_MESSAGE_FRIEND_CHAT) || action.equals(MatchConst.ACTION_MESSAGE_FRIEND_CHAT_IMAGE)) {
				boolean image = action.equals(MatchConst.ACTION_MESSAGE_FRIEND_CHAT_IMAGE);
				// SocketClient stored the socket's message already; a push message ("state") is stored here
				if (intent.hasExtra("state") && intent.getIntExtra("is_socket", 0) == 0) {
					store(intent, image);
				}
				received(intent, image ? "1" : "0");
				// The chat is open, so the partner's message is acknowledged as read at once.
				markRead(MatchGlobalVar.New_SOCKET_CHAT_READ);
			} else if (action.equals(MatchConst.ACTION_MESSAGE_FRIEND_CHAT_LIST)) {
				// Reloads the rows from ChatDB and acknowledges them all.
				loadHistory();
				markRead(MatchGlobalVar.New_SOCKET_CHAT_READ_ALL);
			} else if (action.equals(MatchConst.ACTION_MESSAGE_FRIEND_READ_NOTE)) {
				ChatListContentProvider chatDB = new ChatListContentProvider(app);
				// The partner has read my messages: this is stored, and the unread markers on my
				// rows are cleared.
				if (chatDB.openWrite()) {
					chatDB.updateChatRead(mPartnerId, 1);
				}
				chatDB.close();
				for (ChattingInfo row : mRows) {
					if (row.isMyMsg) {
						row.setIsRead(1);
					}
				}
				mAdapter.notifyDataSetChanged();
			} else if (action.equals(MatchConst.ACTION_MESSAGE_KEY_STATUS)) {
				tv_no_contact.setText(mPartnerNick + getString(R.string.chat_busy));
				// A status of "1" shows the partner-busy notice; any other value hides it.
				tv_no_contact.setVisibility("1".equals(intent.getStringExtra("status")) ? View.VISIBLE : View.GONE);
			} else if (action.equals(MatchConst.ACTION_MESSAGE_FRIEND_DELETE)) {
				// Once the partner removes the friendship, sending stops.
				setCanSend(false);
				addSystem(getString(R.string.toast_not_friend));
			} else if (action.equals(MatchConst.ACTION_MESSAGE_FRIEND_REQ)) {
				friendRequest(intent.getStringExtra("nickname"));
			} else if (action.equals(MatchConst.ACTION_MESSAGE_FRIEND_ACCEPT)) {
				addSystem(mPartnerNick + " : " + getString(R.string.toast_add_friend_accept));
			} else if (action.equals(MatchConst.ACTION_MESSAGE_FRIEND_REJECT)) {
				addSystem(getString(R.string.toast_add_friend_reject));
			}
		}
	};

	/** Only while this screen is on top: a screen above it takes the alert itself. */
	private final BroadcastReceiver mAlertReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			systemAlert(intent.getStringExtra("type"), intent.getStringExtra("value"));
		}
	};

	private final BroadcastReceiver mProfileReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only friend chat shows a partner photo; it is read again from FriendDB when a
			// profile update arrives.
			Bitmap photo = FRIEND_CHAT.equals(mState) ? partnerPhoto() : null;
			if (photo != null) {
				iv_profile.setImageBitmap(Utils.getRoundBitmap(photo));
			}
		}
	};

	private void received(Intent intent, String isImage) {
		int isEmoticon = intent.getIntExtra("is_emoticon", 0);
		// Received rows are stamped with the local time and count as read. An emoticon
		// (is_emoticon 1) overrides isImage with "2".
		ChattingInfo row = new ChattingInfo(false, mPartnerId, intent.getStringExtra("message"), System.currentTimeMillis() / 1000, "", 1,
				isEmoticon == 1 ? "2" : isImage);
		row.is_emoticon = isEmoticon;
		row.emoticonTitle = intent.getStringExtra("eicon");
		row.emoticonFile = intent.getStringExtra("eicon_id");
		add(row);
		// An arriving message ends the partner's typing notice.
		tv_no_contact.setVisibility(View.GONE);
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The sound plays only when the sound setting is 0 and the ringer is in normal mode.
		if (Utils.getSoundConfig(app) == 0 && audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			mSoundPool.play(mSoundIn, 1, 1, 0, 0, 1);
		}
	}

	/** A pushed message, which nothing else stores while this chat is on top. */
	private void store(Intent intent, boolean image) {
		ChatListContentProvider chatDB = new ChatListContentProvider(app);
		if (chatDB.openWrite()) {
			ChatListInfo info = new ChatListInfo();
			info.setOtherId(mPartnerId);
			info.setOtherNick(mPartnerNick);
			info.setMessage(intent.getStringExtra("message"));
			info.setChannelKey(ChannelKey);
			// The message is stored as read with the pushed chat_id as its number, because the
			// user is looking at it now.
			info.setMessageNum(intent.getStringExtra("chat_id"));
			info.setSendTime(System.currentTimeMillis() / 1000);
			info.setisRead(1);
			info.setisImage(image ? 1 : 0);
			info.is_emoticon = intent.getIntExtra("is_emoticon", 0);
			info.emoticonTitle = intent.getStringExtra("eicon");
			info.emoticonFile = intent.getStringExtra("eicon_id");
			chatDB.addChatListInfo(info);
		}
		chatDB.close();
	}

	private void friendRequest(String nickname) {
		// mDialog holds a single dialog; an open one is closed before a new one replaces it.
		dismissDialog();
		mDialog = new IntalkDialogBox(this, String.format(getString(R.string.dialog_noti_add_friend), nickname),
				getString(R.string.chat_accept_request), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						answerFriend(MatchGlobalVar.New_SOCKET_FRIEND_ACCEPT);
					}
				}, getString(R.string.chat_reject_request), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						answerFriend(MatchGlobalVar.New_SOCKET_FRIEND_REJECT);
					}
				});
		mDialog.show();
	}

	private void answerFriend(String cmd) {
		if (app.SocketIsConnection()) {
			app.New_SOCKET.SendSocketPacketFriend(cmd, MatchGlobalVar.UserInfo.userID, mPartnerId, MatchGlobalVar.UserInfo.nickname);
		}
		// The dialog closes even when nothing could be sent.
		dismissDialog();
	}

	private void askFriend() {
		// An existing FriendDB entry, blocked ones included, means no request is sent.
		if (friend(mPartnerId) != null) {
			Toast.makeText(app, getString(R.string.toast_friend), Toast.LENGTH_SHORT).show();
		} else if (app.SocketIsConnection()) {
			app.New_SOCKET.SendSocketPacketFriend(MatchGlobalVar.New_SOCKET_FRIEND_REQUEST, MatchGlobalVar.UserInfo.userID, mPartnerId,
					MatchGlobalVar.UserInfo.nickname);
			addSystem(getString(R.string.dialog_request_add_friend));
		}
	}

	/**
	 * "0" shows the message, "1" shows it and closes the chat, "2" closes at once. 20 and 21 tell
	 * MainTabActivity, below this screen, what is left to do.
	 */
	private void systemAlert(String type, String value) {
		if ("0".equals(type) || "1".equals(type)) {
			final boolean close = "1".equals(type);
			// 21 when the chat closes after the message, 20 when it stays open.
			MatchGlobalVar.systemAlert = close ? 21 : 20;
			dismissDialog();
			mDialog = new IntalkDialogBox(this, value, getString(R.string.dialog_positive_button), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog();
					if (close) {
						finish();
					}
				}
			});
			mDialog.show();
		} else if ("2".equals(type)) {
			// -1 marks the immediate close.
			MatchGlobalVar.systemAlert = -1;
			finish();
		}
	}

	private void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	// ------------------------------------------------------------------ rows

	private void add(ChattingInfo row) {
		mRows.add(row);
		mAdapter.notifyDataSetChanged();
		// Scrolls so the newest row is visible.
		chatting_list_view.setSelection(mRows.size() - 1);
	}

	private void addSystem(String text) {
		// System rows have state "system", no sender and count as read; ChatAdapter draws them as
		// notices.
		ChattingInfo row = new ChattingInfo(false, "", text, System.currentTimeMillis() / 1000, "system", 1);
		add(row);
	}

	private String imageUrl(String file) {
		// file is the name the upload returned: "abc" becomes URL_IMAGE_SERVER followed by
		// "/chat/abc.jpg".
		return MatchConst.URL_IMAGE_SERVER + "/chat/" + file + ".jpg";
	}

	private class ChatAdapter extends ArrayAdapter<ChattingInfo> {
		/**
		 * The rows hold seconds, so getView converts them to milliseconds before formatting.
		 */
		private final SimpleDateFormat mTime = new SimpleDateFormat(getString(R.string.time_format));

		ChatAdapter(Context context, List<ChattingInfo> rows) {
			super(context, R.layout.chatting_item_layout, rows);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled, so each branch below resets whatever an earlier row may have
			// set.
			View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.chatting_item_layout, parent, false);
			final ChattingInfo row = getItem(position);
			boolean system = "system".equals(row.getState());
			view.findViewById(R.id.noti_relative_layout).setVisibility(system ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.message_linear).setVisibility(system ? View.GONE : View.VISIBLE);
			if (system) {
				((TextView) view.findViewById(R.id.noti_text_view)).setText(row.getMessage());
				// Notice rows return early; their message parts stay hidden under message_linear.
				return view;
			}
			LinearLayout line = (LinearLayout) view.findViewById(R.id.message_linear);
			// My messages stand on the right, with the time to their left
			line.setLayoutDirection(row.isMyMsg ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
			view.findViewById(R.id.profile_layout).setVisibility(row.isMyMsg ? View.GONE : View.VISIBLE);
			TextView text = (TextView) view.findViewById(R.id.message_txt);
			text.setBackgroundResource(row.isMyMsg ? R.drawable.bg_radius_chat_send : R.drawable.bg_radius_chat_msg);
			text.setText(row.getMessage());
			// Text is hidden when it is empty and for pictures, whose message holds the file name.
			// Emoticon rows show it when they carry text.
			text.setVisibility(row.getMessage() == null || row.getMessage().equals("") || "1".equals(row.getIs_Image()) ? View.GONE : View.VISIBLE);
			// The unread marker shows on my rows while is_read is 0.
			view.findViewById(R.id.message_read_txt).setVisibility(row.isMyMsg && row.is_read == 0 ? View.VISIBLE : View.GONE);
			((TextView) view.findViewById(R.id.message_time_txt)).setText(mTime.format(new Date(Utils.convertSecToMilli(row.getSendTime()))));

			View imageLayout = view.findViewById(R.id.image_layout);
			ImageView image = (ImageView) view.findViewById(R.id.message_image);
			TextView imageDesc = (TextView) view.findViewById(R.id.image_layout_desc);
			// Removes the click handler a recycled picture row may have left.
			image.setOnClickListener(null);
			// 0 when the file name is empty or no drawable has that name; such a row falls through
			// to the later branches.
			int emoticon = row.emoticonFile == null || row.emoticonFile.equals("") ? 0
					: getResources().getIdentifier(row.emoticonFile, "drawable", getPackageName());
			if (row.is_emoticon == 1 && emoticon != 0) {
				imageLayout.setVisibility(View.VISIBLE);
				image.setImageResource(emoticon);
				imageDesc.setText(getString(R.string.chat_emoticon));
			} else if ("1".equals(row.getIs_Image())) {
				imageLayout.setVisibility(View.VISIBLE);
				imageDesc.setText(getString(R.string.imageview_title));
				final String url = imageUrl(row.getMessage());
				ImageLoader.getInstance().displayImage(url, image, MainTabActivity.options);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(ChattingActivity.this, IntalkImageViewActivity.class).putExtra("ImageURL", url));
					}
				});
			} else {
				imageLayout.setVisibility(View.GONE);
			}
			return view;
		}
	}

	// ------------------------------------------------------------------ controls

	private void initListeners() {
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		findViewById(R.id.btn_func).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// btn_func toggles the menu panel.
				chat_match_layout_title.setVisibility(chat_match_layout_title.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		findViewById(R.id.layout_friend_new_matching).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chat_match_layout_title.setVisibility(View.GONE);
				newMatching();
			}
		});
		findViewById(R.id.layout_friend_report).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chat_match_layout_title.setVisibility(View.GONE);
				// Reporting needs a partner, and after an exit the id is "".
				if (!mPartnerId.equals("")) {
					new ReportDialog(ChattingActivity.this, mPartnerId, MainTabActivity.ORIGINAL_HEIGHT).show();
				}
			}
		});
		findViewById(R.id.layout_friend_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chat_match_layout_title.setVisibility(View.GONE);
				confirm(R.string.dialog_delete_friends, true);
			}
		});
		findViewById(R.id.layout_friend_block).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chat_match_layout_title.setVisibility(View.GONE);
				confirm(R.string.dialog_block_friends, false);
			}
		});
		findViewById(R.id.btn_add_friends).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				askFriend();
			}
		});
		rl_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChattingActivity.this, IntalkTrendActivity.class).putExtra("topic", mTopic));
			}
		});
		iv_profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap photo = partnerPhoto();
				if (photo != null) {
					new ProfileDialog(ChattingActivity.this, photo, MainTabActivity.ORIGINAL_HEIGHT).show();
				}
			}
		});
		findViewById(R.id.btn_send_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_chatting_send.setVisibility(layout_chatting_send.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		findViewById(R.id.iv_chatting_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_chatting_send.setVisibility(View.GONE);
			}
		});
		View.OnClickListener pick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_chatting_send.setVisibility(View.GONE);
				// One listener serves both icons: the camera icon opens the camera and the other
				// opens the gallery.
				pickPicture(v.getId() == R.id.iv_chatting_camera);
			}
		};
		findViewById(R.id.iv_chatting_camera).setOnClickListener(pick);
		findViewById(R.id.iv_chatting_pic).setOnClickListener(pick);
		findViewById(R.id.btn_emoticon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean open = ll_emoticon.getVisibility() != View.VISIBLE;
				ll_emoticon.setVisibility(open ? View.VISIBLE : View.GONE);
				// The pager adapter is created the first time the panel opens.
				if (open && pager_emoticon.getAdapter() == null) {
					pager_emoticon.setAdapter(new EmoticonPagerAdapter(getSupportFragmentManager(), ChattingActivity.this));
				}
			}
		});
		findViewById(R.id.iv_emotivno_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeEmoticonPreview();
			}
		});
		et_msg.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only changes are sent: typing "h" sends "1" once, more letters send nothing, and
				// clearing the field sends "0". mTyping follows the text even when nothing is
				// sent, so a change made while offline is not sent later.
				boolean typing = s.length() > 0;
				if (typing != mTyping && mCanSend && app.New_SOCKET != null && app.New_SOCKET.isConnection()) {
					app.New_SOCKET.SendKeyStatePacket(MatchGlobalVar.New_SOCKET_KEY, MatchGlobalVar.UserInfo.userID, typing ? "1" : "0", mPartnerId);
				}
				mTyping = typing;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		final HorizontalScrollView topics = (HorizontalScrollView) findViewById(R.id.layout_topic_list_topic);
		findViewById(R.id.iv_topic_arrow_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each arrow scrolls the topic strip by 96 dp.
				topics.smoothScrollBy((int) (-96 * getResources().getDisplayMetrics().density), 0);
			}
		});
		findViewById(R.id.iv_topic_arrow_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topics.smoothScrollBy((int) (96 * getResources().getDisplayMetrics().density), 0);
			}
		});
	}

	/** The emoticon categories: each tab sets EmoticonItemSelect and rebuilds the pager. */
	private void initEmoticonTabs() {
		final LinearLayout tabs = (LinearLayout) findViewById(R.id.layout_emoticon_list);
		for (int i = 0; i < EMOTICONS.length; i++) {
			// Tabs are numbered from 1 to match EmoticonItemSelect.
			final int item = i + 1;
			ImageView tab = new ImageView(this);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EmoticonItemSelect = item;
					showEmoticonTabs(tabs);
					// A new adapter rebuilds the pages for the chosen category.
					pager_emoticon.setAdapter(new EmoticonPagerAdapter(getSupportFragmentManager(), ChattingActivity.this));
				}
			});
			// Equal weights give each tab the same share of the width.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		showEmoticonTabs(tabs);
	}

	private void showEmoticonTabs(LinearLayout tabs) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Example: with EmoticonItemSelect 2, tab index 1 uses "s_" plus EMOTICONS[1] plus
			// "_on", and the other tabs use the plain name.
			String name = "s_" + EMOTICONS[i] + (i + 1 == EmoticonItemSelect ? "_on" : "");
			((ImageView) tabs.getChildAt(i)).setImageResource(getResources().getIdentifier(name, "drawable", getPackageName()));
		}
	}

	private void closeEmoticonPreview() {
		rl_emoticon_view.setVisibility(View.GONE);
		// Resetting the tag keeps send() from picking up the old emoticon.
		iv_emotivno_view.setTag("");
	}

	private void pickPicture(boolean camera) {
		// The camera is started without an output Uri, and the gallery picks from MediaStore
		// images.
		Intent intent = camera ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE) : new Intent(Intent.ACTION_PICK).setType(MediaStore.Images.Media.CONTENT_TYPE);
		startActivityForResult(intent, camera ? PICK_FROM_CAMERA : PICK_FROM_ALBUM);
	}

	/** Deletes (true) or blocks (false) the friend after the user agrees, and leaves the chat. */
	private void confirm(int question, final boolean delete) {
		dismissDialog();
		mDialog = new IntalkDialogBox(this, getString(question), getString(R.string.dialog_positive_button), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				// Without a connection nothing changes locally.
				if (!app.SocketIsConnection()) {
					Toast.makeText(app, getString(R.string.server_connection_error), Toast.LENGTH_SHORT).show();
					return;
				}
				FriendContentProvider friendDB = new FriendContentProvider(app);
				// Deleting removes the chats and the friend entry after telling the server.
				// Blocking keeps the entry and marks its state as blocked.
				if (delete) {
					app.New_SOCKET.SendSocketPacketFriend(MatchGlobalVar.New_SOCKET_FRIEND_DELETE, MatchGlobalVar.UserInfo.userID, mPartnerId, mPartnerNick);
					ChatListContentProvider chatDB = new ChatListContentProvider(app);
					if (chatDB.openWrite()) {
						chatDB.deleteContact(mPartnerId);
					}
					chatDB.close();
					if (friendDB.openWrite()) {
						friendDB.deleteContact(mPartnerId);
					}
				} else {
					app.New_SOCKET.SendSocketPacketBlock(true, MatchGlobalVar.UserInfo.userID, mPartnerId);
					if (friendDB.openWrite()) {
						friendDB.updateState(mPartnerId, true);
					}
					Toast.makeText(app, getString(R.string.toast_blocked_friend), Toast.LENGTH_SHORT).show();
				}
				friendDB.close();
				// Either way the chat closes, and onDestroy then runs leave().
				finish();
			}
		}, getString(R.string.dialog_negative_button), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		mDialog.show();
	}

	// ------------------------------------------------------------------ life cycle

	@Override
	protected void onResume() {
		super.onResume();
		// An alert that closed the picture or trend screen on top of this one closes this one too
		if (MatchGlobalVar.systemAlert == 30 || MatchGlobalVar.systemAlert == 31) {
			// 30 and 31 become 20 and 21. 21 also closes this screen, while 20 is left for
			// MainTabActivity.
			MatchGlobalVar.systemAlert -= 10;
			if (MatchGlobalVar.systemAlert == 21) {
				finish();
			}
		}
		// Registered on each resume, paired with the unregister in onPause.
		registerReceiver(mAlertReceiver, new IntentFilter(MatchConst.ACTION_MESSAGE_SYSTEM_ALERT_CHAT), Manifest.permission.C2D_MESSAGE, null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mAlertReceiver);
	}

	@Override
	protected void onDestroy() {
		// The receivers go first, so no broadcast reaches the screen during teardown. leave() then
		// sends the out packet or the final read mark.
		unregisterReceiver(mChatReceiver);
		unregisterReceiver(mProfileReceiver);
		leave();
		// Frees the loaded sound.
		mSoundPool.release();
		super.onDestroy();
	}
}
