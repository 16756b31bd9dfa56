/*
 * Walks one session through every bridge in the order a game would use them: register callbacks,
 * initialise, then run user, social, ads and analytics calls, log out and release. It asserts
 * nothing, and its output is the printed values plus every captured log line, Unity messages
 * included. The -D properties choose the channel id, custom parameter, signed-in account and point
 * balance.
 */
package com.elravik.framework.unity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity game's part in one short session: run it with
 * mvn -B -q test -Dtest=UnityGameExample -Delravik.channelId=... -Delravik.customParam=...
 * -Delravik.account=... -Delravik.points=...
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
	private static final String GAME = "GameManager";

	@Test
	public void playOneSession() {
		// Sends Robolectric's captured log lines to standard output, so Unity messages and
		// analytics lines appear as the session runs.
		ShadowLog.stream = System.out;
		// Registering before initPluginSystem lets GAME receive the init result as well. The same
		// name is registered with three bridges, and each bridge delivers only its own results to
		// it.
		PluginXUser.registerActionResultCallback(GAME);
		PluginXSocial.registerActionResultCallback(GAME);
		PluginXAds.registerActionResultCallback(GAME);
		PluginX.initPluginSystem(RuntimeEnvironment.getApplication(), "example-app-key",
				"example-secret", "example-private-key", "login.example");
		System.out.println("channel id: " + PluginX.getChannelId());
		System.out.println("custom param: " + PluginX.getCustomParam());

		PluginXUser.login();
		// Without -Delravik.account, login is expected to cancel and this prints an empty id.
		System.out.println("user id: " + PluginXUser.getUserID());
		PluginXSocial.submitScore("weekly-high-scores", 4200L);
		Map<String, String> achievement = new HashMap<String, String>();
		achievement.put("id", "first-win");
		PluginXSocial.unlockAchievement(achievement);

		PluginXAds.showAds(0);
		PluginXAds.hideAds(0);
		System.out.println("points: " + PluginXAds.queryPoints());
		// Spending 10 is expected to fail when the balance from -Delravik.points is below 10.
		PluginXAds.spendPoints(10);

		PluginXAnalytics.startSession();
		Map<String, String> params = new HashMap<String, String>();
		params.put("level", "2");
		PluginXAnalytics.logEvent("level_complete", params);
		PluginXAnalytics.logTimedEventBegin("boss_fight");
		PluginXAnalytics.logTimedEventEnd("boss_fight");
		PluginXAnalytics.logError("save_failed", "disk full");
		PluginXAnalytics.stopSession();

		PluginXUser.callFunction("logout");

		PluginX.release();
	}
}
