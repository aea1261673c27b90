/*
 * Stand-in for the native library common-sdk (libcommon-sdk.so).
 * The maker's cipher and key can't be had, so this holds neither: NativeAes.crypt
 * gives back a copy of the bytes it is given, whatever the mode.
 */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL
Java_com_common_ndk_aes_NativeAes_crypt(JNIEnv *env, jclass cls, jbyteArray data, jint mode)
{
    jsize len = (*env)->GetArrayLength(env, data);
    jbyteArray out = (*env)->NewByteArray(env, len);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, len, bytes);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return out;
}
