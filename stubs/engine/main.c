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

/* com.obvalio.ObvaLioWindow: input reaches the engine, which has drawn one frame */

JNIEXPORT jboolean JNICALL Java_com_obvalio_ObvaLioWindow_nativeOnPointerEvent(JNIEnv *env, jclass type, jlong handle, jobject event)
{
    jclass motion = (*env)->GetObjectClass(env, event);
    jint action = (*env)->CallIntMethod(env, event, (*env)->GetMethodID(env, motion, "getActionMasked", "()I"));
    say(env, "pointer %lld action %d", (long long)handle, action);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_obvalio_ObvaLioWindow_nativeOnKeyEvent(JNIEnv *env, jclass type, jlong handle, jint action, jint keyCode, jobject event)
{
    say(env, "key %lld action %d code %d", (long long)handle, action, keyCode);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_obvalio_ObvaLioWindow_nativeOnCharEvent(JNIEnv *env, jclass type, jlong handle, jint unicodeChar, jobject event)
{
    say(env, "char %lld %d", (long long)handle, unicodeChar);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_obvalio_ObvaLioWindow_nativeGetSwapCount(JNIEnv *env, jclass type, jlong handle)
{
    say(env, "swapCount %lld", (long long)handle);
    return 1;
}

JNIEXPORT void JNICALL Java_com_obvalio_ObvaLioWindow_nativeOnFocusChanged(JNIEnv *env, jclass type, jlong handle, jboolean hasFocus)
{
    say(env, "focus %lld %s", (long long)handle, hasFocus ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_obvalio_ObvaLioWindow_nativeOnSurfaceDestroyed(JNIEnv *env, jclass type, jlong handle)
{
    say(env, "surfaceDestroyed %lld", (long long)handle);
}

/* com.obvalio.ObvaLioWebWindow */

JNIEXPORT jboolean JNICALL Java_com_obvalio_ObvaLioWebWindow_handleUrlLoad(JNIEnv *env, jclass type, jlong handle, jstring url)
{
    const char *chars = text(env, url);
    say(env, "url %lld %s", (long long)handle, chars);
    done(env, url, chars);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_obvalio_ObvaLioWebWindow_handlePageStarted(JNIEnv *env, jclass type, jlong handle)
{
    say(env, "pageStarted %lld", (long long)handle);
}

JNIEXPORT void JNICALL Java_com_obvalio_ObvaLioWebWindow_handlePageFinished(JNIEnv *env, jclass type, jlong handle)
{
    say(env, "pageFinished %lld", (long long)handle);
}

JNIEXPORT void JNICALL Java_com_obvalio_ObvaLioWebWindow_handleReceivedError(JNIEnv *env, jclass type, jlong handle)
{
    say(env, "receivedError %lld", (long long)handle);
}

/* The close button: a solid white square of 32 x scale pixels, seen on the dimmed background */
JNIEXPORT jobject JNICALL Java_com_obvalio_ObvaLioWebWindow_getClosePng(JNIEnv *env, jclass type, jint scale)
{
    say(env, "getClosePng %d", scale);
    jclass bitmap = (*env)->FindClass(env, "android/graphics/Bitmap");
    jclass config = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject argb = (*env)->GetStaticObjectField(env, config, (*env)->GetStaticFieldID(env, config, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jobject image = (*env)->CallStaticObjectMethod(env, bitmap,
            (*env)->GetStaticMethodID(env, bitmap, "createBitmap", "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"), 32 * scale, 32 * scale, argb);
    (*env)->CallVoidMethod(env, image, (*env)->GetMethodID(env, bitmap, "eraseColor", "(I)V"), (jint)0xffffffff);
    return image;
}

JNIEXPORT void JNICALL Java_com_obvalio_ObvaLioWebWindow_notify(JNIEnv *env, jobject self, jstring arg)
{
    const char *chars = text(env, arg);
    say(env, "notify %s", chars);
    done(env, arg, chars);
}

JNIEXPORT void JNICALL Java_com_obvalio_ObvaLioWebWindow_onScriptResult(JNIEnv *env, jobject self, jlong resultId, jstring result)
{
    const char *chars = text(env, result);
    say(env, "scriptResult %lld %s", (long long)resultId, chars);
    done(env, result, chars);
}

/* com.obvalio.ObvaLioActivityWithFacebook */

JNIEXPORT void JNICALL Java_com_obvalio_ObvaLioActivityWithFacebook_facebookLoginCompleted(JNIEnv *env, jobject self, jboolean connected)
{
    say(env, "facebookLoginCompleted %s", connected ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_obvalio_ObvaLioActivityWithFacebook_facebookDialogCompleted(JNIEnv *env, jobject self, jboolean success)
{
    say(env, "facebookDialogCompleted %s", success ? "true" : "false");
}

/* com.g5e.xpromo.ReportContext: the store's report context (no report is open in the stand-in) */

JNIEXPORT jstring JNICALL Java_com_g5e_xpromo_ReportContext_getKDStoreTitle(JNIEnv *env, jobject self)
{
    say(env, "getKDStoreTitle");
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_g5e_xpromo_ReportContext_getKDStoreProductNativeHandle(JNIEnv *env, jobject self)
{
    say(env, "getKDStoreProductNativeHandle");
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_g5e_xpromo_ReportContext_getKDStoreRequestNativeHandle(JNIEnv *env, jobject self)
{
    say(env, "getKDStoreRequestNativeHandle");
    return NULL;
}
