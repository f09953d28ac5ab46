/* Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libDigiJNI.so digijni.c */
/*
 * Stand-in for the native library DigiJNI (natives declared in bossattraction/jni). It holds no
 * values of its own: each native method hands back the environment variable named after it
 * (DIGIJNI_ and the method name in upper snake case), or an empty string when it is unset:
 *   DigiClientJni:     DIGIJNI_GET_PRD_CLIENT_ID, DIGIJNI_GET_PRD_CLIENT_SECRET
 *   DigiEncodeJni:     DIGIJNI_GET_ENCODE_KEY, DIGIJNI_GET_ENCODE_IV,
 *                      DIGIJNI_GET_DISK_ENCODE_KEY, DIGIJNI_GET_DISK_ENCODE_IV
 *   DigiMearchantJni:  DIGIJNI_GET_DEV_MERCHANT_ID, DIGIJNI_GET_PRD_MERCHANT_ID,
 *                      DIGIJNI_GET_PRE_PRD_MERCHANT_ID
 */
#include <jni.h>
#include <stdlib.h>

static jstring from_env(JNIEnv *env, const char *name)
{
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value != NULL ? value : "");
}

/* One static native String method of a class in biz.drarenor.iwc.bossattraction.jni. */
#define DIGIJNI_STRING(cls, method, var) \
    JNIEXPORT jstring JNICALL Java_biz_drarenor_iwc_bossattraction_jni_##cls##_##method(JNIEnv *env, jclass type) \
    { \
        return from_env(env, var); \
    }

DIGIJNI_STRING(DigiClientJni, getPrdClientId, "DIGIJNI_GET_PRD_CLIENT_ID")
DIGIJNI_STRING(DigiClientJni, getPrdClientSecret, "DIGIJNI_GET_PRD_CLIENT_SECRET")

DIGIJNI_STRING(DigiEncodeJni, getEncodeKey, "DIGIJNI_GET_ENCODE_KEY")
DIGIJNI_STRING(DigiEncodeJni, getEncodeIv, "DIGIJNI_GET_ENCODE_IV")
DIGIJNI_STRING(DigiEncodeJni, getDiskEncodeKey, "DIGIJNI_GET_DISK_ENCODE_KEY")
DIGIJNI_STRING(DigiEncodeJni, getDiskEncodeIv, "DIGIJNI_GET_DISK_ENCODE_IV")

DIGIJNI_STRING(DigiMearchantJni, getDevMerchantId, "DIGIJNI_GET_DEV_MERCHANT_ID")
DIGIJNI_STRING(DigiMearchantJni, getPrdMerchantId, "DIGIJNI_GET_PRD_MERCHANT_ID")
DIGIJNI_STRING(DigiMearchantJni, getPrePrdMerchantId, "DIGIJNI_GET_PRE_PRD_MERCHANT_ID")
