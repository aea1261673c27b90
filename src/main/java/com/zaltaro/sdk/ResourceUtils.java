/*
 * Resolves resource ids from names at run time with getIdentifier, then reads the value.
 */
package com.zaltaro.sdk;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks resources up by name in the app's package, so the SDK needs no R class of its own.
 */
public class ResourceUtils {

	/**
	 * The system status bar height in px, or 0 when the system has none.
	 */
	public static int getStatuBarHeight(Context context) {
		Resources res = context.getResources();
		// Looks in the "android" package, not the app's; an id of 0 means not found.
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static int getDimensionPixelSize(Context context, String name) {
		Resources res = context.getResources();
		// An unknown name gives id 0, which getDimensionPixelSize rejects with
		// Resources.NotFoundException; getString below does the same.
		return res.getDimensionPixelSize(res.getIdentifier(name, "dimen", context.getPackageName()));
	}

	public static String getString(Context context, String name) {
		Resources res = context.getResources();
		return res.getString(res.getIdentifier(name, "string", context.getPackageName()));
	}
}
