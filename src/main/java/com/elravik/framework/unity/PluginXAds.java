/*
 * Bridges an ads plugin between Unity and native code through one lazily created instance. Calls
 * from Unity (show or hide ads, query or spend points, plugin info, generic function calls) are
 * passed through the static methods straight to native methods, with arguments unchanged. Results
 * come back through adsResultCallback, which turns the int code into an AdsResultEnum, picks the
 * matching Unity method name and sends it with UnitySendMessage to every game object registered
 * with registerActionResultCallback. Callbacks that arrive when nothing is registered are dropped.
 */
package com.elravik.framework.unity;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashSet;

public class PluginXAds {
    private static PluginXAds _instance;

    private static final String PLUGINX_ADS_RECEIVED = "onAdsReceived";
    private static final String PLUGINX_ADS_SHOWN = "onAdsShown";
    private static final String PLUGINX_ADS_DISMISSED = "onAdsDismissed";
    private static final String PLUGINX_ADS_OFFER_WALLON_POINTS_CHANGED = "onAdsOfferWallOnPointsChanged";
    private static final String PLUGINX_ADS_POINTS_SPEND_SUCCESS = "onAdsPointsSpendSuccess";
    private static final String PLUGINX_ADS_POINTS_SPEND_FAILED = "onAdsPointsSpendFailed";
    private static final String PLUGINX_ADS_NETWORK_ERROR = "onAdsNetworkError";
    private static final String PLUGINX_ADS_UNKNOWN_ERROR = "onAdsUnkownError";
    private static final String PLUGINX_ADS_ACTION_RESULT = "onAdsActionResult";

    /**
     * Names of the Unity game objects that receive result callbacks. Being a set, registering the
     * same name twice keeps one entry, so that object gets each message once. The 10 is only the
     * initial capacity, not a limit.
     */
    private HashSet<String> mGameObjects = new HashSet<String>(10);

    /**
     * Ad kinds with codes 0 to 3, plus kUnkown with code 4 for anything else.
     */
    enum AdsTypeEnum {
        AD_TYPE_BANNER(0), AD_TYPE_FULLSCREEN(1), AD_TYPE_MOREAPP(
                2), AD_TYPE_OFFERWALL(3), kUnkown(4);
        private AdsTypeEnum(int code) {
            resultCode = code;
        }

        public int getResultCode() {
            return resultCode;
        }

        /**
         * Any int outside 0..3 maps to kUnkown. For example, from(7) gives kUnkown, whose
         * getResultCode() is 4, so the input value is not preserved.
         */
        public static AdsTypeEnum from(int result) {
            switch (result) {
            case 0:
                return AD_TYPE_BANNER;
            case 1:
                return AD_TYPE_FULLSCREEN;
            case 2:
                return AD_TYPE_MOREAPP;
            case 3:
                return AD_TYPE_OFFERWALL;
            default:
                break;
            }
            return kUnkown;
        }

        private int resultCode;
    }

    /**
     * Result codes 0 to 7 as sent back from native code, each mapped to a Unity method name in
     * _adsResultCallback. kUnkown carries -1.
     */
    enum AdsResultEnum {
        kAdsReceived(0), kAdsShown(1), kAdsDismissed(2), kPointsSpendSucceed(
                3), kPointsSpendFailed(4), kNetworkError(5), kUnknownError(
                6), kOfferWallOnPointsChanged(7), kUnkown(-1);

        private AdsResultEnum(int code) {
            resultCode = code;
        }

        public int getResultCode() {
            return resultCode;
        }

        /**
         * from(-1) and from(42) both fall to the default and return kUnkown, so unknown codes
         * cannot be told apart after mapping.
         */
        public static AdsResultEnum from(int result) {
            switch (result) {
            case 0:
                return kAdsReceived;
            case 1:
                return kAdsShown;
            case 2:
                return kAdsDismissed;
            case 3:
                return kPointsSpendSucceed;
            case 4:
                return kPointsSpendFailed;
            case 5:
                return kNetworkError;
            case 6:
                return kUnknownError;
            case 7:
                return kOfferWallOnPointsChanged;
            default:
                break;
            }
            return kUnkown;
        }

        private int resultCode;
    }

    private PluginXAds() {
    }

    static PluginXAds instance() {
        if (_instance == null) {
            _instance = new PluginXAds();
        }
        return _instance;
    }

    /**
     * The int goes to native code without passing through AdsTypeEnum, so a value outside 0..3
     * arrives unchanged.
     */
    public static void showAds(int ads) {
        instance()._showAds(ads);
    }

