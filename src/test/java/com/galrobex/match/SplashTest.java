/*
 * Robolectric tests of the start-up path that begins in Start_Activity. Each test runs against its
 * own local MatchServer and data copy, set up through StandInRule. The tests cover a start with no
 * network, a server that reports a newer version, the start-up notice that can be ticked away, and
 * a first start that goes through the tip pages into MainTabActivity. Dialogs are found through
 * ShadowDialog.getLatestDialog, and the main looper is polled so that the work the app queues for
 * the UI runs before each check.
 */
package com.galrobex.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dialog.IntalkNotiDialogBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Rule
	public StandInRule standIn = new StandInRule();

	@Test
	public void launcherOpensTheSplashAndStopsWithoutNetwork() throws Exception {
		// Clearing both the mobile and the Wi-Fi network info leaves the shadow
		// ConnectivityManager with no connection for the app to find.
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);

		ActivityController<Start_Activity> controller = Robolectric.buildActivity(Start_Activity.class).setup();
		Start_Activity splash = controller.get();
		// The splash layout's root is the first child of the content frame, and the root's first
		// child is the label that must carry the app name.
		ViewGroup logo = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(splash.getString(R.string.app_name), ((TextView) logo.getChildAt(0)).getText().toString());

		Dialog dialog = null;
		// Up to 100 rounds, 50 ms apart, so about five seconds. Each round idles the main looper
		// so the app's queued work can put up the dialog.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			dialog = ShadowDialog.getLatestDialog();
		}
		assertNotNull(dialog);
		TextView content = dialog.findViewById(R.id.dialog_content);
		assertEquals(splash.getString(R.string.chat_network_error), content.getText().toString());
		// The left button of the network dialog closes the app, so the activity must then be
		// finishing.
		dialog.findViewById(R.id.bt_left).performClick();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aNewerServerVersionAsksToUpdateAndYesOpensTheMarket() throws Exception {
		// Only the per-test copy in standIn.data is changed, so stubs/data stays as it is.
		// Properties.load keeps the last value of a repeated key, so get_appinfo.php now reports
		// ver 1.0.1. The leading newline keeps the new line apart from the file's last line when
		// that line has no line end.
		Files.write(new File(standIn.data, "appinfo.properties").toPath(), "\nver=1.0.1\n".getBytes(), StandardOpenOption.APPEND);
		Start_Activity splash = Robolectric.buildActivity(Start_Activity.class).setup().get();
		Dialog question = StandInRule.waitFor(ShadowDialog::getLatestDialog);
		assertEquals(splash.getString(R.string.dialog_intalk_update), Device.text(question.getWindow().getDecorView(), R.id.dialog_content));
		question.findViewById(R.id.bt_left).performClick();
		assertEquals("market://details?id=com.galrobex.match", shadowOf(splash).getNextStartedActivity().getDataString());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theStartUpNoticeTickedOnceStaysAwayAtTheNextStart() throws Exception {
		// the server is asked off the main thread, which a slow network would freeze
		List<String> askedOnMain = new CopyOnWriteArrayList<>();
		// The saved default is kept for two uses: requests are still handed to it, so they go
		// through the proxy that StandInRule set, and it is put back at the end.
		ProxySelector proxy = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// HttpURLConnection asks the default ProxySelector about each URL it opens, so
				// this sees every HTTP request the app makes. Any request made on the main thread
				// is recorded here.
				if (Looper.getMainLooper().isCurrentThread()) {
					askedOnMain.add(uri.toString());
				}
				return proxy.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxy.connectFailed(uri, address, e);
			}
		});
		Robolectric.buildActivity(Start_Activity.class).setup();
		Dialog notice = StandInRule.waitFor(ShadowDialog::getLatestDialog);
		assertEquals("Match is open", Device.text(notice.getWindow().getDecorView(), R.id.tv_notititle));
		// Only the end of the notice text is checked.
		assertTrue(Device.text(notice.getWindow().getDecorView(), R.id.dialog_content).endsWith("at the next start."));
		notice.findViewById(R.id.cb_noticheck).performClick();
		assertFalse(notice.isShowing());
		// without a Google account, the start goes on to ask for one
		Dialog account = StandInRule.waitFor(() -> ShadowDialog.getLatestDialog() != notice ? ShadowDialog.getLatestDialog() : null);

		// A second launch within the same test keeps the app's stored settings, so the box ticked
		// above still applies. Waiting for a dialog other than account skips the one ShadowDialog
		// still reports from the first launch.
		Robolectric.buildActivity(Start_Activity.class).setup();
		Dialog next = StandInRule.waitFor(() -> ShadowDialog.getLatestDialog() != account ? ShadowDialog.getLatestDialog() : null);
		// The first new dialog must be the account prompt and not the notice type, which shows the
		// notice was skipped.
		assertFalse(next instanceof IntalkNotiDialogBox);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Exception_google_mail),
				Device.text(next.getWindow().getDecorView(), R.id.dialog_content));
		// The saved selector is put back before the check below, so a failing check on main-thread
		// requests does not leave the wrapper in place.
		ProxySelector.setDefault(proxy);
		assertEquals(Collections.emptyList(), askedOnMain);
	}

	@Test
	public void aFirstStartLeadsThroughTheTipPagesToTheMainScreen() throws Exception {
		Activity loading = Device.register("alice");
		TipViewActivity tips = Device.open(loading, TipViewActivity.class);
		ViewPager pages = tips.findViewById(R.id.view_tip_pager);
		assertEquals(8, pages.getAdapter().getCount());
		pages.setCurrentItem(7);
		// A condition that is always true returns at once, so this call only idles the main looper
		// once, letting the pager lay out page 7, the last of the 8.
		StandInRule.waitFor(() -> true);
		// The pager holds only the pages near the current one as children. The first child with
		// more than one view is taken as the last page, and its second view is the start button
		// checked below.
		View start = StandInRule.waitFor(() -> {
			for (int i = 0; i < pages.getChildCount(); i++) {
				ViewGroup page = (ViewGroup) pages.getChildAt(i);
				if (page.getChildCount() > 1) {
					return page.getChildAt(1);
				}
			}
			return null;
		});
		assertEquals(tips.getString(R.string.tip_view_start), ((TextView) start).getText().toString());
		start.performClick();
		Device.open(tips, MainTabActivity.class);
		// Start must also have stored the tip-read flag that Utils.getTipReadConfig returns.
		assertTrue(Utils.getTipReadConfig(tips));
	}
}
