/*
 * Stand-in for the channel SDK (com.gzpublic.app.sdk.framework), a sign-in and billing service
 * that can't be had here. Only the members the game shell calls.
 */
package com.gzpublic.app.sdk.framework;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

/**
 * The channel's settings, read from assets/poolsdk.properties: the channel id and the has* flags.
 */
public class PoolSdkConfig {
	private static Properties config = new Properties();

	public static void readPoolSdkConfigData(Context context) {
		AssetManager assets = context.getAssets();
		try (InputStream in = assets.open("poolsdk.properties")) {
			Properties read = new Properties();
			read.load(in);
			config = read;
		} catch (Exception e) {
			PoolSdkLog.logInfo("no poolsdk.properties: " + e.getMessage());
		}
	}

	public static String getConfigByKey(String key) {
		return config.getProperty(key);
	}

	public static Map<Object, Object> getConfigMap() {
		return config;
	}

	static boolean isOn(String key) {
		return "1".equals(getConfigByKey(key));
	}
}
