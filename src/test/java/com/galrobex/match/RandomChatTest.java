/*
 * Robolectric tests of the random chat screen, driven from both sides: the app runs as alice, and
 * a Peer named bob talks to the same local MatchServer over its socket. matchAliceWithBob builds
 * the pair that every test starts from. Bob must already be in the server's waiting list before
 * alice asks, because a new request is paired only with someone who is already waiting there. Each
 * test then trades packets both ways and checks what each side sees, reading chat rows through
 * lastRow and labels through text.
 */
package com.galrobex.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrobex.match.chatting.ChattingActivity;
import com.galrobex.match.chatting.ChattingInfo;
import com.galrobex.match.chatting.EmoticonFragment;
import com.galrobex.match.dbhelper.FriendContentProvider;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneResources.class)
public class RandomChatTest {

	@Rule
	public StandInRule standIn = new StandInRule();

	/**
	 * Set by matchAliceWithBob, so it stays null until that helper has run.
	 */
	private Peer bob;

	/** bob waits for a match on topic 1002; alice picks that topic and taps Match. */
	private ChattingActivity matchAliceWithBob() throws Exception {
		MainTabActivity main = Device.toMain("alice");
		bob = new Peer(standIn.server, "bob", "1002");
		bob.send("matching", "fid", bob.id, "fnn", "bob", "area", "kr", "tid", "", "interest", "1002 1005");
		// Waiting for noMatching makes sure bob sits in the server's waiting list before alice
		// asks. That way her request is the one that makes the pair, and the packets below arrive
		// in the order the test expects.
		bob.await("noMatching");
		((GridView) main.findViewById(R.id.fra_grid_topic)).getChildAt(0).performClick();
		main.findViewById(R.id.iv_matching).performClick();
		ChattingActivity chat = Device.open(main, ChattingActivity.class);
		// The server sends both sides only the topics they share, which is bob's "1002 1005" cut
		// down to alice's choice. So "1002" alone shows that 1002 was chosen and 1005 was not.
		assertEquals("1002", bob.await("matching").getString("interest"));
		// The nickname is the fnn that bob gave with his request; waitFor keeps the main looper
		// running until the app has shown it.
		StandInRule.waitFor(() -> text(chat, R.id.tv_chat_nickname).equals("bob"));
		return chat;
	}

	/**
	 * Reads a view's text as a String; a view that is not a TextView fails the cast.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The newest row of the chat list. With no rows it returns a blank ChattingInfo instead of
	 * failing on index -1, so callers can poll before the first message arrives.
	 */
	static ChattingInfo lastRow(ChattingActivity chat) {
		ListView list = chat.findViewById(R.id.chatting_list_view);
		int count = list.getAdapter().getCount();
		return count == 0 ? new ChattingInfo() : (ChattingInfo) list.getAdapter().getItem(count - 1);
	}

	@Test
	public void matchedStrangersTalkWithTextEmoticonsAndTyping() throws Exception {
		ChattingActivity chat = matchAliceWithBob();
		assertEquals("1", text(chat, R.id.tv_match_count));

		((TextView) chat.findViewById(R.id.et_msg)).setText("hi bob");
		// Typing alone, before anything is sent, makes the app send a key packet with value 1. The
		// server relays it to the partner named in tid.
		assertEquals("1", bob.await("key").getString("value"));
		chat.findViewById(R.id.btn_send).performClick();
		// The server relays randomChat only when tid is the sender's current partner, so its
		// arrival also proves the pair still holds. The server fills in fid from the login id, not
		// from the app's packet.
		JSONObject said = bob.await("randomChat");
		assertEquals("hi bob", Peer.text(said.getString("value")));
		assertEquals(Device.appUserId(), said.getString("fid"));

		chat.findViewById(R.id.btn_emoticon).performClick();
		GridView emoticons = StandInRule.waitFor(() -> (GridView) chat.findViewById(R.id.fra_grid));
		// The grid's cells appear only after the fragment is laid out, so the test waits for at
		// least three cells before it takes index 2.
		StandInRule.waitFor(() -> emoticons.getChildCount() > 2);
		emoticons.getChildAt(2).performClick();
		assertEquals(View.VISIBLE, chat.rl_emoticon_view.getVisibility());
		chat.findViewById(R.id.btn_send).performClick();
		JSONObject emoticon = bob.await("randomChat");
		assertEquals(2, emoticon.getInt("is_image"));
		assertEquals("siba3", emoticon.getString("eicon_id"));
		// the system makes the page again with the empty constructor, as after a rotation
		chat.getSupportFragmentManager().beginTransaction().add(new EmoticonFragment(), "restored").commit();
		// executePendingTransactions runs the commit at once, so the fragment already has a view
		// on the next line. The assert then checks that a page built without arguments still gets
		// its 8 cells.
		chat.getSupportFragmentManager().executePendingTransactions();
		assertEquals(8, ((GridView) chat.getSupportFragmentManager().findFragmentByTag("restored").getView().findViewById(R.id.fra_grid)).getCount());

		// Bob's key packet makes the app show tv_no_contact. The last assert checks that his
		// message below hides it again.
		bob.send("key", "fid", bob.id, "tid", Device.appUserId(), "value", "1");
		StandInRule.waitFor(() -> chat.findViewById(R.id.tv_no_contact).getVisibility() == View.VISIBLE);
		// Bob's packet has the same shape as alice's emoticon packet above: Base64 text from
		// Peer.base64, is_image 2 and an eicon_id, which the row must keep as emoticonFile.
		bob.send("randomChat", "fid", bob.id, "tid", Device.appUserId(), "value", Peer.base64("hi alice"), "number", "1", "is_image", "2",
				"eicon", "bit", "eicon_id", "bit4");
		StandInRule.waitFor(() -> "hi alice".equals(lastRow(chat).getMessage()));
		assertFalse(lastRow(chat).isMyMsg);
		assertEquals("bit4", lastRow(chat).emoticonFile);
		assertEquals(View.GONE, chat.findViewById(R.id.tv_no_contact).getVisibility());
	}

