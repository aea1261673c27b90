/*
 * Helpers that turn on JavaScript and DOM storage for a WebView, and log a message at info level
 * under a tag.
 */
package com.belsano.helper.utils;

import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class NBUtils {

    public static void webViewSet(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
