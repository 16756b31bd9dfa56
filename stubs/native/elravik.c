/*
 * Stand-in for libelravik, the native plugin framework with the channel's sign-in, ads, analytics
 * and social plugins. It keeps its state in this file and sends results back as the real library
 * does, by calling the bridges' static callbacks through JNI (here on the calling thread).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define BRIDGE(name) "com/elravik/framework/unity/" name
#define TEXT_SIZE 1024

static char app_key[TEXT_SIZE];
static char login_server[TEXT_SIZE];
static char user_id[TEXT_SIZE];
static int plugins_loaded;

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
		plugins_loaded = 1;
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
