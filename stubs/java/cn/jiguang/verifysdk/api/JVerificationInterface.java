package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * Stand-in for JVerification's JVerificationInterface, the phone-number sign-in SDK, which needs
 * the maker's service and an operator network. Verification is enabled once init has run;
 * loginAuth shows nothing and answers at once: 6000 with a token made from the time and the
 * operator "CM" when enabled, else 6001.
 */
public class JVerificationInterface {

    private static boolean initialized;

    /**
     * Always reports 8000 at once and ignores the timeout, whereas the real SDK's init can report
     * a failure code.
     */
    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        initialized = true;
        callback.onResult(8000, "init success");
    }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean checkVerifyEnable(Context context) {
        return initialized;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        if (initialized) {
            listener.onResult(6000, "token" + System.currentTimeMillis(), "CM");
        } else {
            listener.onResult(6001, "not initialized", null);
        }
    }
}
