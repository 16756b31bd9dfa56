/*
 * Connects Unity scripts to a native user/account plugin through one lazily created shared
 * instance. Each static method forwards a request, such as login, a user ID query, a feature check
 * or a named function call, to a matching native method, and returns the native result where there
 * is one. Results come back through actionResultCallback: the numeric code is mapped to one of
 * seventeen Unity method names, or to a generic fallback, and sent with its message to every
 * registered GameObject. Listeners must be registered before results arrive, or those results are
 * lost.
 */
package com.elravik.framework.unity;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class PluginXUser {
	private static PluginXUser _instance;
	/**
	 * Names of the GameObjects that receive user action results. A name can be held only once, so
	 * a duplicate registration changes nothing, and delivery order across names is not defined.
	 */
	private HashSet<String> mGameObjects;
	
	private static final String TAG = "PluginXUser";
	
	/**
	 * Unity method names sent to listening GameObjects; receiving scripts must declare methods
	 * with these exact names to be called.
	 */
	private static final String PLUGINX_INIT_SUCCESS = "onUserPluginXInitSuccess";
	private static final String PLUGINX_INIT_FAILED = "onUserPluginXInitFailed";
	private static final String PLUGINX_LOGIN_SUCCESS = "onUserLoginSuccess";
	private static final String PLUGINX_LOGIN_NETWORK_ERROR = "onUserLoginNetworkError";
	private static final String PLUGINX_LOGIN_NO_NEED = "onUserLoginNoNeed";
	private static final String PLUGINX_LOGIN_FAIELD = "onUserLoginFailed";
	private static final String PLUGINX_LOGIN_CANCEL = "onUserLoginCancel";
	private static final String PLUGINX_LOGOUT_SUCCESS = "onUserLogoutSuccess";
	private static final String PLUGINX_LOGOUT_FAILED = "onUserLogoutFailed";
	private static final String PLUGINX_PLATFORM_ENTER = "onUserPlatformEnter";
	private static final String PLUGINX_PLATFORM_BACK = "onUserPlatformBack";
	private static final String PLUGINX_PAUSE_PAGE = "onUserPausePage";
	private static final String PLUGINX_EXIT_PAGE = "onUserExitPage";
	private static final String PLUGINX_ANTIADDICTION_QUERY = "onUserAntiAddictionQuery";
	private static final String PLUGINX_REALNAME_REGISTER = "onUserRealnameRegister";
	private static final String PLUGINX_ACCOUNT_SWITCH_SUCCESS = "onUserAccountSwitchSuccess";
	private static final String PLUGINX_ACCOUNT_SWITCH_FAIL = "onUserAccountSwitchFail";
	private static final String PLUGINX_ACTION_RESULT = "onUserActionResult";
	
	
	/**
	 * Unlike the social codes, numbering here starts at 0, so 0 means init success rather than
	 * unknown.
	 */
	enum UserActionResultEnum {
		kInitSuccess(0),
		kInitFail(1),
		kLoginSuccess(2),
		kLoginNetworkError(3),
		kLoginNoNeed(4),
		kLoginFail(5),
		kLoginCancel(6),
		kLogoutSuccess(7),
		kLogoutFail(8),
		kPlatformEnter(9),
		kPlatformBack(10),
		kPausePage(11),
		kExitPage(12),
		kAntiAddictionQuery(13),
		kRealNameRegister(14),
		kAccountSwitchSuccess(15),
		kAccountSwitchFail(16),
		kUnkown(-1);
		
		private int resultCode;
		
		private UserActionResultEnum(int code) {
			resultCode = code;
		}
		
		/**
		 * For example, from(9) returns kPlatformEnter, while 17, -1 or any other unlisted code
		 * falls to the default and returns kUnkown.
		 */
		public static UserActionResultEnum from(int code) {
			switch(code) {
			case 0:
				return kInitSuccess;
			case 1:
				return kInitFail;
			case 2:
				return kLoginSuccess;
			case 3:
				return kLoginNetworkError;
			case 4:
				return kLoginNoNeed;
			case 5:
				return kLoginFail;
			case 6:
				return kLoginCancel;
			case 7:
				return kLogoutSuccess;
			case 8:
				return kLogoutFail;
			case 9:
				return kPlatformEnter;
			case 10:
				return kPlatformBack;
			case 11:
				return kPausePage;
			case 12:
				return kExitPage;
			case 13:
				return kAntiAddictionQuery;
			case 14:
				return kRealNameRegister;
			case 15:
				return kAccountSwitchSuccess;
			case 16:
				return kAccountSwitchFail;
			default:
				return kUnkown;
			}
		}
		
		public int getResultCode() {
			return resultCode;
		}
	};
	
	private PluginXUser() {
		mGameObjects = new HashSet<String>(10);
	}
	
	/**
	 * Every static entry point goes through this accessor, so all callers share the same listener
	 * set.
	 */
	static PluginXUser instance() {
		if (_instance == null) {
			_instance = new PluginXUser();
		}
		return _instance;
	}
	
	public static void login() {
		instance()._login();
	}
	
	public static String getUserID() {
		return instance()._getUserID();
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
	 * Returns whatever the native side reports for the given function name; the Java side keeps no
	 * list of its own.
	 */
	public static boolean isSupportFunction(String function) {
		return instance()._isSupportFunction(function);
	}
		
	public static void callFunction(String function) {
		instance()._callFunction(function);
	}

	/**
	 * Which overload runs is fixed at compile time by the static argument type: an ArrayList picks
	 * this one and a HashMap picks the next. A bare null second argument matches both, so it does
	 * not compile without a cast.
	 */
	public static void callFunction(String function, ArrayList argus) {
		instance()._callFunction(function, argus);
	}
	
	public static void callFunction(String function, HashMap<String, String> extenInfo) {
		instance()._callFunction(function, extenInfo);
	}

	/**
	 * Only names registered here receive messages from actionResultCallback; an unregister call
	 * undoes it.
	 */
	public static void registerActionResultCallback(String gameObjectName) {
		instance()._registerActionResultCallback(gameObjectName);
	}
	
	public static void unRegisterActionResultCallback(String gameObjectName) {
		instance()._unRegisterActionResultCallback(gameObjectName);
	}
	
	/**
	 * Takes a numeric result code and its message and delivers them to the registered Unity
	 * listeners; it returns nothing.
	 */
	public static void actionResultCallback(int code, String msg) {
		instance()._actionResultCallback(code, msg);
	}
	
	private void _login() {
		nativeLogin();
	}
	
	private boolean _isSupportFunction(String function) {
		return nativeIsSupportFunction(function);
	}
	
	public String _getUserID() {
		return nativeGetUserID();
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
	
	private void _callFunction(String function, HashMap<String, String> extenInfo) {
		nativeCallFunctionWithParamMap(function, extenInfo);
	}
	
	/**
	 * Example: code 5 maps to kLoginFail, so every registered GameObject gets
	 * onUserLoginFailed(msg). A code outside 0 to 16 maps to kUnkown and is still delivered, as
	 * onUserActionResult.
	 */
	private void _actionResultCallback(int code, String msg) {
		String sendAction = null;
		UserActionResultEnum result = UserActionResultEnum.from(code);
		switch(result) {
		case kInitSuccess:
			sendAction = PLUGINX_INIT_SUCCESS;
			break;
		case kInitFail:
			sendAction = PLUGINX_INIT_FAILED;
			break;
		case kLoginSuccess:
			sendAction = PLUGINX_LOGIN_SUCCESS;
			break;
		case kLoginNetworkError:
			sendAction = PLUGINX_LOGIN_NETWORK_ERROR;
			break;
		case kLoginNoNeed:
			sendAction = PLUGINX_LOGIN_NO_NEED;
			break;
		case kLoginFail:
			sendAction = PLUGINX_LOGIN_FAIELD;
			break;
		case kLoginCancel:
			sendAction = PLUGINX_LOGIN_CANCEL;
			break;
		case kLogoutSuccess:
			sendAction = PLUGINX_LOGOUT_SUCCESS;
			break;
		case kLogoutFail:
			sendAction = PLUGINX_LOGOUT_FAILED;
			break;
		case kPlatformEnter:
			sendAction = PLUGINX_PLATFORM_ENTER;
			break;
		case kPlatformBack:
			sendAction = PLUGINX_PLATFORM_BACK;
			break;
		case kPausePage:
			sendAction = PLUGINX_PAUSE_PAGE;
			break;
		case kExitPage:
			sendAction = PLUGINX_EXIT_PAGE;
			break;
		case kAntiAddictionQuery:
			sendAction = PLUGINX_ANTIADDICTION_QUERY;
			break;
		case kRealNameRegister:
			sendAction = PLUGINX_REALNAME_REGISTER;
			break;
		case kAccountSwitchSuccess:
			sendAction = PLUGINX_ACCOUNT_SWITCH_SUCCESS;
			break;
		case kAccountSwitchFail:
			sendAction = PLUGINX_ACCOUNT_SWITCH_FAIL;
			break;
		default:
			sendAction = PLUGINX_ACTION_RESULT;
			break;
		}
		
		sendMessageToTarget(sendAction, msg);
	}
	
	private void _registerActionResultCallback(String gameObjectName) {
		mGameObjects.add(gameObjectName);
	}
	
	private void _unRegisterActionResultCallback(String gameObjectName) {
		mGameObjects.remove(gameObjectName);
	}
	
	/**
	 * Sends the message to each registered name in turn; with no registered names nothing is sent
	 * and the result is dropped.
	 */
	private void sendMessageToTarget(String methodName, String msg) {
		for (String gameObjectName : mGameObjects) {
			UnityPlayer.UnitySendMessage(gameObjectName, methodName, msg);
		}
	}
	
	/**
	 * These native bodies come through JNI from a library that must already be loaded, or the
	 * first call throws UnsatisfiedLinkError.
	 */
	private static native boolean nativeIsSupportFunction(String function);
	
	private static native void nativeLogin();
	
	private static native String nativeGetUserID();
	
	private static native String nativeGetPluginName();

	private static native String nativeGetPluginVersion();

	private static native String nativeGetSDKVersion();

	private static native void nativeSetDebugMode(boolean debug);
	
	private static native void nativeCallFunction(String function);

	private static native void nativeCallFunctionWithParam(String function, ArrayList argus);
	
	private static native void nativeCallFunctionWithParamMap(String function, HashMap<String, String> extenInfo);
}
