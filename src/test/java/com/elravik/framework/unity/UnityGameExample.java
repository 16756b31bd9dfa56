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
 * -Delravik.account=...
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
	private static final String GAME = "GameManager";

	@Test
	public void playOneSession() {
		ShadowLog.stream = System.out;
		PluginXUser.registerActionResultCallback(GAME);
		PluginXSocial.registerActionResultCallback(GAME);
		PluginX.initPluginSystem(RuntimeEnvironment.getApplication(), "example-app-key",
				"example-secret", "example-private-key", "login.example");
		System.out.println("channel id: " + PluginX.getChannelId());
		System.out.println("custom param: " + PluginX.getCustomParam());

		PluginXUser.login();
		System.out.println("user id: " + PluginXUser.getUserID());
		PluginXSocial.submitScore("weekly-high-scores", 4200L);
		Map<String, String> achievement = new HashMap<String, String>();
		achievement.put("id", "first-win");
		PluginXSocial.unlockAchievement(achievement);
		PluginXUser.callFunction("logout");

		PluginX.release();
	}
}
