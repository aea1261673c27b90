package cn.jiguang.verifysdk.api;

/** Stand-in for JVerification's RequestCallback (phone sign-in SDK); see JVerificationInterface. */
public interface RequestCallback<T> {
    void onResult(int code, T content);
}