	@Test
	public void whenThePartnerLeavesNothingMoreIsSentAndANewMatchWaits() throws Exception {
		ChattingActivity chat = matchAliceWithBob();
		// On matchingOut the server drops the pair on both sides and pushes matchingOut with bob's
		// nickname to alice. The app adds that as a row made of the nickname followed by chat_out.
		bob.send("matchingOut", "fid", bob.id, "tid", Device.appUserId());
		StandInRule.waitFor(() -> lastRow(chat).getMessage().equals("bob" + chat.getString(R.string.chat_out)));

		((TextView) chat.findViewById(R.id.et_msg)).setText("still there?");
		chat.findViewById(R.id.btn_send).performClick();
		// With no partner the send is not made, so the typed text stays in the box; the server
		// would also drop a randomChat from an unpaired user.
		assertEquals("still there?", text(chat, R.id.et_msg));

		// Nobody else is in the server's waiting list after bob has left, so a new request leaves
		// alice waiting.
		chat.findViewById(R.id.layout_friend_new_matching).performClick();
		StandInRule.waitFor(() -> text(chat, R.id.tv_match).equals(chat.getString(R.string.chat_waiting)));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.newMatchingProgressView).getVisibility());
	}

	@Test
	public void friendRequestsAreAnsweredAndAnAcceptedOneMakesFriendsOnBothSides() throws Exception {
		ChattingActivity chat = matchAliceWithBob();
		// The server relays friendRequest only when the receiver has not blocked the sender.
		chat.findViewById(R.id.btn_add_friends).performClick();
		assertEquals(Device.appUserId(), bob.await("friendRequest").getString("fid"));
		bob.send("friendReject", "fid", bob.id, "tid", Device.appUserId());
		StandInRule.waitFor(() -> lastRow(chat).getMessage().equals(chat.getString(R.string.toast_add_friend_reject)));

		bob.send("friendRequest", "fid", bob.id, "fnn", "bob", "tid", Device.appUserId());
		// The condition returns null until a dialog exists and is showing, so waitFor keeps
		// polling until both are true.
		Dialog question = StandInRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
		assertEquals(String.format(chat.getString(R.string.dialog_noti_add_friend), "bob"),
				((TextView) question.findViewById(R.id.dialog_content)).getText().toString());
		question.findViewById(R.id.bt_left).performClick();
		// The left button accepts. On friendAccept or friendApply the server's befriend first
		// pushes friendAddAlert to both sides, and only then relays friendApply, so bob's two
		// awaits follow that order.
		assertEquals(Device.appUserId(), bob.await("friendAddAlert").getString("fid"));
		assertEquals(Device.appUserId(), bob.await("friendApply").getString("fid"));
		assertTrue(StandInRule.waitFor(() -> {
			// A new provider is opened and closed on every poll, so each check reads whatever the
			// app has stored by then; the first stored contact must be bob.
			FriendContentProvider friends = new FriendContentProvider(Device.app());
			friends.openRead();
			boolean known = !friends.getAllContacts().isEmpty() && friends.getAllContacts().get(0).fromID.equals(bob.id);
			friends.close();
			return known;
		}));
	}
}
