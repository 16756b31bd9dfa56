/*
 * Gives Unity callers a static entry point that starts and stops the native plugin system and
 * reads its channel id and custom parameter. initPluginSystem prepares PluginWrapper with the
 * Context, passes the four credential strings to nativeInit, loads the plugins, then sets the init
 * flag. getPluginXUser checks that flag and throws until init has run. getChannelId and
 * getCustomParam go straight to native code without checking it. release unloads the plugins and
 * clears the flag.
 */
package com.elravik.framework.unity;

import android.content.Context;
import android.util.Log;

import com.elravik.framework.PluginWrapper;

/**
 * 这个类负责初始化PluginX系统.
 */
public final class PluginX {
	private static final String TAG = "PluginX";

	/**
	 * Created on first use by instance(), and every static method goes through it. The elravik
	 * native library is loaded in the static block when the class loads, before any of these
	 * methods run.
	 */
	private static PluginX _instance;

	private PluginXUser _pluginXUser;

	/**
	 * Set only after nativeInit and nativeLoadPlugins both return, so an exception partway through
	 * init leaves it false.
	 */
	private boolean isPluginXSystemInited = false;

	private PluginX() {
	}

	private static PluginX instance() {
		if (_instance == null) {
			_instance = new PluginX();
		}
		return _instance;
	}

	public static void initPluginSystem(Context ctx, String appKey,
			String appSecret, String privateKey, String authLoginServer) {
		instance()._initPluginSystem(ctx, appKey, appSecret, privateKey,
				authLoginServer);
	}

	public static void release() {
		instance()._release();
	}

	public static String getChannelId() {
		return instance()._getChannelId();
	}
	
	public static String getCustomParam() {
		return instance()._getCustomParam();
	}

	public static PluginXUser getPluginXUser() {
		return instance()._getPluginXUser();
	}

	private void _initPluginSystem(Context ctx, String appKey, String appSecret,
			String privateKey, String authLoginServer) {
		Log.d(TAG, "initPluginSystem...");
		// The order is wrapper first, then native init, then plugin loading.
		PluginWrapper.init(ctx);

		nativeInit(appKey, appSecret, privateKey, authLoginServer);
		nativeLoadPlugins();
		isPluginXSystemInited = true;
	}

	private void _release() {
		nativeUnLoadPlugins();
		isPluginXSystemInited = false;
	}

	/**
	 * The cached PluginXUser is kept across release(), but the check still throws after release
	 * until init runs again; a later init returns the same object.
	 */
	private PluginXUser _getPluginXUser() {
		checkPluginXSystemInited();
		if (_pluginXUser == null) {
			_pluginXUser = PluginXUser.instance();
		}
		return _pluginXUser;
	}

	/**
	 * No init check here: the call reaches native code whether or not initPluginSystem has run.
	 */
	private String _getChannelId() {
		return nativeGetChannelId();
	}
	
	private String _getCustomParam() {
		return nativeGetCustomParam();
	}

	private void checkPluginXSystemInited() {
		if (!isPluginXSystemInited) {
			throw new RuntimeException("Please call initPluginSystem first");
		}
	}

	static {
		// 在类加载的时候就加载elravik库.
		System.loadLibrary("elravik");
	}

	private static native void nativeLoadPlugins();

	private static native void nativeInit(String appkey, String appSecret,
			String privateKey, String oauthLoginServer);

	private static native void nativeUnLoadPlugins();

	private static native String nativeGetChannelId();
	
	private static native String nativeGetCustomParam();
}
