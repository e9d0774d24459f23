/*
 * Stand-in for the game's native engine (libmain): one function for each native method that the
 * Java side declares. Each logs its call and arguments through android.util.Log (tag "Engine")
 * and returns a plain value.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
    char text[2048];
    va_list args;
    va_start(args, format);
    vsnprintf(text, sizeof text, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Engine"), (*env)->NewStringUTF(env, text));
}

/* The text of a Java string, or "null"; the caller frees it with done(). */
static const char *text(JNIEnv *env, jstring string)
{
    return string ? (*env)->GetStringUTFChars(env, string, NULL) : "null";
}

static void done(JNIEnv *env, jstring string, const char *chars)
{
    if (string)
        (*env)->ReleaseStringUTFChars(env, string, chars);
}

/* com.obvalio.ObvaLioActivity */

JNIEXPORT void JNICALL Java_com_obvalio_ObvaLioActivity_onCreateNative(JNIEnv *env, jobject self, jobjectArray commandLine)
{
    char line[1024] = "";
    size_t used = 0;
    for (jsize i = 0; i < (*env)->GetArrayLength(env, commandLine) && used < sizeof line; i++) {
        jstring arg = (*env)->GetObjectArrayElement(env, commandLine, i);
        const char *chars = text(env, arg);
        used += snprintf(line + used, sizeof line - used, i ? " %s" : "%s", chars);
        done(env, arg, chars);
    }
    say(env, "onCreate %s", line);
}

JNIEXPORT void JNICALL Java_com_obvalio_ObvaLioActivity_onDestroyNative(JNIEnv *env, jobject self)
{
    say(env, "onDestroy");
}

JNIEXPORT void JNICALL Java_com_obvalio_ObvaLioActivity_onLowMemNative(JNIEnv *env, jobject self)
{
    say(env, "onLowMem");
}

JNIEXPORT void JNICALL Java_com_obvalio_ObvaLioActivity_onPauseNative(JNIEnv *env, jobject self)
{
    say(env, "onPause");
}

JNIEXPORT void JNICALL Java_com_obvalio_ObvaLioActivity_onResumeNative(JNIEnv *env, jobject self)
{
    say(env, "onResume");
}

/* com.obvalio.ObvaLioContext: the engine reads the request's state, error and receipt */

JNIEXPORT void JNICALL Java_com_obvalio_ObvaLioContext_onRequestStateChangedNative(JNIEnv *env, jobject self, jobject request)
{
    jclass type = (*env)->GetObjectClass(env, request);
    jstring product = (*env)->GetObjectField(env, request, (*env)->GetFieldID(env, type, "m_ProductId", "Ljava/lang/String;"));
    jint state = (*env)->GetIntField(env, request, (*env)->GetFieldID(env, type, "m_State", "I"));
    jstring error = (*env)->GetObjectField(env, request, (*env)->GetFieldID(env, type, "m_Error", "Ljava/lang/String;"));
    jstring receipt = (*env)->GetObjectField(env, request, (*env)->GetFieldID(env, type, "m_Receipt", "Ljava/lang/String;"));
    const char *p = text(env, product), *e = text(env, error), *r = text(env, receipt);
    say(env, "onRequestStateChanged %s state %d error %s receipt %s", p, state, e, r);
    done(env, product, p);
    done(env, error, e);
    done(env, receipt, r);
}
