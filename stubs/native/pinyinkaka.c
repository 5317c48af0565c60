/*
 * Stand-in for the native library "pinyinkaka" that me.alvovia.util.Program loads and
 * me.alvovia.util.jni.PinyinUtil calls. Written from its callers: it hands each reading on to
 * the served pinyin4j (net.sourceforge.pinyin4j.PinyinHelper) through JNI. Only the members the
 * app calls are here: initJniPara and getPinyin. Built by the Maven build with gcc.
 */
#include <jni.h>
#include <ctype.h>
#include <string.h>

static jclass helper;
static jmethodID toPinyin;

JNIEXPORT void JNICALL Java_me_alvovia_util_jni_PinyinUtil_initJniPara(JNIEnv *env, jobject self)
{
    jclass local = (*env)->FindClass(env, "net/sourceforge/pinyin4j/PinyinHelper");
    if (local == NULL) {
        return;
    }
    helper = (*env)->NewGlobalRef(env, local);
    toPinyin = (*env)->GetStaticMethodID(env, helper, "toHanyuPinyinStringArray", "(C)[Ljava/lang/String;");
}

/* The first reading of a character, without its tone digit; null when it has none. */
JNIEXPORT jstring JNICALL Java_me_alvovia_util_jni_PinyinUtil_getPinyin(JNIEnv *env, jobject self, jint chinese)
{
    jobjectArray readings;
    jstring first;
    const char *text;
    char reading[16];
    size_t n;

    if (helper == NULL || toPinyin == NULL || chinese > 0xFFFF) {
        return NULL;
    }
    readings = (jobjectArray) (*env)->CallStaticObjectMethod(env, helper, toPinyin, (jchar) chinese);
    if (readings == NULL || (*env)->GetArrayLength(env, readings) == 0) {
        return NULL;
    }
    first = (jstring) (*env)->GetObjectArrayElement(env, readings, 0);
    text = (*env)->GetStringUTFChars(env, first, NULL);
    n = strlen(text);
    if (n >= sizeof(reading)) {
        n = sizeof(reading) - 1;
    }
    memcpy(reading, text, n);
    (*env)->ReleaseStringUTFChars(env, first, text);
    while (n > 0 && isdigit((unsigned char) reading[n - 1])) {
        n--;
    }
    reading[n] = '\0';
    return (*env)->NewStringUTF(env, reading);
}
