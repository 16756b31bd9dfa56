/*
 * Checks PluginXUser login and logout driven by the elravik.account property, the mapping of every
 * result code to a Unity method, and that results go once to each name registered with this bridge
 * only. Each test initialises and registers GAME first. Afterwards it unregisters both names,
 * clears the account property and releases, so a leftover account or registration can't change
 * other tests.
 */
package com.elravik.framework.unity;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginXUserTest {
	private static final String GAME = "UserTestGame";
	/**
	 * The name that PluginXSocialTest registers, used here with PluginXSocial to show that user
	 * results never reach a name registered only with another bridge.
	 */
	private static final String OTHER = "SocialTestGame";

	@Before
	public void init() {
		PluginXTest.init("key");
		PluginXUser.registerActionResultCallback(GAME);
	}

	@After
	public void release() {
		PluginXUser.unRegisterActionResultCallback(GAME);
		PluginXSocial.unRegisterActionResultCallback(OTHER);
		System.clearProperty("elravik.account");
		PluginX.release();
	}

	@Test
	public void loginGetUserIdAndLogout() {
		// login is expected to sign this account in and report it as the message.
		System.setProperty("elravik.account", "player-1");
		PluginXUser.login();
		assertEquals("player-1", PluginXUser.getUserID());
		// The first logout reports the account that left and empties the user id. The second, with
		// nobody signed in, is expected to fail with that reason.
		PluginXUser.callFunction("logout");
		assertEquals("", PluginXUser.getUserID());
		PluginXUser.callFunction("logout");
		assertEquals(Arrays.asList(GAME + ".onUserLoginSuccess: player-1", GAME + ".onUserLogoutSuccess: player-1",
				GAME + ".onUserLogoutFailed: nobody is signed in"), UnityMessages.sent());
	}

	@Test
	public void loginWithoutAccountIsCancelled() {
		// Without the property, login is expected to cancel with an empty message and leave the id
		// empty.
		PluginXUser.login();
		assertEquals(Collections.singletonList(GAME + ".onUserLoginCancel: "), UnityMessages.sent());
		assertEquals("", PluginXUser.getUserID());
	}

	@Test
	public void eachCodeReachesItsOwnMethodAndOthersTheCatchAll() {
		String[] methods = { "onUserPluginXInitSuccess", "onUserPluginXInitFailed",
				"onUserLoginSuccess", "onUserLoginNetworkError", "onUserLoginNoNeed",
				"onUserLoginFailed", "onUserLoginCancel", "onUserLogoutSuccess", "onUserLogoutFailed",
				"onUserPlatformEnter", "onUserPlatformBack", "onUserPausePage", "onUserExitPage",
				"onUserAntiAddictionQuery", "onUserRealnameRegister", "onUserAccountSwitchSuccess",
				"onUserAccountSwitchFail" };
		List<String> expected = new ArrayList<String>();
		for (int code = 0; code < methods.length; code++) {
			// Codes 0 to 16 each expect their own method in array order, while 17 and -1 below
			// fall to onUserActionResult.
			PluginXUser.actionResultCallback(code, "m" + code);
			expected.add(GAME + "." + methods[code] + ": m" + code);
		}
		PluginXUser.actionResultCallback(17, "m17");
		PluginXUser.actionResultCallback(-1, "m-1");
		expected.add(GAME + ".onUserActionResult: m17");
		expected.add(GAME + ".onUserActionResult: m-1");
		assertEquals(expected, UnityMessages.sent());
	}

	@Test
	public void resultsGoOnceToEachNameRegisteredWithThisBridge() {
		// GAME is already registered by init, and the single-message assert below requires a
		// second registration not to deliver twice.
		PluginXUser.registerActionResultCallback(GAME);
		PluginXSocial.registerActionResultCallback(OTHER);
		// Unregistering an unknown name is expected to do nothing and not throw.
		PluginXUser.unRegisterActionResultCallback("NeverRegistered");
		PluginXUser.actionResultCallback(2, "once");
		assertEquals(Collections.singletonList(GAME + ".onUserLoginSuccess: once"), UnityMessages.sent());
		PluginXUser.unRegisterActionResultCallback(GAME);
		// With GAME unregistered, code 2 reaches nobody, so the list still holds only the first
		// message.
		PluginXUser.actionResultCallback(2, "none");
		assertEquals(1, UnityMessages.sent().size());
	}
}
