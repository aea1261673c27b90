package cn.jiguang.verifysdk.api;

/** Stand-in for JVerification's LoginSettings (phone sign-in SDK): the stand-in shows no page, so it keeps none of the settings. */
public class LoginSettings {
    public void setAutoFinish(boolean autoFinish) { }
    public void setTimeout(int timeout) { }
    public void setAuthPageEventListener(AuthPageEventListener listener) { }
}
