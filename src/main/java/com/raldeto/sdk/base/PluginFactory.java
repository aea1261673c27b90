/*
 * A lazily created singleton whose initPlugin rereads the properties file on every call, so
 * nothing is cached between calls.
 */
package com.raldeto.sdk.base;

import android.app.Activity;
import android.util.Log;

import com.raldeto.sdk.U8SDK;

import java.io.InputStream;
import java.util.Properties;

/**
 * Builds the plug-in of a type from assets/plugin_config.properties, where each line is
 * type=class name; the class takes the game activity in its constructor.
 */
public class PluginFactory {
	private static final String CONFIG_FILE = "plugin_config.properties";
	private static PluginFactory instance;

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	/**
	 * Null when the configuration names no plug-in of that type, or it can't be built.
	 */
	public Object initPlugin(int type) {
		// Needs U8SDK.init to have stored the activity; while it is null the call throws inside
		// the try and null is returned.
		Activity activity = U8SDK.getInstance().getContext();
		Properties config = new Properties();
		try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
			config.load(in);
			// The key is the type written in decimal, so IPay.PLUGIN_TYPE 2 looks up key 2.
			String className = config.getProperty(String.valueOf(type));
			if (className == null) {
				return null;
			}
			// getConstructor needs a public constructor whose parameter is declared exactly as
			// Activity.
			return Class.forName(className.trim()).getConstructor(Activity.class).newInstance(activity);
		} catch (Exception e) {
			Log.w("U8SDK", "no plugin of type " + type + ": " + e);
			return null;
		}
	}
}
