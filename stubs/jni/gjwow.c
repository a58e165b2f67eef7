/*
 * Stand-in for the game engine's native library libGjwow. The engine itself is not rebuilt: each
 * native method of GameActivity that the Java code calls prints its name and arguments to stderr.
 */
#include <jni.h>
#include <stdio.h>

static void print_string(JNIEnv *env, jstring s)
{
    const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    fprintf(stderr, " %s", chars ? chars : "(null)");
    if (chars) (*env)->ReleaseStringUTFChars(env, s, chars);
}

JNIEXPORT void JNICALL Java_com_brinetor_gjwow_GameActivity_nativeOnPlayMovieEnd(JNIEnv *env, jclass cls)
{
    fprintf(stderr, "libGjwow: nativeOnPlayMovieEnd\n");
}

JNIEXPORT void JNICALL Java_com_brinetor_gjwow_GameActivity_nativeOnShareEngineMessage(JNIEnv *env, jclass cls, jboolean success, jstring msg)
{
    fprintf(stderr, "libGjwow: nativeOnShareEngineMessage %s", success ? "true" : "false");
    print_string(env, msg);
    fprintf(stderr, "\n");
}

JNIEXPORT void JNICALL Java_com_brinetor_gjwow_GameActivity_nativeNotifyTryUserRegistSuccess(JNIEnv *env, jclass cls)
{
    fprintf(stderr, "libGjwow: nativeNotifyTryUserRegistSuccess\n");
}

JNIEXPORT void JNICALL Java_com_brinetor_gjwow_GameActivity_nativeRequestGameSvrBindTryToOkUser(JNIEnv *env, jclass cls, jstring userid, jstring tryuserid)
{
    fprintf(stderr, "libGjwow: nativeRequestGameSvrBindTryToOkUser");
    print_string(env, userid);
    print_string(env, tryuserid);
    fprintf(stderr, "\n");
}
