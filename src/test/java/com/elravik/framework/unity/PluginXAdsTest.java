/*
 * Drives PluginXAds through one registered game name and checks, from the logged Unity messages,
 * which callback method each ad action or result code reaches and what text it carries. Each test
 * starts from a freshly initialised plugin system whose point balance comes from the
 * elravik.points property. Each test ends by unregistering the name, clearing the property and
 * releasing, so no name or balance carries into the next test.
 */
package com.elravik.framework.unity;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginXAdsTest {
	private static final String GAME = "AdsTestGame";

	@Before
	public void init() {
		// queryPoints is expected to report this property's value, 100, as the starting balance.
		System.setProperty("elravik.points", "100");
		PluginXTest.init("key");
		PluginXAds.registerActionResultCallback(GAME);
	}

	@After
	public void release() {
		PluginXAds.unRegisterActionResultCallback(GAME);
		System.clearProperty("elravik.points");
		PluginX.release();
	}

	@Test
	public void showAndHideABannerAndAnUnknownType() {
		PluginXAds.showAds(0);
		PluginXAds.hideAds(0);
		// Ad type 4 is expected to report onAdsUnkownError with the type as its message, not
		// onAdsShown.
		PluginXAds.showAds(4);
		assertEquals(Arrays.asList(GAME + ".onAdsShown: 0", GAME + ".onAdsDismissed: 0",
				GAME + ".onAdsUnkownError: 4"), UnityMessages.sent());
	}

	@Test
	public void spendWithinTheBalanceAndAboveIt() {
		assertEquals(100f, PluginXAds.queryPoints(), 0f);
		PluginXAds.spendPoints(30);
		// Spending 30 of 100 leaves 70, so the next 71 exceeds the balance. It is expected to fail
		// and leave 70, and both messages carry the remaining balance.
		PluginXAds.spendPoints(71);
		assertEquals(70f, PluginXAds.queryPoints(), 0f);
		assertEquals(Arrays.asList(GAME + ".onAdsPointsSpendSuccess: 70",
				GAME + ".onAdsPointsSpendFailed: 70"), UnityMessages.sent());
	}

	@Test
	public void eachCodeReachesItsOwnMethodAndOthersTheCatchAll() {
		String[] methods = { "onAdsReceived", "onAdsShown", "onAdsDismissed",
				"onAdsPointsSpendSuccess", "onAdsPointsSpendFailed", "onAdsNetworkError",
				"onAdsUnkownError", "onAdsOfferWallOnPointsChanged", "onAdsActionResult",
				"onAdsActionResult" };
		List<String> expected = new ArrayList<String>();
		for (int code = 0; code < methods.length; code++) {
			// Codes 0 to 7 each expect their own method, while 8 and 9 both expect
			// onAdsActionResult.
			PluginXAds.adsResultCallback(code, "m" + code);
			expected.add(GAME + "." + methods[code] + ": m" + code);
		}
		assertEquals(expected, UnityMessages.sent());
	}
}