    public static void hideAds(int ads) {
        instance()._hideAds(ads);
    }

    public static float queryPoints() {
        return instance()._queryPoints();
    }

    public static void spendPoints(int points) {
        instance()._spendPoints(points);
    }

    public static boolean isSupportFunction(String feature) {
        return instance()._doesSupportFunction(feature);
    }

    /**
     * code is read as an AdsResultEnum value. msg is forwarded unchanged as the Unity message text.
     */
    public static void adsResultCallback(int code, String msg) {
        instance()._adsResultCallback(code, msg);
    }

    public static void playerGetPointsResultCallback(int points) {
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

    /**
     * The raw ArrayList reference is handed to native code as it is, with no copy or element type
     * check on this side.
     */
    public static void callFunction(String functionName, ArrayList params) {
        instance()._callFunction(functionName, params);
    }

    public static void registerActionResultCallback(String gameObjectName) {
        instance()._registerActionResultCallback(gameObjectName);
    }

    public static void unRegisterActionResultCallback(String gameObjectName) {
        instance()._unRegisterActionResultCallback(gameObjectName);
    }

    private void _showAds(int ads) {
        nativeShowAds(ads);
    }

    private void _hideAds(int ads) {
        nativeHideAds(ads);
    }

    private float _queryPoints() {
        return nativeQueryPoints();
    }

    private void _spendPoints(int points) {
        nativeSpendPoints(points);
    }

    private boolean _doesSupportFunction(String feature) {
        return nativedoesSupportFunction(feature);
    }

    /**
     * method starts as onAdsActionResult and is replaced only for the eight known codes. For
     * example, code 1 gives kAdsShown and "onAdsShown". Code 12 gives kUnkown, which hits the
     * default branch, so it is still delivered, as "onAdsActionResult".
     */
    private void _adsResultCallback(int code, String msg) {
        AdsResultEnum resultEnum = AdsResultEnum.from(code);
        String method = PLUGINX_ADS_ACTION_RESULT;
        switch (resultEnum) {
        case kAdsReceived:
            method = PLUGINX_ADS_RECEIVED;
            break;
        case kAdsShown:
            method = PLUGINX_ADS_SHOWN;
            break;
        case kAdsDismissed:
            method = PLUGINX_ADS_DISMISSED;
            break;
        case kPointsSpendSucceed:
            method = PLUGINX_ADS_POINTS_SPEND_SUCCESS;
            break;
        case kPointsSpendFailed:
            method = PLUGINX_ADS_POINTS_SPEND_FAILED;
            break;
        case kNetworkError:
            method = PLUGINX_ADS_NETWORK_ERROR;
            break;
        case kUnknownError:
            method = PLUGINX_ADS_UNKNOWN_ERROR;
            break;
        case kOfferWallOnPointsChanged:
            method = PLUGINX_ADS_OFFER_WALLON_POINTS_CHANGED;
            break;
        default:
            break;
        }
        // Delivered with no queuing. If no game object is registered at this moment, the result is
        // lost.
        sendMessageToTarget(method, msg);
    }

    private void _playerGetPointsResultCallback(int points) {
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
     * Every registered object gets the same method name and msg. HashSet iteration order is
     * unspecified, so the delivery order between objects is not fixed.
     */
    private void sendMessageToTarget(String method, String msg) {
        for (String gameObjectName : mGameObjects) {
            UnityPlayer.UnitySendMessage(gameObjectName, method, msg);
        }
    }

    /**
     * Adding a name that is already present changes nothing. Removing a name that was never added
     * below is also a no-op.
     */
    private void _registerActionResultCallback(String gameObjectName) {
        mGameObjects.add(gameObjectName);
    }

    private void _unRegisterActionResultCallback(String gameObjectName) {
        mGameObjects.remove(gameObjectName);
    }

    /**
     * This class loads no native library of its own, so these calls work only once a library that
     * provides them has been loaded in the process.
     */
    private static native void nativeShowAds(int adType);

    private static native void nativeHideAds(int adType);

    private static native float nativeQueryPoints();

    private static native void nativeSpendPoints(int points);

    private static native boolean nativedoesSupportFunction(String feature);

    private static native String nativeGetPluginVersion();

    private static native String nativeGetPluginName();

    private static native String nativeGetSDKVersion();

    private static native void nativeSetDebugMode(boolean debug);

    private static native void nativeCallFunction(String name);

    private static native void nativeCallFunctionWithParam(String name,
            ArrayList params);
}
