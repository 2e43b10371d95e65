/* Stand-in for the Cocos2d-x JS engine's native library libcocos2djs: the JS game is not part of
 * this project, so each native callback of queentwoActivity only logs its name and argument
 * through android.util.Log under the tag "cocos2djs". */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static void logCall(JNIEnv *env, const char *name, jstring arg)
{
	const char *value = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : "";
	char *message = malloc(strlen(name) + strlen(value) + 2);
	strcpy(message, name);
	if (arg) {
		strcat(message, " ");
		strcat(message, value);
		(*env)->ReleaseStringUTFChars(env, arg, value);
	}
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2djs"), (*env)->NewStringUTF(env, message));
	free(message);
}

#define CALLBACK(name) JNIEXPORT void JNICALL Java_com_fensaria_queentwo_aos_queentwoActivity_##name

CALLBACK(museLogoutJS)(JNIEnv *env, jclass cls) { logCall(env, "museLogoutJS", NULL); }
CALLBACK(museOnStart)(JNIEnv *env, jclass cls, jstring sessionKey) { logCall(env, "museOnStart", sessionKey); }
CALLBACK(musePayBack)(JNIEnv *env, jclass cls) { logCall(env, "musePayBack", NULL); }
CALLBACK(DownloadAssets)(JNIEnv *env, jclass cls) { logCall(env, "DownloadAssets", NULL); }
CALLBACK(NetworkChange)(JNIEnv *env, jclass cls, jstring status) { logCall(env, "NetworkChange", status); }
CALLBACK(SetVersion)(JNIEnv *env, jclass cls, jstring version) { logCall(env, "SetVersion", version); }
CALLBACK(getDevideIDDone)(JNIEnv *env, jclass cls, jstring id) { logCall(env, "getDevideIDDone", id); }
