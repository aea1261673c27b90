package cn.jiguang.verifysdk.api;

/** Stand-in for JVerification's AuthPageEventListener (phone sign-in SDK); the stand-in shows no page, so it is never called. */
public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
