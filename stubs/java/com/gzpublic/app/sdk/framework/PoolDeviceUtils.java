/*
 * Stand-in for the channel SDK (com.gzpublic.app.sdk.framework), a sign-in and billing service
 * that can't be had here. Only the members the game shell calls.
 */
package com.gzpublic.app.sdk.framework;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.UUID;

public class PoolDeviceUtils {
	public static String getUUID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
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

	public static String getPhoneResolution() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}
}
