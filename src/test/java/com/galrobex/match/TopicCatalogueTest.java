/*
 * Checks, with no server running, that Utils.InitServerData seeds the topic catalogue on a first
 * start. It also checks that a second call keeps the 33 topics and reads back the checked state
 * written through MatchContentProvider. Both calls fill the lists, and set the first-start flag,
 * that MatchGlobalVar holds.
 */
package com.galrobex.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dbhelper.MatchContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopicCatalogueTest {

	@Test
	public void firstStartSeedsTheCatalogueAndKeepsTheCheckedTopics() {
		Context app = RuntimeEnvironment.getApplication();
		Utils.setApkArea(1);

		Utils.InitServerData(app);
		assertTrue(MatchGlobalVar.getFirstFlag());
		assertEquals(1, MatchGlobalVar.gTopicMainListArrayList.size());
		assertEquals(1001, MatchGlobalVar.gTopicMainListArrayList.get(0).MainTopicNo);
		assertEquals(33, MatchGlobalVar.gTopicListArrayList.size());
		assertEquals("icon_seoul", MatchGlobalVar.gTopicListArrayList.get(0).strIconUrl);
		assertEquals(0, MatchGlobalVar.getSelectedTopicCount());

		// The third topic is marked and written to the database, so the second call can report it
		// as checked only by reading it back from there.
		MatchGlobalVar.gTopicListArrayList.get(2).bChecked = 1;
		MatchContentProvider db = new MatchContentProvider(app);
		db.open();
		db.topicDBUpdate(MatchGlobalVar.gTopicListArrayList);
		db.close();

		Utils.InitServerData(app);
		// The second call must find the stored catalogue and not seed it again.
		assertFalse(MatchGlobalVar.getFirstFlag());
		assertEquals(33, MatchGlobalVar.gTopicListArrayList.size());
		assertEquals(1, MatchGlobalVar.getSelectedTopicCount());
		assertEquals(1, MatchGlobalVar.gTopicListArrayList.get(2).bChecked);
	}
}
