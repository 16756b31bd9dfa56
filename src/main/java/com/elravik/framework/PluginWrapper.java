/*
 * Keeps a single Context in a static field, and each init call replaces it. The private
 * constructor means the class is never instantiated.
 */
package com.elravik.framework;

import android.content.Context;

/**
 * Holds the game's Context for the native framework, which reads it from here through JNI.
 */
public final class PluginWrapper {
	private static Context sContext;

	private PluginWrapper() {
	}

	public static void init(Context ctx) {
		sContext = ctx;
	}
}
