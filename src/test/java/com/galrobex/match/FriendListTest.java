package com.galrobex.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galrobex.match.dbhelper.ChatListContentProvider;
import com.galrobex.match.dialog.IntalkFriendCodeDialogBox;
import com.galrobex.match.dialog.IntalkMemoDialogBox;
import com.galrobex.match.more.BlockActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneResources.class)
public class FriendListTest {

	@Rule
	public StandInRule standIn = new StandInRule();

	private MainTabActivity main;

	/** The friend tab, as the user opens it. */
	private ListView friendList() throws Exception {
		main.findViewById(R.id.layout_match_friend).performClick();
		return main.findViewById(R.id.list_pager_friend);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// The adapter is read rather than the child views, so rows outside the visible area are
		// counted too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((FriendInfo) list.getAdapter().getItem(i)).fromName);
		}
		return names;
	}

	private static void say(Peer peer, String to, String text) throws Exception {
		// A plain text message: base64 value, is_image "0" and no emoticon.
		peer.send("friendChat", "tid", to, "value", Peer.base64(text), "number", "0", "is_image", "0", "eicon", "", "eicon_id", "");
	}

	@Test
	public void theServersListAtLoginFillsTheListInEachSortOrder() throws Exception {
		main = Device.toMain("alice");
		MatchGlobalVar app = (MatchGlobalVar) Device.app();
		// carol applies while the app's socket is closed, so her friendship reaches the app only
		// through the list the server sends once the socket starts again.
		app.SocketClose();
		Peer carol = new Peer(standIn.server, "carol", "1002");
		carol.send("friendApply", "tid", Device.appUserId());
		carol.await("friendAddAlert");
		app.SocketStart();
		StandInRule.waitFor(() -> Device.friend(carol.id) != null);
		// The 1.1 s pause puts time between carol's friendship and bob's, so the old and new
		// orders are distinct.
		Thread.sleep(1100);
		Device.befriend(standIn.server, "bob");
		say(carol, Device.appUserId(), "still there?");
		// carol's message must be stored as the last message of her chat before the chat order is
		// checked.
		StandInRule.waitFor(() -> {
			ChatListContentProvider chats = new ChatListContentProvider(Device.app());
			chats.openRead();
			String last = chats.getLastContacts(carol.id).getMessage();
			chats.close();
			return "still there?".equals(last);
		});

		ListView list = friendList();
		main.findViewById(R.id.iv_sorting_old).performClick();
		// carol came first, bob last, and carol has the latest chat: old gives carol, bob; new
		// gives bob, carol; chat gives carol, bob.
		assertEquals(Arrays.asList("carol", "bob"), names(list));
		main.findViewById(R.id.iv_sorting_new).performClick();
		assertEquals(Arrays.asList("bob", "carol"), names(list));
		main.findViewById(R.id.iv_sorting_chat).performClick();
		assertEquals(Arrays.asList("carol", "bob"), names(list));
	}

	@Test
	public void aRowsMenuKeepsAMemoAndBlocksTheFriendUntilReleased() throws Exception {
		main = Device.toMain("alice");
		Peer bob = Device.befriend(standIn.server, "bob");
		ListView list = friendList();
		// The second-long press opens the row's swipe menu; waitFor covers the row not existing
		// yet.
		Device.press(StandInRule.waitFor(() -> list.getChildAt(0)).findViewById(R.id.layout_friend));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.layout_friend_swipe).getVisibility());
		Device.touch(list.getChildAt(0).findViewById(R.id.layout_friend_memo));
		IntalkMemoDialogBox memo = (IntalkMemoDialogBox) ShadowDialog.getLatestDialog();
		memo.et_memo.setText("met at the park");
		memo.findViewById(R.id.bt_ok).performClick();
		// The saved memo appears in the row's tv_memo_date.
		assertEquals("met at the park", Device.text(StandInRule.waitFor(() -> list.getChildAt(0)), R.id.tv_memo_date));

		Device.press(list.getChildAt(0).findViewById(R.id.layout_friend));
		Device.touch(list.getChildAt(0).findViewById(R.id.layout_friend_block));
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick();
		// Blocking removes bob from the adapter at once; the server's blocked list for alice is
		// then polled until it is bob's id alone.
		assertEquals(0, list.getAdapter().getCount());
		StandInRule.waitFor(() -> standIn.user(Device.appUserId(), "blocked").equals("[" + bob.id + "]"));

		// BlockActivity is built directly; releasing bob there empties both its list and the
		// server's blocked list.
		ActivityController<BlockActivity> blocks = Robolectric.buildActivity(BlockActivity.class).setup();
		ListView blocked = blocks.get().findViewById(R.id.block_list);
		assertEquals("bob", Device.text(StandInRule.waitFor(() -> blocked.getChildAt(0)), R.id.tv_nickname));
		Device.touch(blocked.getChildAt(0).findViewById(R.id.layout_block));
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick();
		assertEquals(0, blocked.getAdapter().getCount());
		StandInRule.waitFor(() -> standIn.user(Device.appUserId(), "blocked").equals("[]"));
		// The block screen is destroyed before the friend tab is opened again, which then shows
		// bob once more.
		blocks.pause().stop().destroy();
		main.findViewById(R.id.layout_match_friend).performClick();
		assertEquals(Arrays.asList("bob"), names(list));
	}

	@Test
	public void aReportReachesTheServerOnce() throws Exception {
		main = Device.toMain("alice");
		Device.befriend(standIn.server, "bob");
		ListView list = friendList();
		// The same report is made twice: the first gives the success toast and the second the
		// already-reported toast, so the server takes the report once.
		for (int report : new int[] { R.string.toast_report_success, R.string.toast_report_already }) {
			Device.press(StandInRule.waitFor(() -> list.getChildAt(0)).findViewById(R.id.layout_friend));
			Device.touch(list.getChildAt(0).findViewById(R.id.layout_friend_report));
			Device.touch(ShadowDialog.getLatestDialog().findViewById(R.id.btn_report2));
			assertEquals(main.getString(report), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aCodeMadeHereAndEnteredThereMakesBothFriendsAndAnUnknownCodeNone() throws Exception {
		main = Device.toMain("alice");
		main.findViewById(R.id.iv_menu_more).performClick();
		// The create button brings up a dialog whose content fills in once the code comes back;
		// empty text means not yet.
		Device.touch(ShadowDialog.getLatestDialog().findViewById(R.id.btn_friend_code_create));
		Dialog shown = StandInRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IntalkFriendCodeDialogBox ? ShadowDialog.getLatestDialog() : null);
		String code = StandInRule.waitFor(() -> {
			String text = Device.text(shown.getWindow().getDecorView(), R.id.dialog_content);
			return text.isEmpty() ? null : text;
		});
		Peer bob = new Peer(standIn.server, "bob", "1002");
		// bob enters alice's code; the response names alice, and the app then stores bob as a
		// friend.
		bob.send("friendCodeAddReq", "fcode", code);
		assertEquals("alice", bob.await("friendCodeAddRes").getString("fnn"));
		StandInRule.waitFor(() -> Device.friend(bob.id) != null);

		main.findViewById(R.id.iv_menu_more).performClick();
		Device.touch(ShadowDialog.getLatestDialog().findViewById(R.id.btn_friend_code_add));
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.input_nick)).setText("ZZZZZZ");
		add.findViewById(R.id.bt_left).performClick();
		StandInRule.waitFor(() -> main.getString(R.string.friends_code_create_f).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("bob"), names(friendList()));
	}

	@Test
	public void aFriendChatPushWhileTheListIsOnTopPostsANotification() throws Exception {
		main = Device.toMain("alice");
		friendList();
		NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// No chat notification exists before the push, so the one found below comes from it.
		assertNull(shadowOf(notices).getNotification(MatchConst.KEY_NOTI_CHAT));
		// A C2DM receive broadcast addressed to this package carries a friendChat push from "1002"
		// with the nickname bob.
		main.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(main.getPackageName())
				.putExtra("type", "friendChat").putExtra("from_id", "1002").putExtra("to_id", Device.appUserId())
				.putExtra("message", "see you at six").putExtra("send_time", "1765000000").putExtra("channel_key", "1001^1002")
				.putExtra("fNickname", "bob").putExtra("chat_id", "7"));
		Notification notice = StandInRule.waitFor(() -> shadowOf(notices).getNotification(MatchConst.KEY_NOTI_CHAT));
		// The notification text joins nickname and message as "(bob) : see you at six".
		assertEquals("(bob) : see you at six", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The app passes the message on as ACTION_MESSAGE_FRIEND_CHAT, and that broadcast must be
		// limited to this package.
		Intent told = shadowOf(main.getApplication()).getBroadcastIntents().stream()
				.filter(sent -> "ACTION_MESSAGE_FRIEND_CHAT".equals(sent.getAction())).findFirst().get();
		assertEquals("the message goes to this app alone", main.getPackageName(), told.getPackage());
		assertTrue(shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName().endsWith("ChattingActivity"));
	}
}
