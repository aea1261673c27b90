/*
 * Static helpers for the SDK: cached reads of key=value asset files, package checks, and device
 * identifiers. getUUID falls back on the id that getCustomDeviceId reads from the params_info
 * preferences.
 */
package com.zaltaro.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class CommonUtils {

	/**
	 * Keyed by file name. getConfigValueByName is synchronized because it both reads and fills
	 * this map.
	 */
	private static final Map<String, Properties> configs = new HashMap<String, Properties>();

	/**
	 * Reads a key=value file from the assets once and then answers from memory, so a later call
	 * may pass a null context. A missing file or key gives "".
	 */
	public static synchronized String getConfigValueByName(Context context, String key, String fileName) {
		Properties props = configs.get(fileName);
		if (props == null) {
			props = new Properties();
			try (InputStream in = context.getAssets().open(fileName)) {
				props.load(in);
			} catch (Exception e) {
				DogLogUtil.logDog("read " + fileName + " failed: " + e);
			}
			// The file is cached even when the read failed, so it is loaded at most once, and a
			// failed read keeps answering "" until the process ends.
			configs.put(fileName, props);
		}
		// trim also drops trailing spaces, e.g. a stored "abc " returns "abc".
		return props.getProperty(key, "").trim();
	}

	public static boolean isInstalledPackage(Context context, String packageName) {
		try {
			// Flags 0 ask for no extra package details; only whether the lookup succeeds matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The ANDROID_ID, or the stored custom device id when the system gives none.
	 */
	public static String getUUID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return TextUtils.isEmpty(id) ? getCustomDeviceId(context) : id;
	}

	public static String getIDFV() {
		return Build.SERIAL;
	}

	public static String getDeviceInfo() {
		// For example, a release of 13 gives "android13".
		return "android" + Build.VERSION.RELEASE;
	}

	/**
	 * The device id that GKSdkManager.init stored, or "" before init.
	 */
	public static String getCustomDeviceId(Context context) {
		return context.getSharedPreferences("params_info", Context.MODE_PRIVATE).getString("customDeviceId", "");
	}

	public static String createCustomDeviceId() {
		// The 36-character UUID minus its four dashes leaves 32 hex digits.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
