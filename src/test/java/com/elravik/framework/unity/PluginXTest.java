/*
 * Checks PluginX's lifecycle: getPluginXUser works only while the system is initialised, init
 * reports success or failure to registered user callbacks, and channel id and custom parameter
 * come from properties. It also holds the init helper every other test class calls, so changing
 * that helper changes all their setups.
 */
package com.elravik.framework.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginXTest {
	private static final String GAME = "PluginXTestGame";

	@After
	public void unregister() {
		PluginXUser.unRegisterActionResultCallback(GAME);
	}

	/**
	 * Only the app key varies between callers; the secret, private key and login host are always
	 * the same.
	 */
	static void init(String appKey) {
		PluginX.initPluginSystem(RuntimeEnvironment.getApplication(), appKey, "secret", "private",
				"login.example");
	}

	/**
	 * The check passes only on a RuntimeException, or a subclass, carrying exactly this message.
	 */
	private static void assertNotInited() {
		try {
			PluginX.getPluginXUser();
			fail("getPluginXUser should throw");
		} catch (RuntimeException e) {
			assertEquals("Please call initPluginSystem first", e.getMessage());
		}
	}

	@Test
	public void getPluginXUserOnlyBetweenInitAndRelease() {
		// Releases first because this class's @After never releases, so a test here may leave the
		// system initialised. Release is also expected to work when nothing is initialised.
		PluginX.release();
		assertNotInited();
		init("key");
		PluginXUser user = PluginX.getPluginXUser();
		assertNotNull(user);
		PluginX.release();
		assertNotInited();
		init("key");
		// The same user object comes back after release and re-init, so release clears the
		// initialised state but keeps the instance.
		assertSame(user, PluginX.getPluginXUser());
	}

	@Test
	public void initReportsSuccessWithTheAppKeyAndFailureForAnEmptyOne() {
		PluginXUser.registerActionResultCallback(GAME);
		init("key");
		// Initialising again without a release in between, an empty key is expected to report
		// onUserPluginXInitFailed with the reason text.
		init("");
		assertEquals(Arrays.asList(GAME + ".onUserPluginXInitSuccess: key",
				GAME + ".onUserPluginXInitFailed: appKey is empty"), UnityMessages.sent());
	}

	@Test
	public void channelIdAndCustomParamAreTheOnesSet() {
		// Cleared in finally so the values can't leak into later tests even if an assertion fails.
		System.setProperty("elravik.channelId", "channel-7");
		System.setProperty("elravik.customParam", "param-x");
		try {
			init("key");
			assertEquals("channel-7", PluginX.getChannelId());
			assertEquals("param-x", PluginX.getCustomParam());
		} finally {
			System.clearProperty("elravik.channelId");
			System.clearProperty("elravik.customParam");
		}
	}

	@Test
	public void toolBarPlaceFromGivesEachPlaceAndUnknownOtherwise() {
		// Places 1 to 6 map to themselves, while 0, 7 and -1 all give the shared kUnkown constant.
		for (int place = 1; place <= 6; place++) {
			assertEquals(place, ToolBarPlaceEnum.from(place).getPlace());
		}
		for (int other : new int[] { 0, 7, -1 }) {
			assertSame(ToolBarPlaceEnum.kUnkown, ToolBarPlaceEnum.from(other));
		}
	}
}
