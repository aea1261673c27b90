/*
 * Builds a confirm URL from the appId, openId and loginKey stored in params_info. A worker thread
 * GETs it through GKNetManager.request, pausing between failed tries, and posts the paid flag and
 * raw answer to the listener on the UI thread.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONObject;

/**
 * After a pay was handed to a pay app, asks the SDK's server whether the logged-in user's order
 * was paid.
 */
public class PayConfirmPolling {

	/**
	 * At worst there are three failed requests with two 2 s pauses between them, so at least 4 s
	 * plus request time.
	 */
	static final int MAX_TRIES = 3;
	static final long RETRY_DELAY_MS = 2000;

	/**
	 * Clears GKSdkManager.isOpenPay, then asks the server on a background thread, up to MAX_TRIES
	 * times while the request fails. The first answer goes to the listener on the main thread;
	 * when every try fails the listener is not called.
	 */
	public static void polling(final Activity activity, final PayConfirmPollingListener listener) {
		// Cleared before any request, so it is false even when every try fails.
		GKSdkManager.isOpenPay = false;
		SharedPreferences sp = activity.getSharedPreferences("params_info", Context.MODE_PRIVATE);
		// appendQueryParameter encodes each value, and a missing pref gives an empty parameter
		// such as open_id=.
		final String url = Uri.parse(Constant.getServerUrl(activity) + "/api/pay/confirm").buildUpon()
				.appendQueryParameter("app_id", sp.getString("appId", ""))
				.appendQueryParameter("open_id", sp.getString("openId", ""))
				.appendQueryParameter("login_key", sp.getString("loginKey", ""))
				.build().toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < MAX_TRIES; i++) {
					try {
						final String answer = GKNetManager.request(url, null);
						// optInt gives 0 when paid is absent, so only a paid of 1 counts. A body
						// that is not JSON throws and counts as a failed try.
						final boolean paid = new JSONObject(answer).optInt("paid") == 1;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listener.onPayConfirm(paid, answer);
							}
						});
						// Stops after the first parsed answer, paid or not; only failures retry.
						return;
					} catch (Exception e) {
						DogLogUtil.logDog("pay confirm try " + (i + 1) + " failed: " + e);
					}
					// There is no pause after the last try.
					if (i + 1 < MAX_TRIES) {
						try {
							Thread.sleep(RETRY_DELAY_MS);
						} catch (InterruptedException e) {
							// An interrupt ends the polling without calling the listener.
							return;
						}
					}
				}
			}
		}).start();
	}

	public interface PayConfirmPollingListener {
		/**
		 * @param paid   whether the server reports the order paid
		 * @param answer the server's JSON answer
		 */
		void onPayConfirm(boolean paid, String answer);
	}
}
