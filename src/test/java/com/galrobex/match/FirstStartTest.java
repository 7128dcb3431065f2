/*
 * Checks the first run from the splash screen. With a Google account and an untouched nickname
 * field, the app registers the device under the default nickname, keeps the mail address and user
 * id, and moves through the loading screen to the main tabs. Without an account it asks the user
 * to add one. Both tests first clear the start-up notice with Device.tickStartNotice, because the
 * next dialog only follows it.
 */
package com.galrobex.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dialog.IntalkInputDialogBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

	@Rule
	public StandInRule standIn = new StandInRule();

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void firstStartRegistersAnEmptyNicknameUnderTheDefaultAndReachesTheMainScreen() throws Exception {
		shadowOf(AccountManager.get(app)).addAccount(new Account("tester@gmail.com", "com.google"));
		Utils.SaveTipReadConfig(true, app);
		// a debug build, whose log is on
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;

		final Start_Activity splash = Robolectric.buildActivity(Start_Activity.class).setup().get();
		Device.tickStartNotice();
		Dialog input = StandInRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof IntalkInputDialogBox ? ShadowDialog.getLatestDialog() : null);
		// OK is clicked without typing anything, which is the empty-nickname case the test name
		// covers.
		input.findViewById(R.id.btn_ok).performClick();

		Intent next = StandInRule.waitFor(() -> shadowOf(splash).getNextStartedActivity());
		assertEquals(MatchDataProcessingActivity.class.getName(), next.getComponent().getClassName());
		String id = Utils.getUniqueID(app);
		// The id saved by registration must not be "-1" and must match the one held in the global
		// user info.
		assertNotEquals("-1", id);
		assertEquals(id, MatchGlobalVar.UserInfo.userID);
		assertEquals("tester@gmail.com", Utils.ReadMailID(app));
		assertEquals(app.getString(R.string.nickname_default_text), Utils.getNickname(app));
		// Logging was switched on above, so finding no line that contains "email=" means the form
		// went unlogged, not that logging was off.
		assertTrue("the registration form is not logged", ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("email=")));

		// The loading screen is built from the Intent the splash started, so it gets whatever
		// extras the splash put in it.
		final Activity loading = Robolectric.buildActivity(MatchDataProcessingActivity.class, next).setup().get();
		// The loading screen must start MainTabActivity by itself; its Intent is then used to
		// build the tab screen.
		Intent main = StandInRule.waitFor(() -> shadowOf(loading).getNextStartedActivity());
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
		assertNotNull(tab.findViewById(R.id.pager));
		assertEquals(app.getString(R.string.nickname_default_text),
				((TextView) tab.findViewById(R.id.tv_nickname)).getText().toString());
	}

	@Test
	public void aDeviceWithoutGoogleAccountIsAskedToAddOne() throws Exception {
		Robolectric.buildActivity(Start_Activity.class).setup();
		Device.tickStartNotice();
		// The notice has already been ticked away, so whichever dialog comes latest is taken; its
		// content text shows it is the account question.
		Dialog question = StandInRule.waitFor(ShadowDialog::getLatestDialog);
		assertEquals(app.getString(R.string.Exception_google_mail),
				((TextView) question.findViewById(R.id.dialog_content)).getText().toString());
	}
}
