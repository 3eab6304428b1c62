/*
 * Stand-in for the native game (libgame): it answers OGLActivity's and Cocos2dxAccelerometer's
 * native methods by writing what it received to android.util.Log under the tag "game".
 */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *line)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_framework_OGLActivity_nativeMsg(JNIEnv *env, jobject self, jint ok)
{
	char line[64];
	snprintf(line, sizeof line, "nativeMsg %d", ok);
	logLine(env, line);
}

JNIEXPORT jstring JNICALL Java_com_framework_OGLActivity_nativeStr(JNIEnv *env, jobject self, jint idx)
{
	char line[64];
	snprintf(line, sizeof line, "str %d", idx);
	logLine(env, line);
	return (*env)->NewStringUTF(env, line);
}

JNIEXPORT void JNICALL Java_com_framework_OGLActivity_nativeGG(JNIEnv *env, jobject self, jstring txt, jint purchase)
{
	char line[512];
	const char *s = txt ? (*env)->GetStringUTFChars(env, txt, NULL) : NULL;
	snprintf(line, sizeof line, "nativeGG %s %d", s ? s : "null", purchase);
	if (s) (*env)->ReleaseStringUTFChars(env, txt, s);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_com_framework_Cocos2dxAccelerometer_onSensorChanged(JNIEnv *env, jclass cls,
		jfloat x, jfloat y, jfloat z, jlong timestamp)
{
	char line[128];
	snprintf(line, sizeof line, "accel %.2f %.2f %.2f %lld", x, y, z, (long long)timestamp);
	logLine(env, line);
}
