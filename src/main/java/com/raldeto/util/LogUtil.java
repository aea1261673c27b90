/*
 * Writes messages to the Android log under one fixed tag at info, warning or error level; setting
 * isOpenLog to false silences all three.
 */
package com.raldeto.util;

import android.util.Log;

public class LogUtil {

    private static String GAME_TAG = "KING_GAME";
    public static boolean isOpenLog = true;

    public static void info(String log) {
        if (isOpenLog) {
            Log.i(GAME_TAG, log);
        }
    }

    public static void warn(String log) {
        if (isOpenLog) {
            Log.w(GAME_TAG, log);
        }
    }
    
    public static void error(String log) {
        if (isOpenLog) {
            Log.e(GAME_TAG, log);
        }
    }
}
