/*
 * Static readers of build fields and screen size, plus a device id derived from build fields.
 */
package com.raldeto.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.UUID;

public class DeviceUtil {

    /**
     * Made from the Android id and the build, so it stays the same across starts (not unique for
     * every device).
     */
    public static String getUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes hashes the joined text with MD5 into a version 3 UUID, so equal inputs
        // always give the same id; a null Android id joins as the text null.
        return UUID.nameUUIDFromBytes((androidId + Build.SERIAL + Build.MODEL).getBytes()).toString();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width first, e.g. 1080*2400, following the current orientation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
