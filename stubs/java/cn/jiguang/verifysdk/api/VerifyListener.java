package cn.jiguang.verifysdk.api;

/** Stand-in for JVerification's VerifyListener (phone sign-in SDK); see JVerificationInterface. */
public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
