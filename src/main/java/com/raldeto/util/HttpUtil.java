/*
 * Both request methods fetch through get, which returns the body only for status 200. reqStaticUrl
 * retries failures with a pause, while reqHttp tries once. The listener is called on the calling
 * thread.
 */
package com.raldeto.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET requests; call them off the main thread.
 */
public class HttpUtil {

    public interface HttpListener {
        void onListener(String result);

        void onFailed(String msg);
    }

    private static final int MAX_TRIES = 3;
    private static final int RETRY_DELAY = 1000;

    /** Tries made by the current reqStaticUrl call. */
    public static int retryTimes = 0;

    /**
     * Tries the URL up to MAX_TRIES times; onFailed is called once, after the last try.
     */
    public static void reqStaticUrl(String url, HttpListener listener) {
        String error = "";
        // Shared static counter, so concurrent calls overwrite each other's count; after a success
        // it holds the try that worked, e.g. 2.
        for (retryTimes = 1; retryTimes <= MAX_TRIES; retryTimes++) {
            try {
                // An exception thrown by onListener is caught below too and leads to another try.
                listener.onListener(get(url));
                return;
            } catch (Exception e) {
                // String.valueOf turns a null message into the text null.
                error = String.valueOf(e.getMessage());
                LogUtil.info("reqStaticUrl try " + retryTimes + " failed: " + error);
            }
            // No pause after the last try, so three failed tries wait about 2 s in all.
            if (retryTimes < MAX_TRIES) {
                try {
                    Thread.sleep(RETRY_DELAY);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        // A normal loop exit leaves 4 and an interrupt leaves fewer, so the counter is set to 3
        // either way.
        retryTimes = MAX_TRIES;
        listener.onFailed(error);
    }

    public static void reqHttp(String url, HttpListener listener) {
        String result;
        try {
            result = get(url);
        } catch (Exception e) {
            listener.onFailed(String.valueOf(e.getMessage()));
            return;
        }
        // Called outside the try, so exceptions from onListener reach the caller.
        listener.onListener(result);
    }

    private static String get(String url) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(10000);
        con.setReadTimeout(10000);
        try {
            int code = con.getResponseCode();
            // Any other status, e.g. 204 or 404, becomes a failure carrying the code and the URL.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code + " " + url);
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            // Always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            con.disconnect();
        }
    }
}
