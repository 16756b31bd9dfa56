/*
 * Checks through the Unity messages that PluginXSocial reports each score or achievement outcome,
 * and each raw result code, to the one registered game name. Each test initialises first and
 * afterwards unregisters and releases, so the name and plugin state don't leak into other tests.
 */
package com.elravik.framework.unity;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginXSocialTest {
	private static final String GAME = "SocialTestGame";

	@Before
	public void init() {
		PluginXTest.init("key");
		PluginXSocial.registerActionResultCallback(GAME);
	}

	@After
	public void release() {
		PluginXSocial.unRegisterActionResultCallback(GAME);
		PluginX.release();
	}

	@Test
	public void scoresAndAchievementsSucceedOrFail() {
		Map<String, String> achievement = new HashMap<String, String>();
		achievement.put("id", "first-win");
		PluginXSocial.submitScore("weekly", 1200L);
		// An empty leaderboard id is expected to fail with an empty message. The success above
		// carries id and score joined as weekly:1200.
		PluginXSocial.submitScore("", 5L);
		PluginXSocial.unlockAchievement(achievement);
		// An empty map and null are both expected to report onAchUnlockFailed with an empty
		// message, so unlockAchievement must accept null without throwing.
		PluginXSocial.unlockAchievement(new HashMap<String, String>());
		PluginXSocial.unlockAchievement(null);
		assertEquals(Arrays.asList(GAME + ".onScoreSubmitSuccess: weekly:1200",
				GAME + ".onScoreSubmitFailed: ", GAME + ".onAchUnlockSuccess: {id=first-win}",
				GAME + ".onAchUnlockFailed: ", GAME + ".onAchUnlockFailed: "), UnityMessages.sent());
	}

	@Test
	public void eachCodeReachesItsOwnMethodAndOthersTheCatchAll() {
		String[] methods = { "onSocialActionResult", "onScoreSubmitSuccess", "onScoreSubmitFailed",
				"onAchUnlockSuccess", "onAchUnlockFailed", "onSocialActionResult" };
		List<String> expected = new ArrayList<String>();
		for (int code = 0; code < methods.length; code++) {
			// Codes 1 to 4 expect their own methods, while 0, 5 and the -1 below all expect
			// onSocialActionResult.
			PluginXSocial.socialResultCallback(code, "m" + code);
			expected.add(GAME + "." + methods[code] + ": m" + code);
		}
		PluginXSocial.socialResultCallback(-1, "m-1");
		expected.add(GAME + ".onSocialActionResult: m-1");
		assertEquals(expected, UnityMessages.sent());
	}
}
