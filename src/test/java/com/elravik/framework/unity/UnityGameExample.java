package com.elravik.framework.unity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity game's part in one short session: run it with
 * mvn -B -q test -Dtest=UnityGameExample -Delravik.channelId=... -Delravik.customParam=...
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
	private static final String GAME = "GameManager";

	@Test
	public void playOneSession() {
		ShadowLog.stream = System.out;
		PluginXUser.registerActionResultCallback(GAME);
		PluginX.initPluginSystem(RuntimeEnvironment.getApplication(), "example-app-key",
				"example-secret", "example-private-key", "login.example");
		System.out.println("channel id: " + PluginX.getChannelId());
		System.out.println("custom param: " + PluginX.getCustomParam());

		PluginX.release();
	}
}
