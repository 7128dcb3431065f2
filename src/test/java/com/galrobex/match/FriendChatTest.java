package com.galrobex.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrobex.match.chatting.ChattingActivity;
import com.galrobex.match.chatting.IntalkImageViewActivity;
import com.galrobex.match.chatting.IntalkTrendActivity;
import com.galrobex.match.dbhelper.FriendContentProvider;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneResources.class)
public class FriendChatTest {

	@Rule
	public StandInRule standIn = new StandInRule();

	/**
	 * Set by befriendBob, which every test calls first.
	 */
	private Peer bob;
	private MainTabActivity main;

	/** alice adds bob by his friend code. */
	private void befriendBob() throws Exception {
		main = Device.toMain("alice");
		bob = Device.befriend(standIn.server, "bob");
		// The app fetches bob's interests, then the chat so far (get_chatlist), which it stores as it
		// comes: bob speaks once that is done, or his words would be stored twice.
		StandInRule.waitFor(() -> "1002".equals(Device.friend(bob.id).interest));
		// About 1.5 s of wall-clock time then passes, with waitFor called every 50 ms, so the chat
		// list fetch can finish before bob speaks.
		long until = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < until) {
			StandInRule.waitFor(() -> true);
			Thread.sleep(50);
		}
	}

	/** The chat with bob, opened from the friend list as the user would. */
	private ChattingActivity openChat() throws Exception {
		// The friend tab is opened first; the list fills asynchronously, so a child row is awaited
		// before touching it.
		main.findViewById(R.id.layout_match_friend).performClick();
		ListView friends = main.findViewById(R.id.list_pager_friend);
		StandInRule.waitFor(() -> friends.getChildCount() > 0);
		// A touch event on the first row opens the chat, and Device.open checks that
		// ChattingActivity was the activity started.
		Device.touch(friends.getChildAt(0));
		return Device.open(main, ChattingActivity.class);
	}

	private int unread() {
		FriendContentProvider db = new FriendContentProvider(Device.app());
		db.openRead();
		List<FriendInfo> friends = db.getAllContacts(2);
		db.close();
		// -1 stands for an empty friend table, which the delete test expects once bob is gone;
		// otherwise the first friend's unread count is returned.
		return friends.isEmpty() ? -1 : friends.get(0).notRead;
	}

	private void bobSays(String text, String emoticon) throws Exception {
		// The text is sent base64-encoded. An empty emoticon gives a plain message with is_image
		// "0". Otherwise is_image is "2", eicon is the emoticon with its digits removed and
		// eicon_id is the full name, so "siba2" gives eicon "siba".
		bob.send("friendChat", "fid", bob.id, "fnn", "bob", "tid", Device.appUserId(), "value", Peer.base64(text), "number", "0",
				"is_image", emoticon.isEmpty() ? "0" : "2", "eicon", emoticon.replaceAll("[0-9]", ""), "eicon_id", emoticon);
	}

	@Test
	public void historyMessagesAndReadMarksGoBothWays() throws Exception {
		befriendBob();
		bobSays("are you there?", "");
		// A message arriving while the chat is closed raises the stored unread count to 1.
		StandInRule.waitFor(() -> unread() == 1);

		ChattingActivity chat = openChat();
		assertEquals("are you there?", RandomChatTest.lastRow(chat).getMessage());
		// Opening the chat sends chatReadAll with alice's id as fid, and the stored count drops
		// back to 0.
		assertEquals(Device.appUserId(), bob.await("chatReadAll").getString("fid"));
		assertEquals(0, unread());

		((TextView) chat.findViewById(R.id.et_msg)).setText("yes!");
		chat.findViewById(R.id.btn_send).performClick();
		JSONObject said = bob.await("friendChat");
		assertEquals("yes!", Peer.text(said.getString("value")));
		// A sent message stays unread (is_read 0) until bob's chatRead arrives.
		assertEquals(0, RandomChatTest.lastRow(chat).is_read);

		bob.send("chatRead", "fid", bob.id, "tid", Device.appUserId());
		StandInRule.waitFor(() -> RandomChatTest.lastRow(chat).is_read == 1);
		bobSays("great", "");
		// A message from bob arriving while the chat is open is shown and answered with a chatRead
		// to bob.
		StandInRule.waitFor(() -> "great".equals(RandomChatTest.lastRow(chat).getMessage()));
		bob.await("chatRead");
	}

	@Test
	public void aPictureGoesToTheFriendAndOpensFullSize() throws Exception {
		befriendBob();
		ChattingActivity chat = openChat();
		// The attach button reveals the camera button; the camera result is faked below as a 40 by
		// 30 Bitmap under the "data" extra.
		chat.findViewById(R.id.btn_send_image).performClick();
		chat.findViewById(R.id.iv_chatting_camera).performClick();
		Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));

		JSONObject sent = bob.await("friendChat");
		// is_image 1 marks a picture, and value is the file name that the server then serves under
		// /image/chat/ with .jpg added.
		assertEquals(1, sent.getInt("is_image"));
		String file = sent.getString("value");
		StandInRule.waitFor(() -> "1".equals(RandomChatTest.lastRow(chat).getIs_Image()));
		assertEquals(file, RandomChatTest.lastRow(chat).getMessage());
		HttpURLConnection image = (HttpURLConnection) new URL("http://127.0.0.1:" + standIn.server.httpPort() + "/image/chat/" + file + ".jpg")
				.openConnection(Proxy.NO_PROXY);
		assertEquals(200, image.getResponseCode());

		ListView list = chat.findViewById(R.id.chatting_list_view);
		// The last child is the newest row; waitFor covers a list that is not yet laid out.
		View row = StandInRule.waitFor(() -> list.getChildAt(list.getChildCount() - 1));
		row.findViewById(R.id.message_image).performClick();
		Intent full = shadowOf(chat).getNextStartedActivity();
		assertEquals(IntalkImageViewActivity.class.getName(), full.getComponent().getClassName());
		assertTrue(full.getStringExtra("ImageURL").endsWith("/chat/" + file + ".jpg"));
		oneAlertOneDialogAfterAPause(Robolectric.buildActivity(IntalkImageViewActivity.class, full).setup(), "ACTION_MESSAGE_SYSTEM_ALERT_IMAGE");
	}

	/** A screen paused and resumed (the screen off and on) still shows an alert once. */
	private static void oneAlertOneDialogAfterAPause(ActivityController<?> screen, String alert) {
		// The pause and resume come before the baseline count, so one broadcast must add exactly
		// one dialog after that cycle; two dialogs would fail the equality.
		screen.pause().resume();
		int shown = ShadowDialog.getShownDialogs().size();
		Device.app().sendBroadcast(new Intent(alert).putExtra("type", "0").putExtra("value", "mind your words"));
		// idle runs the broadcast delivery queued on the main looper before dialogs are counted
		// again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aFriendWhoLeftCanNoLongerBeWrittenTo() throws Exception {
		befriendBob();
		ChattingActivity chat = openChat();
		bob.send("friendDelete", "fid", bob.id, "tid", Device.appUserId());
		// bob's friendDelete makes the open chat show the not-friend text as its last row.
		StandInRule.waitFor(() -> chat.getString(R.string.toast_not_friend).equals(RandomChatTest.lastRow(chat).getMessage()));
		((TextView) chat.findViewById(R.id.et_msg)).setText("hello?");
		chat.findViewById(R.id.btn_send).performClick();
		// The input still holding "hello?" is what the test takes as the send being refused.
		assertEquals("hello?", RandomChatTest.text(chat, R.id.et_msg));
	}

	@Test
	public void deletingTheFriendFromTheMenuTellsTheServerAndForgetsTheChat() throws Exception {
		befriendBob();
		ChattingActivity chat = openChat();
		chat.findViewById(R.id.btn_func).performClick();
		chat.findViewById(R.id.layout_friend_delete).performClick();
		// Clicking bt_left on the latest dialog is what leads to the friendDelete packet awaited
		// below.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick();
		assertEquals(Device.appUserId(), bob.await("friendDelete").getString("fid"));
		assertTrue(chat.isFinishing());
		// -1 from unread means no friend rows are left.
		assertEquals(-1, unread());
	}

	@Test
	public void theTopicLinkOpensTheTrendSearch() throws Exception {
		befriendBob();
		ChattingActivity chat = openChat();
		// The link becomes visible only after its data arrives, so visibility is awaited before
		// the click.
		StandInRule.waitFor(() -> chat.findViewById(R.id.rl_link).getVisibility() == View.VISIBLE);
		chat.findViewById(R.id.rl_link).performClick();
		Intent trend = shadowOf(chat).getNextStartedActivity();
		assertEquals(IntalkTrendActivity.class.getName(), trend.getComponent().getClassName());
		assertEquals("서울경기", trend.getStringExtra("topic"));
		oneAlertOneDialogAfterAPause(Robolectric.buildActivity(IntalkTrendActivity.class, trend).setup(), "ACTION_MESSAGE_SYSTEM_ALERT_TREND");
	}

	@Test
	public void aTappedMessageNotificationOpensThatFriendsChat() throws Exception {
		befriendBob();
		// An emoticon-only message: the notification's intent carries the digit-stripped "siba",
		// while the chat row keeps the full "siba2".
		bobSays("", "siba2");
		NotificationManager notices = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = StandInRule.waitFor(() -> shadowOf(notices).getNotification(MatchConst.KEY_NOTI_CHAT));
		Intent tapped = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals("siba", tapped.getStringExtra("eicon"));
		assertEquals("bob", tapped.getStringExtra("nick_name"));

		// The chat is built straight from the saved notification intent, the way a tap would start
		// it.
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, tapped).setup().get();
		assertEquals("bob", RandomChatTest.text(chat, R.id.tv_chat_nickname));
		assertEquals("siba2", RandomChatTest.lastRow(chat).emoticonFile);
		assertFalse(RandomChatTest.lastRow(chat).isMyMsg);
	}
}
