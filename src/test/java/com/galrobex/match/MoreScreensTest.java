/*
 * Robolectric tests of the app's More screens: notices, version, settings, profile nickname and
 * profile photo. Each screen is built through buildActivity(...).setup() and checked both on its
 * views and on what the server side recorded. The StandInRule field supplies the data directory,
 * per-user fields read through user(id, key), and the server's HTTP port. StandInRule.waitFor is
 * given a condition or a value supplier, and the tests rely on it returning once the condition is
 * true or the supplier yields non-null. Tests that need a signed-in user call Device.toMain first,
 * and Utils and SettingContentProvider read back what the screens stored on the device.
 */
package com.galrobex.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dbhelper.SettingContentProvider;
import com.galrobex.match.more.MyProfileActivity;
import com.galrobex.match.more.NoticeActivity;
import com.galrobex.match.more.NoticeItem;
import com.galrobex.match.more.SettingActivity;
import com.galrobex.match.more.VersionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	/**
	 * JUnit builds a new test object for each test, so every test gets its own rule instance, with
	 * its own data directory and user records.
	 */
	@Rule
	public StandInRule standIn = new StandInRule();

	@Test
	public void theNoticesLoadTheirSecondPageWhenScrolledToTheEnd() throws Exception {
		// setup() runs create, start, resume and visible, so the list starts loading its first
		// page before the test continues.
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		ListView list = notices.findViewById(R.id.notice_list);
		// The first page holds ten notices, and the count is awaited because the loading ends only
		// after setup has returned.
		StandInRule.waitFor(() -> list.getCount() == 10);
		assertEquals("Report a partner who is rude: the report goes to our team, once a partner.",
				Device.text(StandInRule.waitFor(() -> list.getChildAt(0)), R.id.tv_desc));
		// Selecting index 9 brings the list's last row into view, which is what loads the next
		// page. That page adds one notice, so the count goes from 10 to 11 and index 10 is its
		// first item.
		list.setSelection(9);
		StandInRule.waitFor(() -> list.getCount() == 11);
		assertEquals("Welcome", ((NoticeItem) list.getAdapter().getItem(10)).title);
	}

	@Test
	public void theVersionScreenOffersTheUpdateOnlyWhenTheServerIsNewer() throws Exception {
		// With appinfo.properties unchanged, the button must show the up-to-date text rather than
		// the update text.
		VersionActivity same = Robolectric.buildActivity(VersionActivity.class).setup().get();
		assertEquals(same.getString(R.string.Version_button_up_to_date_version_new), Device.text(same.getWindow().getDecorView(), R.id.btn_upgrade));

		// The appended line sets ver=1.0.1, and its leading newline keeps it from running into the
		// file's last line.
		Files.write(new File(standIn.data, "appinfo.properties").toPath(), "\nver=1.0.1\n".getBytes(), StandardOpenOption.APPEND);
		VersionActivity newer = Robolectric.buildActivity(VersionActivity.class).setup().get();
		assertEquals(newer.getString(R.string.Version_button_up_to_date_version_update), Device.text(newer.getWindow().getDecorView(), R.id.btn_upgrade));
		// The update button must start the store's details page for this package;
		// getNextStartedActivity reads that intent without running it.
		newer.findViewById(R.id.btn_upgrade).performClick();
		assertEquals("market://details?id=com.galrobex.match", shadowOf(newer).getNextStartedActivity().getDataString());
		// 1.1 is newer than 1.0.0, though its digits read 11 and 100
		Files.write(new File(standIn.data, "appinfo.properties").toPath(), "\nver=1.1\n".getBytes(), StandardOpenOption.APPEND);
		// A new activity is built after each file change, so the version is fetched again rather
		// than reused from the previous screen.
		VersionActivity minor = Robolectric.buildActivity(VersionActivity.class).setup().get();
		assertEquals(minor.getString(R.string.Version_button_up_to_date_version_update), Device.text(minor.getWindow().getDecorView(), R.id.btn_upgrade));
	}

	@Test
	public void settingsKeepTheThreeSwitchesAndTellTheServerOnLeaving() throws Exception {
		Device.toMain("alice");
		// The controller is kept, not just the activity, so the test itself can drive pause, stop
		// and destroy later.
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		int[] switches = { R.id.sound_config_value, R.id.push_config_value, R.id.endpopup_config_value };
		// One click on each of the three switches flips it from its starting value.
		for (int id : switches) {
			settings.get().findViewById(id).performClick();
		}
		// The server field is read only after pause, stop and destroy, because leaving the screen
		// is what the test expects to send the settings.
		settings.pause().stop().destroy();
		assertEquals("0", standIn.user(Device.appUserId(), "noti"));
		assertEquals(1, Utils.getSoundConfig(Device.app()));
		assertEquals(1, Utils.getPushMessageConfig(Device.app()));
		assertEquals(1, Utils.getEndPopupConfig(Device.app()));

		// A second screen reads the stored values back, so each switch must now show the
		// MsgNoti_text_no label.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		for (int id : switches) {
			assertEquals(again.getString(R.string.MsgNoti_text_no), ((TextView) again.findViewById(id)).getText().toString().trim());
		}
	}

	@Test
	public void aNewNicknameReachesTheServerAndTheSideMenuButAnEmptyOneIsNotSaved() throws Exception {
		MainTabActivity main = Device.toMain("alice");
		// Each nickname gets its own profile screen, and pressing back is what saves it; the empty
		// name comes first and "alicia" second.
		for (String nickname : new String[] { "", "alicia" }) {
			MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
			((EditText) profile.findViewById(R.id.et_nickname)).setText(nickname);
			profile.findViewById(R.id.btn_back).performClick();
		}
		assertEquals("alicia", Utils.getNickname(main));
		assertEquals("alicia", standIn.user(Device.appUserId(), "nickname"));
		// Opening the side menu checks the name actually shown to the user, not only the stored
		// one.
		main.findViewById(R.id.iv_side_menu).performClick();
		assertEquals("alicia", Device.text(main.findViewById(R.id.layout_side_menu), R.id.tv_nickname));
	}

	@Test
	public void aPickedAndCroppedPhotoIsStoredUploadedAndServed() throws Exception {
		Device.toMain("alice");
		MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
		// btn_edit opens a dialog, and its bt_is_album button must lead to an ACTION_PICK request
		// to a gallery.
		profile.findViewById(R.id.btn_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_is_album).performClick();
		Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// A real 64x48 PNG is written so the app can decode what it receives; the result carries
		// its file URI, as a gallery would return it.
		File picture = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		// The picked photo must lead on to a crop request 320 wide, with EXTRA_OUTPUT naming the
		// file for the cropped picture. The test writes a 320x320 JPEG there itself before
		// answering.
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(320, crop.getIntExtra("outputX", 0));
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());

		// isProfile on a SettingContentProvider opened for reading confirms the app recorded a
		// profile photo on the device.
		SettingContentProvider db = new SettingContentProvider(profile);
		db.openRead();
		assertTrue(db.isProfile());
		db.close();
		// The upload finishes on its own schedule, so the user's photoFile field is awaited; an
		// empty value is returned as null so that it counts as not there yet.
		String photo = StandInRule.waitFor(() -> {
			String file = standIn.user(Device.appUserId(), "photoFile");
			return file.isEmpty() ? null : file;
		});
		// The stored name is served under /image with a .jpg suffix. Proxy.NO_PROXY keeps any
		// proxy system properties from routing this request elsewhere.
		HttpURLConnection served = (HttpURLConnection) new URL("http://127.0.0.1:" + standIn.server.httpPort() + "/image" + photo + ".jpg")
				.openConnection(Proxy.NO_PROXY);
		assertEquals(200, served.getResponseCode());
	}
}
