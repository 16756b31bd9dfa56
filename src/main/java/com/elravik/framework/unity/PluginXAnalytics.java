/*
 * Exposes an analytics plugin to Unity as static methods backed by one lazily created instance.
 * Each static call goes to a matching instance method and then to a native method with its
 * arguments unchanged. This covers sessions, error and event logging, timed events, the
 * uncaught-exception capture switch, plugin info and generic function calls. The Java side keeps
 * no analytics state; its only field is the set of Unity game object names that can be added or
 * removed for message delivery through UnitySendMessage.
 */
package com.elravik.framework.unity;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

/**
 * 这个类定义了Analytics的通用接口.
 */
public class PluginXAnalytics {

    private static PluginXAnalytics _instance;

    /**
     * A set, so a name registered twice appears once. 10 is the initial capacity only.
     */
    private HashSet<String> mGameObjects = new HashSet<String>(10);

    private PluginXAnalytics() {
    }

    static PluginXAnalytics instance() {
        if (_instance == null) {
            _instance = new PluginXAnalytics();
        }
        return _instance;
    }

    public static void startSession() {
        instance()._startSession();
    }

    public static void stopSession() {
        instance()._stopSession();
    }

    /**
     * The long is forwarded unchanged; no range or unit check is done here.
     */
    public static void setSessionContinueMillis(long sessionContinueMillis) {
        instance()._setSessionContinueMillis(sessionContinueMillis);
    }

    public static void logError(String errorId, String message) {
        instance()._logError(errorId, message);
    }

    /**
     * The map reference goes to native code as it is, with no copy taken; a null map or eventId is
     * not checked on this side.
     */
    public static void logEvent(String eventId, Map<String, String> paramMap) {
        instance()._logEvent(eventId, paramMap);
    }

    /**
     * Begin and end are separate native calls keyed only by eventId. The Java side records
     * nothing, so any pairing of begin with end happens in native code.
     */
    public static void logTimedEventBegin(String eventId) {
        instance()._logTimedEventBegin(eventId);
    }

    public static void logTimedEventEnd(String eventId) {
        instance()._logTimedEventEnd(eventId);
    }

    /**
     * 设置是否允许捕获程序未捕获的异常
     *
     * @param enabled
     *            true允许；false禁止
     */
    public static void setCaptureUncaughtException(boolean enabled) {
        instance()._setCaptureUncaughtException(enabled);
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

    public static void setDebugMode(boolean debug) {
        instance()._setDebugMode(debug);
    }

    public static void callFunction(String functionName) {
        instance()._callFunction(functionName);
    }

    public static void callFunction(String functionName, ArrayList params) {
        instance()._callFunction(functionName, params);
    }

    public static void registerActionResultCallback(String gameObjectName) {
        instance()._registerActionResultCallback(gameObjectName);
    }

    public static void unRegisterActionResultCallback(String gameObjectName) {
        instance()._unRegisterActionResultCallback(gameObjectName);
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

    public void _setDebugMode(boolean debug) {
        nativeSetDebugMode(debug);
    }

    private void _callFunction(String functionName) {
        nativeCallFunction(functionName);
    }

    private void _callFunction(String functionName, ArrayList params) {
        nativeCallFunctionWithParam(functionName, params);
    }

    /**
     * Sends the same method and msg to every registered game object, in unspecified HashSet order.
     * With none registered, it sends nothing.
     */
    private void sendMessageToTarget(String method, String msg) {
        for (String gameObjectName : mGameObjects) {
            UnityPlayer.UnitySendMessage(gameObjectName, method, msg);
        }
    }

    public void _startSession() {
        nativeStartSession();
    }

    public void _stopSession() {
        nativeStopSession();
    }

    public void _setSessionContinueMillis(long sessionContinueMillis) {
        nativeSetSessionContinueMillis(sessionContinueMillis);
    }

    public void _logError(String errorId, String message) {
        nativeLogError(errorId, message);
    }

    public void _logEvent(String eventId, Map<String, String> paramMap) {
        nativeLogEvent(eventId, paramMap);
    }

    public void _logTimedEventBegin(String eventId) {
        nativeLogTimedEventBegin(eventId);
    }

    public void _logTimedEventEnd(String eventId) {
        nativeLogTimedEventEnd(eventId);
    }

    public void _setCaptureUncaughtException(boolean enabled) {
        nativeSetCaptureUncaughtException(enabled);
    }

    /**
     * A duplicate add, or a remove of an absent name, leaves the set unchanged.
     */
    private void _registerActionResultCallback(String gameObjectName) {
        mGameObjects.add(gameObjectName);
    }

    private void _unRegisterActionResultCallback(String gameObjectName) {
        mGameObjects.remove(gameObjectName);
    }

    /**
     * Like the Ads bridge, this class loads no library itself; these natives resolve only after a
     * providing library is loaded.
     */
    private static native void nativeStartSession();

    private static native void nativeStopSession();

    private static native void nativeSetSessionContinueMillis(
            long sessionContinueMillis);

    private static native void nativeLogError(String errorId, String message);

    private static native void nativeLogEvent(String eventId,
            Map<String, String> paramMap);

    private static native void nativeLogTimedEventBegin(String eventId);

    private static native void nativeLogTimedEventEnd(String eventId);

    private static native void nativeSetCaptureUncaughtException(boolean enabled);

    private static native String nativeGetPluginVersion();

    private static native String nativeGetPluginName();

    private static native String nativeGetSDKVersion();

    private static native void nativeSetDebugMode(boolean debug);

    private static native void nativeCallFunction(String name);

    private static native void nativeCallFunctionWithParam(String name,
            ArrayList params);
}
