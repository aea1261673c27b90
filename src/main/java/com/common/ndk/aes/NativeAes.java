package com.common.ndk.aes;

/**
 * Entry into the native library common-sdk, which the app loads at start.
 */
public class NativeAes {

    /**
     * @param data the bytes to work on
     * @param mode 1 decodes
     */
    public static native byte[] crypt(byte[] data, int mode);
}
