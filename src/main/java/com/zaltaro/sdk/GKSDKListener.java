/*
 * Declares the two callbacks through which the SDK reports back to the host app.
 */
package com.zaltaro.sdk;

import android.content.Intent;

/**
 * The host's callback: action results (the *_CODE constants of GKInnerSdk) and timed events.
 */
public interface GKSDKListener {

	void onEventDispatch(int code, Intent data);

	void eventReport(String eventName, String msg, long durTime);
}
