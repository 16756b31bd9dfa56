/*
 * Stand-in for libelravik, the native plugin framework with the channel's sign-in, ads, analytics
 * and social plugins. It keeps its state in this file and sends results back as the real library
 * does, by calling the bridges' static callbacks through JNI (here on the calling thread).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define BRIDGE(name) "com/elravik/framework/unity/" name
#define TEXT_SIZE 1024

static char app_key[TEXT_SIZE];
static char login_server[TEXT_SIZE];
static char user_id[TEXT_SIZE];
static int plugins_loaded;
static long points;

/* Copies the object's String.valueOf into text; null gives "". */
static const char *text_of(JNIEnv *env, jobject object, char *text)
{
	text[0] = '\0';
	if (object != NULL) {
		jclass string_class = (*env)->FindClass(env, "java/lang/String");
		jmethodID value_of = (*env)->GetStaticMethodID(env, string_class, "valueOf",
				"(Ljava/lang/Object;)Ljava/lang/String;");
		jstring string = (*env)->CallStaticObjectMethod(env, string_class, value_of, object);
		const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
		snprintf(text, TEXT_SIZE, "%s", chars);
		(*env)->ReleaseStringUTFChars(env, string, chars);
	}
	return text;
}

/* The system property as a Java string, "" when unset. */
static jstring property(JNIEnv *env, const char *name)
{
	jclass system_class = (*env)->FindClass(env, "java/lang/System");
	jmethodID get_property = (*env)->GetStaticMethodID(env, system_class, "getProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	return (*env)->CallStaticObjectMethod(env, system_class, get_property,
			(*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

/* Writes one line through android.util.Log, tag "elravik". */
static void log_line(JNIEnv *env, const char *format, ...)
{
	char line[4 * TEXT_SIZE];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass log_class = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log_class, "i",
			"(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log_class, info, (*env)->NewStringUTF(env, "elravik"),
			(*env)->NewStringUTF(env, line));
}

/* Calls the bridge's static callback(int, String), as the real library reports results. */
static void report(JNIEnv *env, const char *bridge, const char *callback, int code, const char *msg)
{
	jclass bridge_class = (*env)->FindClass(env, bridge);
	jmethodID method = (*env)->GetStaticMethodID(env, bridge_class, callback,
			"(ILjava/lang/String;)V");
	(*env)->CallStaticVoidMethod(env, bridge_class, method, code, (*env)->NewStringUTF(env, msg));
}

static void report_user(JNIEnv *env, int code, const char *msg)
{
	report(env, BRIDGE("PluginXUser"), "actionResultCallback", code, msg);
}

/* PluginX */

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginX_nativeInit(JNIEnv *env, jclass cls,
		jstring appKey, jstring appSecret, jstring privateKey, jstring oauthLoginServer)
{
	text_of(env, appKey, app_key);
	text_of(env, oauthLoginServer, login_server);
	log_line(env, "init appKey=%s loginServer=%s", app_key, login_server);
}

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginX_nativeLoadPlugins(JNIEnv *env, jclass cls)
{
	jclass wrapper = (*env)->FindClass(env, "com/elravik/framework/PluginWrapper");
	jfieldID context = (*env)->GetStaticFieldID(env, wrapper, "sContext", "Landroid/content/Context;");
	if ((*env)->GetStaticObjectField(env, wrapper, context) == NULL) {
		report_user(env, 1, "PluginWrapper holds no Context");
	} else if (app_key[0] == '\0') {
		report_user(env, 1, "appKey is empty");
	} else {
		char balance[TEXT_SIZE];
		plugins_loaded = 1;
		points = atol(text_of(env, property(env, "elravik.points"), balance));
		report_user(env, 0, app_key);
	}
}

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginX_nativeUnLoadPlugins(JNIEnv *env, jclass cls)
{
	plugins_loaded = 0;
	user_id[0] = '\0';
}

JNIEXPORT jstring JNICALL Java_com_elravik_framework_unity_PluginX_nativeGetChannelId(JNIEnv *env, jclass cls)
{
	return property(env, "elravik.channelId");
}

JNIEXPORT jstring JNICALL Java_com_elravik_framework_unity_PluginX_nativeGetCustomParam(JNIEnv *env, jclass cls)
{
	return property(env, "elravik.customParam");
}

/* What every bridge has: the stand-in plugin's name and versions, debug mode, and callFunction,
 * whose calls go to call(env, bridge, function, params). */
static void log_call(JNIEnv *env, const char *bridge, jstring function, jobject params)
{
	char name[TEXT_SIZE], args[TEXT_SIZE];
	log_line(env, "%s callFunction %s %s", bridge, text_of(env, function, name),
			text_of(env, params, args));
}

#define BRIDGE_NATIVES(CLS, call) \
static jboolean CLS##_debug; \
JNIEXPORT jstring JNICALL Java_com_elravik_framework_unity_##CLS##_nativeGetPluginName(JNIEnv *env, jclass cls) \
{ \
	return (*env)->NewStringUTF(env, "elravik stand-in " #CLS); \
} \
JNIEXPORT jstring JNICALL Java_com_elravik_framework_unity_##CLS##_nativeGetPluginVersion(JNIEnv *env, jclass cls) \
{ \
	return (*env)->NewStringUTF(env, "1.0.0"); \
} \
JNIEXPORT jstring JNICALL Java_com_elravik_framework_unity_##CLS##_nativeGetSDKVersion(JNIEnv *env, jclass cls) \
{ \
	return (*env)->NewStringUTF(env, "stand-in 1.0"); \
} \
JNIEXPORT void JNICALL Java_com_elravik_framework_unity_##CLS##_nativeSetDebugMode(JNIEnv *env, jclass cls, jboolean debug) \
{ \
	CLS##_debug = debug; \
	log_line(env, #CLS " debug mode %s", CLS##_debug ? "on" : "off"); \
} \
JNIEXPORT void JNICALL Java_com_elravik_framework_unity_##CLS##_nativeCallFunction(JNIEnv *env, jclass cls, jstring function) \
{ \
	call(env, #CLS, function, NULL); \
} \
JNIEXPORT void JNICALL Java_com_elravik_framework_unity_##CLS##_nativeCallFunctionWithParam(JNIEnv *env, jclass cls, jstring function, jobject params) \
{ \
	call(env, #CLS, function, params); \
}

/* PluginXUser */

/* "logout" signs the user out; any other function is logged. */
static void user_call(JNIEnv *env, const char *bridge, jstring function, jobject params)
{
	char name[TEXT_SIZE], signed_out[TEXT_SIZE];
	if (strcmp(text_of(env, function, name), "logout") != 0) {
		log_call(env, bridge, function, params);
	} else if (user_id[0] == '\0') {
		report_user(env, 8, "nobody is signed in");
	} else {
		strcpy(signed_out, user_id);
		user_id[0] = '\0';
		report_user(env, 7, signed_out);
	}
}

BRIDGE_NATIVES(PluginXUser, user_call)

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXUser_nativeCallFunctionWithParamMap(JNIEnv *env,
		jclass cls, jstring function, jobject extenInfo)
{
	user_call(env, "PluginXUser", function, extenInfo);
}

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXUser_nativeLogin(JNIEnv *env, jclass cls)
{
	char account[TEXT_SIZE];
	if (!plugins_loaded) {
		report_user(env, 5, "plugins are not loaded");
	} else if (text_of(env, property(env, "elravik.account"), account)[0] == '\0') {
		report_user(env, 6, "");
	} else {
		strcpy(user_id, account);
		report_user(env, 2, user_id);
	}
}

JNIEXPORT jstring JNICALL Java_com_elravik_framework_unity_PluginXUser_nativeGetUserID(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, user_id);
}

JNIEXPORT jboolean JNICALL Java_com_elravik_framework_unity_PluginXUser_nativeIsSupportFunction(JNIEnv *env,
		jclass cls, jstring function)
{
	char name[TEXT_SIZE];
	return strcmp(text_of(env, function, name), "logout") == 0;
}

/* PluginXSocial */

static void report_social(JNIEnv *env, int code, const char *msg)
{
	report(env, BRIDGE("PluginXSocial"), "socialResultCallback", code, msg);
}

BRIDGE_NATIVES(PluginXSocial, log_call)

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXSocial_nativeSubmitScore(JNIEnv *env, jclass cls,
		jstring boardID, jlong score)
{
	char board[TEXT_SIZE], result[2 * TEXT_SIZE];
	if (text_of(env, boardID, board)[0] == '\0') {
		report_social(env, 2, board);
	} else {
		snprintf(result, sizeof result, "%s:%lld", board, (long long) score);
		report_social(env, 1, result);
	}
}

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXSocial_nativeUnlockAchievement(JNIEnv *env,
		jclass cls, jobject achInfo)
{
	char achievement[TEXT_SIZE];
	jclass map_class = (*env)->FindClass(env, "java/util/Map");
	jmethodID is_empty = (*env)->GetMethodID(env, map_class, "isEmpty", "()Z");
	if (achInfo == NULL || (*env)->CallBooleanMethod(env, achInfo, is_empty)) {
		report_social(env, 4, "");
	} else {
		report_social(env, 3, text_of(env, achInfo, achievement));
	}
}

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXSocial_nativeShowLeaderboard(JNIEnv *env,
		jclass cls, jstring boardID)
{
	char board[TEXT_SIZE];
	log_line(env, "PluginXSocial showLeaderboard %s", text_of(env, boardID, board));
}

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXSocial_nativeShowAchievements(JNIEnv *env, jclass cls)
{
	log_line(env, "PluginXSocial showAchievements");
}

/* PluginXAds */

static void report_ads(JNIEnv *env, int code, long value)
{
	char msg[32];
	snprintf(msg, sizeof msg, "%ld", value);
	report(env, BRIDGE("PluginXAds"), "adsResultCallback", code, msg);
}

BRIDGE_NATIVES(PluginXAds, log_call)

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXAds_nativeShowAds(JNIEnv *env, jclass cls, jint adType)
{
	report_ads(env, adType >= 0 && adType <= 3 ? 1 : 6, adType);
}

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXAds_nativeHideAds(JNIEnv *env, jclass cls, jint adType)
{
	report_ads(env, 2, adType);
}

JNIEXPORT jfloat JNICALL Java_com_elravik_framework_unity_PluginXAds_nativeQueryPoints(JNIEnv *env, jclass cls)
{
	return (jfloat) points;
}

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXAds_nativeSpendPoints(JNIEnv *env, jclass cls, jint spent)
{
	if (spent <= points) {
		points -= spent;
		report_ads(env, 3, points);
	} else {
		report_ads(env, 4, points);
	}
}

JNIEXPORT jboolean JNICALL Java_com_elravik_framework_unity_PluginXAds_nativedoesSupportFunction(JNIEnv *env,
		jclass cls, jstring feature)
{
	static const char *functions[] = { "showAds", "hideAds", "queryPoints", "spendPoints" };
	char name[TEXT_SIZE];
	size_t i;
	text_of(env, feature, name);
	for (i = 0; i < sizeof functions / sizeof functions[0]; i++) {
		if (strcmp(name, functions[i]) == 0) {
			return JNI_TRUE;
		}
	}
	return JNI_FALSE;
}

/* PluginXAnalytics: each call is one log line. */

BRIDGE_NATIVES(PluginXAnalytics, log_call)

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXAnalytics_nativeStartSession(JNIEnv *env, jclass cls)
{
	log_line(env, "PluginXAnalytics startSession");
}

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXAnalytics_nativeStopSession(JNIEnv *env, jclass cls)
{
	log_line(env, "PluginXAnalytics stopSession");
}

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXAnalytics_nativeSetSessionContinueMillis(JNIEnv *env,
		jclass cls, jlong sessionContinueMillis)
{
	log_line(env, "PluginXAnalytics setSessionContinueMillis %lld", (long long) sessionContinueMillis);
}

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXAnalytics_nativeLogError(JNIEnv *env, jclass cls,
		jstring errorId, jstring message)
{
	char id[TEXT_SIZE], text[TEXT_SIZE];
	log_line(env, "PluginXAnalytics logError %s %s", text_of(env, errorId, id), text_of(env, message, text));
}

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXAnalytics_nativeLogEvent(JNIEnv *env, jclass cls,
		jstring eventId, jobject paramMap)
{
	char id[TEXT_SIZE], params[TEXT_SIZE];
	log_line(env, "PluginXAnalytics logEvent %s %s", text_of(env, eventId, id), text_of(env, paramMap, params));
}

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXAnalytics_nativeLogTimedEventBegin(JNIEnv *env,
		jclass cls, jstring eventId)
{
	char id[TEXT_SIZE];
	log_line(env, "PluginXAnalytics logTimedEventBegin %s", text_of(env, eventId, id));
}

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXAnalytics_nativeLogTimedEventEnd(JNIEnv *env,
		jclass cls, jstring eventId)
{
	char id[TEXT_SIZE];
	log_line(env, "PluginXAnalytics logTimedEventEnd %s", text_of(env, eventId, id));
}

JNIEXPORT void JNICALL Java_com_elravik_framework_unity_PluginXAnalytics_nativeSetCaptureUncaughtException(JNIEnv *env,
		jclass cls, jboolean enabled)
{
	log_line(env, "PluginXAnalytics setCaptureUncaughtException %s", enabled ? "true" : "false");
}
