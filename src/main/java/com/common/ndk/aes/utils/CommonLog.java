/*
 * Writes error and debug messages to logcat under one fixed tag.
 */
package com.common.ndk.aes.utils;

import android.util.Log;

public class CommonLog {
    private static final String TAG = "CommonNdk";

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }
}
