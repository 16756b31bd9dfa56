/*
 * Bridges Unity scripts and a native social plugin. The static entry points lazily create one
 * shared instance and pass each request to a matching native method. Results flow the other way:
 * socialResultCallback turns a numeric result code into a Unity method name and sends it, with its
 * message, to every registered GameObject. GameObjects must be registered before a result arrives,
 * because a result that arrives while none are registered goes to nobody.
 */
package com.elravik.framework.unity;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public class PluginXSocial {
	private static PluginXSocial _instance;
	/**
	 * Names of the Unity GameObjects that receive result messages. Because this is a set,
	 * registering a name twice stores it once, and a single unregister then removes it. Iteration
	 * order, and so delivery order, is not defined.
	 */
	private HashSet<String> mGameObjects;
	
	
	/**
	 * Method names called on listening GameObjects through UnitySendMessage, so receiving scripts
	 * must declare methods with exactly these names.
	 */
	private static final String PLUGINX_SOCIAL_SCORE_SUBMIT_SUCCESS = "onScoreSubmitSuccess";
	private static final String PLUGINX_SOCIAL_SCORE_SUBMIT_FAILED = "onScoreSubmitFailed";
	private static final String PLUGINX_SOCIAL_ACH_UNLOCK_SUCCESS = "onAchUnlockSuccess";
	private static final String PLUGINX_SOCIAL_ACH_UNLOCK_FAILED = "onAchUnlockFailed";
	private static final String PLUGINX_SOCIAL_ACTION_RESULT = "onSocialActionResult";
	
	/**
	 * Numeric result codes that arrive through socialResultCallback; from() maps an int back to
	 * its constant.
	 */
	enum SocialResultEnum {
		kScoreSubmitSuccess(1),
		kScoreSubmitFailed(2),
		kAchUnlockSuccess(3),
		kAchUnlockFailed(4),
		kUnkown(-1);
		
		private int resultCode;
		
		private SocialResultEnum(int code) {
			resultCode = code;
		}
		
		public int getResultCode() {
			return resultCode;
		}
		
		/**
		 * For example, from(3) returns kAchUnlockSuccess, while 0, 5 or any negative code
		 * (including kUnkown's own -1) falls to the default and returns kUnkown.
		 */
		public static SocialResultEnum from(int code) {
			switch(code) {
			case 1:
				return kScoreSubmitSuccess;
			case 2:
				return kScoreSubmitFailed;
			case 3:
				return kAchUnlockSuccess;
			case 4:
				return kAchUnlockFailed;
			default:
				return kUnkown;
			}
		}
		
	};
	
	private PluginXSocial() {
		// The 10 is only an initial capacity; the set grows as more names are registered.
		mGameObjects = new HashSet<String>(10);
	}
	
	/**
	 * Created on the first call from any static entry point, so every caller shares the one
	 * registered-GameObject set held by this instance.
	 */
	static PluginXSocial instance() {
		if (_instance == null) {
			_instance = new PluginXSocial();
		}
		return _instance;
	}

	public static void submitScore(String leadboardID, long score) {
		instance()._submitScore(leadboardID, score);
	}
	
	public static void showLeaderboard(String leadboardID) {
		instance()._showLeaderboard(leadboardID);
	}
	
	public static void unlockAchievement(Map<String, String> achInfo) {
		instance()._unlockAchievement(achInfo);
	}
	
	public static void showAchievements() {
		instance()._showAchievements();
	}
	
	public static String getPluginName() {
		return instance()._getPluginName();
	}
	
	public static String getPluginVersion() {
		return instance()._getPluginVersion();
	}
	
	public static String getSDKVersion() {
		return instance()._getSDKVersion();
	}
	
	public static void setDebugMode(boolean bDebug) {
		instance()._setDebugMode(bDebug);
	}
	
	/**
	 * Sends only a function name to the native side; the overload below adds an argument list,
	 * passed through unchanged.
	 */
	public static void callFunction(String function) {
		instance()._callFunction(function);
	}
	
	public static void callFunction(String function, ArrayList argus) {
		instance()._callFunction(function, argus);
	}
	
	/**
	 * Adds a listener name; only names added here receive results from socialResultCallback.
	 */
	public static void registerActionResultCallback(String gameObjectName) {
		instance()._registerActionResultCallback(gameObjectName);
	}
	
	public static void unRegisterActionResultCallback(String gameObjectName) {
		instance()._unRegisterActionResultCallback(gameObjectName);
	}
	
	/**
	 * Takes a result code and message and turns them into a Unity message; it has no return value
	 * and reports nothing back to the caller.
	 */
	public static void socialResultCallback(int code, String msg) {
		instance()._socialResultCallback(code, msg);
	}
	
	/**
	 * Example: code 2 maps to kScoreSubmitFailed, so every registered GameObject gets
	 * onScoreSubmitFailed(msg). Code 9 maps to kUnkown and falls to the default, so it is still
	 * delivered, as onSocialActionResult.
	 */
	private void _socialResultCallback(int code, String msg) {
		String sendCallback = null;
		SocialResultEnum result = SocialResultEnum.from(code);
		switch(result) {
		case kScoreSubmitSuccess:
			sendCallback = PLUGINX_SOCIAL_SCORE_SUBMIT_SUCCESS;
			break;
		case kScoreSubmitFailed:
			sendCallback = PLUGINX_SOCIAL_SCORE_SUBMIT_FAILED;
			break;
		case kAchUnlockSuccess:
			sendCallback = PLUGINX_SOCIAL_ACH_UNLOCK_SUCCESS;
			break;
		case kAchUnlockFailed:
			sendCallback = PLUGINX_SOCIAL_ACH_UNLOCK_FAILED;
			break;
		default:
			sendCallback = PLUGINX_SOCIAL_ACTION_RESULT;
			break;
		}
		
		sendMessageToTarget(sendCallback, msg);
	}
	
	public String _getPluginName() {
		return nativeGetPluginName();
	}
	
	public String _getPluginVersion() {
		return nativeGetPluginVersion();
	}
	
	public String _getSDKVersion() {
		return nativeGetSDKVersion();
	}
	
	public void _setDebugMode(boolean bDebug) {
		nativeSetDebugMode(bDebug);
	}
	
	private void _callFunction(String function) {
		nativeCallFunction(function);
	}
	
	private void _callFunction(String function, ArrayList argus) {
		nativeCallFunctionWithParam(function, argus);
	}
	
	private void _submitScore(String leadboardID, long score) {
		nativeSubmitScore(leadboardID, score);
	}
	
	private void _showLeaderboard(String leadboardID) {
		nativeShowLeaderboard(leadboardID);
	}
	
	private void _showAchievements() {
		nativeShowAchievements();
	}
	
	private void _unlockAchievement(Map<String, String> achInfo) {
		nativeUnlockAchievement(achInfo);
	}
	
	/**
	 * Sends the same method name and message to each registered GameObject in turn; with an empty
	 * set the loop runs zero times and the result is discarded.
	 */
	private void sendMessageToTarget(String methodName, String msg) {
		for (String gameObjectName : mGameObjects) {
			UnityPlayer.UnitySendMessage(gameObjectName, methodName, msg);
		}
	}
	
	private void _registerActionResultCallback(String gameObjectName) {
		mGameObjects.add(gameObjectName);
	}
	
	private void _unRegisterActionResultCallback(String gameObjectName) {
		mGameObjects.remove(gameObjectName);
	}
	
	/**
	 * These static native methods get their bodies from a native library through JNI, so that
	 * library must be loaded before the first call or the JVM throws UnsatisfiedLinkError.
	 */
	private static native void nativeCallFunction(String function);
	
	private static native void nativeCallFunctionWithParam(String function, ArrayList argus);
	
	private static native String nativeGetPluginName();
	
	private static native String nativeGetPluginVersion();
	
	private static native String nativeGetSDKVersion();

	private static native void nativeSetDebugMode(boolean bDebug);
	
	private static native void nativeShowAchievements();
	
	private static native void nativeShowLeaderboard(String boardID);
	
	private static native void nativeSubmitScore(String boardID, long score);
	
	private static native void nativeUnlockAchievement(Map<String, String> achInfo);
	
}
