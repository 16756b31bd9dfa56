/*
 * Checks that each PluginXAnalytics call writes one line under the log tag elravik, in call order,
 * naming the call and its event id plus any parameters.
 */
package com.elravik.framework.unity;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginXAnalyticsTest {
	@Before
	public void init() {
		PluginXTest.init("key");
		// Cleared after init, so lines logged while initialising are dropped and only the three
		// calls below are compared.
		ShadowLog.clear();
	}

	@After
	public void release() {
		PluginX.release();
	}

	@Test
	public void eventsReachTheNativeSideWithTheirIdsAndParams() {
		PluginXAnalytics.logEvent("level_up", Collections.singletonMap("level", "3"));
		PluginXAnalytics.logTimedEventBegin("boss_fight");
		PluginXAnalytics.logTimedEventEnd("boss_fight");
		// The parameter map appears in its toString form, here {level=3}.
		assertEquals(Arrays.asList("PluginXAnalytics logEvent level_up {level=3}",
				"PluginXAnalytics logTimedEventBegin boss_fight",
				"PluginXAnalytics logTimedEventEnd boss_fight"), UnityMessages.linesOf("elravik"));
	}
}
