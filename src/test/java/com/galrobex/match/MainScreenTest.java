package com.galrobex.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Rule
	public StandInRule standIn = new StandInRule();

	@Test
	public void theServersCatalogueBringsACategoryPageThatASwipeMarks() throws Exception {
		MainTabActivity main = Device.toMain("alice");
		CustomViewPager pager = main.findViewById(R.id.pager);
		StandInRule.waitFor(() -> pager.getAdapter().getCount() == 2);
		assertEquals(4, MatchGlobalVar.gTopicListArrayList.stream().filter(topic -> topic.MainTopicNo == 1100).count());
		pager.setCurrentItem(1);
		StandInRule.waitFor(() -> true);
		assertEquals(0xff20bba3, ((Button) main.findViewById(1100000)).getCurrentTextColor());
		assertEquals(0xff424e64, ((Button) main.findViewById(1001000)).getCurrentTextColor());
		assertEquals(0xff20bba3, ((ColorDrawable) main.findViewById(1100001).getBackground()).getColor());
		pager.setCurrentItem(0);
		StandInRule.waitFor(() -> true);
		assertEquals(0xff20bba3, ((Button) main.findViewById(1001000)).getCurrentTextColor());
		assertEquals("연애", ((Button) main.findViewById(1100000)).getText().toString());
	}

	@Test
	public void aFailedPushRegistrationIsShownOnTheMainScreen() throws Exception {
		MainTabActivity main = Device.toMain("alice");
		Device.app().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(Device.app().getPackageName())
				.putExtra("error", "SERVICE_NOT_AVAILABLE"));
		Dialog error = StandInRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				? ShadowDialog.getLatestDialog() : null);
		assertEquals(main.getString(R.string.server_update_error), ((TextView) error.findViewById(R.id.dialog_content)).getText().toString());
		assertEquals(MatchGlobalVar.REG_FAILED, MatchGlobalVar.getStateRegId());
		error.findViewById(R.id.bt_left).performClick();
		assertTrue(main.isFinishing());
	}
}
