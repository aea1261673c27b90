/*
 * Calls requestGameData on YAPlatform.context when a broadcast arrives, but only for a live
 * broadcast while a connected network exists.
 */
package com.raldeto.king;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldeto.sdk.SDKTools;
import com.raldeto.util.LogUtil;

/**
 * Registered while the channel config loads: when the network comes back, the config is loaded
 * again.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered at registration is the current state, not a change.
        if (isInitialStickyBroadcast() || !SDKTools.isNetworkAvailable(context)) {
            return;
        }
        LogUtil.info("network is back, reloading config...");
        // Runs on every qualifying broadcast, so repeated broadcasts while connected each start
        // another request.
        YAPlatform.context.requestGameData("");
    }
}
