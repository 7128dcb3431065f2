/*
 * Checks the main tab screen reached through Device.toMain. It covers the category pager filled
 * from the server's topic catalogue, and the side menu's nickname, counts and new-notice mark. It
 * also covers a guide dialog shown only once, the double back press with its exit question, and
 * the error shown when push registration fails. back sends one full key press, down then up.
 */
package com.galrobex.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dbhelper.FriendContentProvider;
import com.galrobex.match.dialog.GuideDialog;
import com.galrobex.match.more.NoticeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Rule
	public StandInRule standIn = new StandInRule();

	@Test
	public void theServersCatalogueBringsACategoryPageThatASwipeMarks() throws Exception {
		MainTabActivity main = Device.toMain("alice");
		CustomViewPager pager = main.findViewById(R.id.pager);
		// The pager gets two pages only after the catalogue has loaded, so the count is awaited.
		StandInRule.waitFor(() -> pager.getAdapter().getCount() == 2);
		assertEquals(4, MatchGlobalVar.gTopicListArrayList.stream().filter(topic -> topic.MainTopicNo == 1100).count());
		// Moving to page 1 changes which category button has the selected text colour and which
		// indicator is filled; moving back to 0 swaps them again.
		pager.setCurrentItem(1);
		StandInRule.waitFor(() -> true);
		// The buttons are found by numeric ids that the screen assigns, and the colours are
		// compared as ARGB ints.
		assertEquals(0xff20bba3, ((Button) main.findViewById(1100000)).getCurrentTextColor());
		assertEquals(0xff424e64, ((Button) main.findViewById(1001000)).getCurrentTextColor());
		assertEquals(0xff20bba3, ((ColorDrawable) main.findViewById(1100001).getBackground()).getColor());
		pager.setCurrentItem(0);
		StandInRule.waitFor(() -> true);
		assertEquals(0xff20bba3, ((Button) main.findViewById(1001000)).getCurrentTextColor());
		assertEquals("연애", ((Button) main.findViewById(1100000)).getText().toString());
	}

	@Test
	public void theSideMenuShowsTheNicknameAndCountsAndMarksANewNotice() throws Exception {
		MainTabActivity main = Device.toMain("alice");
		Device.befriend(standIn.server, "bob");
		Peer carol = Device.befriend(standIn.server, "carol");
		FriendContentProvider friends = new FriendContentProvider(main);
		friends.openWrite();
		// carol is updated through updateState before the menu is read, and afterwards the menu
		// counts one friend and one blocked friend.
		friends.updateState(carol.id, true);
		friends.close();
		((GridView) main.findViewById(R.id.fra_grid_topic)).getChildAt(0).performClick();
		// the notice of two days ago is new
		StandInRule.waitFor(() -> main.findViewById(R.id.iv_side_menu_new).getVisibility() == View.VISIBLE);

		main.findViewById(R.id.iv_side_menu).performClick();
		View menu = main.findViewById(R.id.layout_side_menu);
		assertEquals("alice", Device.text(menu, R.id.tv_nickname));
		assertEquals("1", Device.text(menu, R.id.tv_topic_info_count));
		assertEquals("1", Device.text(menu, R.id.tv_friend_count));
		assertEquals("1", Device.text(menu, R.id.tv_block_count));
		// Opening the notice screen starts NoticeActivity and hides the new-notice mark.
		menu.findViewById(R.id.layout_notice).performClick();
		assertEquals(NoticeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, main.findViewById(R.id.iv_side_menu_new).getVisibility());
	}

	@Test
	public void aGuideTappedAwayIsNotShownAgain() throws Exception {
		MainTabActivity main = Device.toMain("alice");
		main.findViewById(R.id.layout_match_friend).performClick();
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof GuideDialog && guide.isShowing());
		// Tapping the guide's view dismisses it; after switching tabs and back, the latest dialog
		// is still that same one, so no new guide was shown.
		guide.findViewById(R.id.view).performClick();
		assertFalse(guide.isShowing());
		main.findViewById(R.id.layout_match_interast).performClick();
		main.findViewById(R.id.layout_match_friend).performClick();
		assertSame(guide, ShadowDialog.getLatestDialog());
	}

	@Test
	public void backTwiceAsksBeforeQuittingUnlessTheSettingSaysNot() throws Exception {
		MainTabActivity main = Device.toMain("alice");
		// The first back press shows the exit toast, and the second brings the exit question;
		// bt_right leaves the activity running.
		back(main);
		assertEquals(main.getString(R.string.toast_exit_backbutton_push), ShadowToast.getTextOfLatestToast());
		back(main);
		Dialog question = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.dialog_application_exit), Device.text(question.getWindow().getDecorView(), R.id.dialog_content));
		question.findViewById(R.id.bt_right).performClick();
		assertFalse(main.isFinishing());

		// With the end-popup setting at 1, the 3 s idle first lets time pass since the earlier
		// presses; two back presses then finish the activity without any new dialog.
		Utils.SaveEndPopupConfig(1, main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		back(main);
		back(main);
		assertTrue(main.isFinishing());
		assertSame(question, ShadowDialog.getLatestDialog());
	}

	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void aFailedPushRegistrationIsShownOnTheMainScreen() throws Exception {
		MainTabActivity main = Device.toMain("alice");
		// A REGISTRATION broadcast carrying an error makes the app show the update error and set
		// the REG_FAILED state; bt_left then finishes the main screen.
		Device.app().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(Device.app().getPackageName())
				.putExtra("error", "SERVICE_NOT_AVAILABLE"));
		// Only a dialog that is actually showing counts, so an earlier dismissed dialog is not
		// mistaken for the error.
		Dialog error = StandInRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				? ShadowDialog.getLatestDialog() : null);
		assertEquals(main.getString(R.string.server_update_error), ((TextView) error.findViewById(R.id.dialog_content)).getText().toString());
		assertEquals(MatchGlobalVar.REG_FAILED, MatchGlobalVar.getStateRegId());
		error.findViewById(R.id.bt_left).performClick();
		assertTrue(main.isFinishing());
	}
}
