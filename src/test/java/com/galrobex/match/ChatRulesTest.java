/*
 * Robolectric tests of chat rules run against the StandInRule server, with a scripted Peer named
 * bob on the other end. They cover masking of filtered words and the reports they trigger,
 * penalties that stop matching, and system alerts passed between the chat and the main screen. The
 * tests share MatchGlobalVar static state, so each one sets the globals it relies on before it
 * acts.
 */
package com.galrobex.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galrobex.match.chatting.ChattingActivity;
import com.galrobex.match.dbhelper.SettingContentProvider;
import com.galrobex.match.dbhelper.StopInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneResources.class)
public class ChatRulesTest {

	@Rule
	public StandInRule standIn = new StandInRule();

	private Peer bob;

	private MainTabActivity main;

	/**
	 * Order matters here. Bob's matching request must be queued, confirmed by noMatching, before
	 * alice's chat screen starts, so that her request pairs with his and he then receives
	 * matching.
	 */
	private ActivityController<ChattingActivity> randomChatWithBob() throws Exception {
		main = Device.toMain("alice");
		bob = new Peer(standIn.server, "bob", "1002");
		bob.send("matching", "fid", bob.id, "fnn", "bob", "area", "kr", "tid", "", "interest", "1002");
		bob.await("noMatching");
		// Selects the first topic in the list before the chat screen starts.
		MatchGlobalVar.gTopicListArrayList.get(0).bChecked = 1;
		ActivityController<ChattingActivity> chat = Robolectric.buildActivity(ChattingActivity.class,
				new Intent(Device.app(), ChattingActivity.class).putExtra("state", "randomChat").putExtra("readyChat", 0)).setup();
		bob.await("matching");
		return chat;
	}

	/**
	 * Types into the message box and presses send, so the text takes the same path as user input.
	 */
	private void say(ChattingActivity chat, String text) {
		((TextView) chat.findViewById(R.id.et_msg)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void wordsOfTheFilterAreMaskedAndTheLimitReportsTheSender() throws Exception {
		ChattingActivity chat = randomChatWithBob().get();
		// The null and blank entries must not mask other text, as the unchanged "fine" below
		// shows.
		MatchGlobalVar.ProfanityFilter = new String[] { "darn", null, " " };
		// With limit 2 the count goes 1 after the first bad message, stays 1 after a clean one,
		// and resets to 0 with BadMessage cleared when the second bad one reaches the limit.
		MatchGlobalVar.BadMessageLimit = 2;
		MatchGlobalVar.BadMessageCount = 0;
		MatchGlobalVar.BadMessage = "";

		say(chat, "darn it");
		// The four-letter word arrives as three asterisks, so the mask does not follow the word's
		// length.
		assertEquals("*** it", Peer.text(bob.await("randomChat").getString("value")));
		assertEquals(1, MatchGlobalVar.BadMessageCount);
		say(chat, "fine");
		assertEquals("fine", Peer.text(bob.await("randomChat").getString("value")));
		assertEquals(1, MatchGlobalVar.BadMessageCount);
		say(chat, "darn again");
		bob.await("randomChat");
		assertEquals(0, MatchGlobalVar.BadMessageCount);
		assertEquals("", MatchGlobalVar.BadMessage);
	}

	@Test
	public void theServerPenalisesRepeatedFilteredWordsAndMatchingRefusesUntilItEnds() throws Exception {
		ChattingActivity chat = randomChatWithBob().get();
		// Waits until the server-sent settings have replaced the filter and set the limit to 2.
		StandInRule.waitFor(() -> MatchGlobalVar.ProfanityFilter != null && MatchGlobalVar.BadMessageLimit == 2);
		// appinfo.properties: a report every two filtered messages, a penalty at the second report
		for (int i = 0; i < 4; i++) {
			say(chat, "badword");
			bob.await("randomChat");
		}
		Dialog penalty = StandInRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				? ShadowDialog.getLatestDialog() : null);
		String text = ((TextView) penalty.findViewById(R.id.dialog_content)).getText().toString();
		// Only the first ten characters of the penalty string are compared, so the rest of the
		// dialog text can differ.
		assertTrue(text, text.startsWith(chat.getString(R.string.dialog_penalty).substring(0, 10)));

		main.findViewById(R.id.iv_matching).performClick();
		// Tapping matching on the main screen shows the same penalty text as a toast.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRunningPenaltyStopsMatching() throws Exception {
		Device.toMain("alice");
		SettingContentProvider db = new SettingContentProvider(Device.app());
		db.openWrite();
		// The stop ends one hour (3600000 ms) from now, so it is still running when the chat
		// screen opens.
		db.addStopInfo(new StopInfo(3, String.valueOf(System.currentTimeMillis() + 3600000), ""));
		db.close();
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class,
				new Intent(Device.app(), ChattingActivity.class).putExtra("state", "randomChat")).setup().get();
		String text = ((TextView) chat.findViewById(R.id.tv_match)).getText().toString();
		assertTrue(text, text.startsWith(chat.getString(R.string.dialog_penalty).substring(0, 10)));
		assertEquals(android.view.View.GONE, chat.findViewById(R.id.newMatchingProgressView).getVisibility());
	}

	@Test
	public void anAlertThatClosesTheChatAlsoClosesTheMainScreenBelow() throws Exception {
		ActivityController<ChattingActivity> chat = randomChatWithBob();
		// An alert of type 1 sets systemAlert to 21, and pressing the dialog's left button closes
		// the chat.
		Device.app().sendBroadcast(new Intent(MatchConst.ACTION_MESSAGE_SYSTEM_ALERT_CHAT).putExtra("type", "1").putExtra("value", "stop"));
		StandInRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(21, MatchGlobalVar.systemAlert);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick();
		assertTrue(chat.get().isFinishing());

		// the main screen below comes back and closes as well
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertTrue(main.isFinishing());
		assertEquals(-1, MatchGlobalVar.systemAlert);
	}

	@Test
	public void anAlertThatClosedTheScreenAboveClosesTheChatOnReturn() throws Exception {
		ActivityController<ChattingActivity> chat = randomChatWithBob();
		chat.pause();
		// On resume, 30 becomes 20 and the chat stays open, while 31 becomes 21 and the chat
		// finishes.
		MatchGlobalVar.systemAlert = 30;
		chat.resume();
		assertEquals(20, MatchGlobalVar.systemAlert);
		assertFalse(chat.get().isFinishing());
		chat.pause();
		MatchGlobalVar.systemAlert = 31;
		chat.resume();
		assertEquals(21, MatchGlobalVar.systemAlert);
		assertTrue(chat.get().isFinishing());
	}
}
