/*
 * Stand-in for the channel SDK (com.gzpublic.app.sdk.framework), a sign-in and billing service
 * that can't be had here. Only the members the game shell calls.
 */
package com.gzpublic.app.sdk.framework;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.raldeto.util.DeviceUtil;

/** Hands on to the shell's DeviceUtil. */
public class PoolDeviceUtils {
	public static String getUUID(Context context) {
		return DeviceUtil.getUUID(context);
	}

	public static String getDeviceBrand() {
		return DeviceUtil.getDeviceBrand();
	}

	public static String getSystemModel() {
		return DeviceUtil.getSystemModel();
	}

	public static String getSystemVersion() {
		return DeviceUtil.getSystemVersion();
	}

	public static String getPhoneResolution() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}
}
