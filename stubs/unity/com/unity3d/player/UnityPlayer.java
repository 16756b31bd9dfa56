/*
 * Each call writes one info log line and nothing more.
 */
package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer, which a Unity build brings: it only writes each message to
 * the log, tag "Unity", instead of calling the GameObject's script.
 */
public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
