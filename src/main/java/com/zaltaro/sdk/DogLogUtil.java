/*
 * Sends every SDK log line to Logcat at debug level under one tag.
 */
package com.zaltaro.sdk;

import android.util.Log;

public class DogLogUtil {

	public static void logDog(String msg) {
		Log.d("GKSdk", msg);
	}
}
