/*
 * Parses a query string into string extras of an Intent.
 */
package com.zaltaro.sdk;

import android.content.Intent;

public class DisposeReponseResult {

	/**
	 * Turns "a=1&b=2" into an Intent with the string extras a and b. Values are kept as given,
	 * not URL-decoded; a pair without "=" is skipped.
	 */
	public static Intent disposeReponseResult(String query) {
		Intent intent = new Intent();
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			// i > 0 also skips a pair starting with "=", and "a=b=c" gives key a the value "b=c".
			if (i > 0) {
				intent.putExtra(pair.substring(0, i), pair.substring(i + 1));
			}
		}
		return intent;
	}
}
