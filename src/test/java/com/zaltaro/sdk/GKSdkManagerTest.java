package com.zaltaro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GKSdkManagerTest extends GKHostTestBase {
    /**
     * Stays null until the pay listener fires, so waiting on a non-null value can tell "not
     * answered yet" apart from an answer of false; a boxed Boolean is needed for that third state.
     */
    private Boolean paid;

    @Test
    public void initStoresSettingsAndReportsSuccess() {
        // Nothing in this test calls init before these reads, so the saved a1, k1, blue and kf1
        // settings and the first success code must come from the setup that runs before each test.
        String deviceId = prefs().getString("customDeviceId", "");
        assertEquals("a1/k1/blue/kf1", prefs().getString("appId", "") + "/" + prefs().getString("appKey", "")
                + "/" + prefs().getString("styleName", "") + "/" + prefs().getString("appId_kefu", ""));
        assertEquals(32, deviceId.length());
        assertEquals(GKInnerSdk.INIT_SUCCESS_CODE, (int) codes.get(0));
        assertTrue(events.get(0).startsWith("init/success/"));
        // A second init with the same values must keep the 32-character id saved by the first, so
        // the id is made once and then reused.
        GKSdkManager.init(host, "a1", "k1", "blue", "kf1", this);
        assertEquals(deviceId, CommonUtils.getCustomDeviceId(host));
    }

    @Test
    public void loginOpensClientPageStoresResultAndShowsFloat() {
        GKSdkManager.login(host, this);
        String url = openPage();
        assertTrue(url, url.startsWith("http://127.0.0.1:8091/static/blue/client.html?app_id=a1&app_key=k1&jp_login="));
        // openId and loginKey are empty because no session has been saved yet; compare the second
        // login below.
        assertTrue(url, url.contains("&action=login&openId=&loginKey=&uuid="));
        assertTrue(url, url.endsWith("&mk=" + CommonUtils.getCustomDeviceId(host)));

        // An exit URL with action=login and kefu=0 must report LOGIN_ACTION_CODE, pass o1 on in
        // the result intent, save it as openId, turn isShowKefu off, attach the floating icon and
        // finish the page.
        assertTrue(go("sdk://exit?action=login&open_id=o1&login_key=l1&kefu=0"));
        assertEquals(GKInnerSdk.LOGIN_ACTION_CODE, (int) codes.get(codes.size() - 1));
        assertEquals("o1", lastData.getStringExtra("open_id"));
        assertEquals("o1", prefs().getString("openId", ""));
        assertFalse(Constant.isShowKefu);
        assertNotNull(MyWindowManager.getIv_float().getParent());
        assertTrue(page.isFinishing());

        // A second login now sends the saved o1 and l1, so the session taken from the exit URL is
        // reused.
        GKSdkManager.login(host, this);
        assertTrue(openPage().contains("&action=login&openId=o1&loginKey=l1&"));
    }

    @Test
    public void bindLoginSendsBindWithoutStoredSession() {
        loginAs("o1");
        // A bind login with bind id b1 and sdk qq sends action=bind and leaves openId and loginKey
        // empty even though o1 is saved.
        GKSdkManager.login(host, "b1", "qq", this);
        assertTrue(openPage().contains("&bindOpenId=b1&bindSdk=qq&action=bind&openId=&loginKey=&"));
    }

    @Test
    public void loginAfterOpenedPayPollsServer() throws Exception {
        // With isOpenPay already set, a completed login must query /api/pay/confirm with the new
        // o7 session and the l1 key. The server answers paid 0, so the listener gets false and the
        // flag is cleared.
        GKSdkManager.setPayListener((p, answer) -> paid = p);
        GKSdkManager.isOpenPay = true;
        loginAs("o7");
        waitFor(() -> paid != null);
        assertFalse(paid);
        assertFalse(GKSdkManager.isOpenPay);
        assertTrue(server.payQueries.get(0), server.payQueries.get(0).contains("open_id=o7&login_key=l1"));
    }

    @Test
    public void payOpensPayPageWithOrder() {
        loginAs("o1");
        // The argument order traced: s1 is server_id, S1 is server_name, r&1 is role_name, 600 is
        // amount, then the callback, product_id p1 and product_name Gem=9. The ampersand, the ?
        // and # in the callback, and the = in the name come back intact from getQueryParameter
        // only if pay percent-encodes each value.
        GKSdkManager.pay(host, "s1", "S1", "r&1", 600, "http://cb?a=1#b", "p1", "Gem=9", this);
        Uri url = Uri.parse(openPage());
        assertEquals("pay a1 k1 s1 r&1 S1 600 http://cb?a=1#b o1 l1 p1 Gem=9", String.join(" ",
                url.getQueryParameter("action"), url.getQueryParameter("app_id"), url.getQueryParameter("app_key"),
                url.getQueryParameter("server_id"), url.getQueryParameter("role_name"), url.getQueryParameter("server_name"),
                url.getQueryParameter("amount"), url.getQueryParameter("callback"), url.getQueryParameter("openId"),
                url.getQueryParameter("loginKey"), url.getQueryParameter("product_id"), url.getQueryParameter("product_name")));
    }

    @Test
    public void alipaysGoesToAlipayOrInstallPrompt() {
        GKSdkManager.pay(host, "s1", "S1", "r1", 6, "cb", "p1", "Gem", this);
        openPage();
        // While Robolectric resolves every intent, an alipays URL starts an activity for that same
        // URL, sets isOpenPay and finishes the page.
        assertTrue(go("alipays://platformapi/startapp?x=1"));
        assertEquals("alipays://platformapi/startapp?x=1", shadowOf(host).getNextStartedActivity().getDataString());
        assertTrue(GKSdkManager.isOpenPay);
        assertTrue(page.isFinishing());

        // checkActivities(true) makes Robolectric refuse intents that no installed activity
        // handles, so the second alipays URL fails and the install prompt appears instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GKSdkManager.pay(host, "s1", "S1", "r1", 6, "cb", "p1", "Gem", this);
        openPage();
        go("alipays://platformapi/startapp?x=2");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未检测到支付宝客户端，请安装后重试。", shadowOf(dialog).getMessage().toString());
        // Turned off again so that the positive button's start of the download page is not refused
        // as well.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click work queued on the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://d.alipay.com", shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void weixinGoesToWechatOrToast() {
        GKSdkManager.pay(host, "s1", "S1", "r1", 6, "cb", "p1", "Gem", this);
        openPage();
        // With no com.tencent.mm package installed, the weixin URL starts nothing, shows a toast
        // and leaves isOpenPay false.
        assertTrue(go("weixin://wap/pay?p=1"));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("请先安装微信再操作", ShadowToast.getTextOfLatestToast());
        assertFalse(GKSdkManager.isOpenPay);

        // Installing a package named com.tencent.mm is enough for the next weixin URL to be sent
        // on as an ACTION_VIEW intent and for isOpenPay to be set.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(wechat);
        GKSdkManager.pay(host, "s1", "S1", "r1", 6, "cb", "p1", "Gem", this);
        openPage();
        go("weixin://wap/pay?p=2");
        Intent wx = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " weixin://wap/pay?p=2", wx.getAction() + " " + wx.getDataString());
        assertTrue(GKSdkManager.isOpenPay);
    }

    @Test
    public void onResumeAfterOpenedPayTellsListenerUnpaid() throws Exception {
        GKSdkManager.setPayListener((p, answer) -> paid = p);
        // The first onResume, with isOpenPay false, must not query the server; only the second one
        // does, which the single recorded query confirms.
        GKSdkManager.onResume(host);
        GKSdkManager.isOpenPay = true;
        GKSdkManager.onResume(host);
        waitFor(() -> paid != null);
        assertFalse(paid);
        assertEquals(1, server.payQueries.size());
    }

    @Test
    public void userCenterChangeAccountClearsLogin() {
        loginAs("o1");
        GKSdkManager.openUserCenter(host);
        // The user page carries the saved o1 and l1 as open_id and login_key.
        assertTrue(openPage().contains("?action=user&app_id=a1&app_key=k1&open_id=o1&login_key=l1&"));
        assertTrue(go("sdk://exit?action=user&type=changeAccount"));
        // The default x tells a missing key from an empty one, so changeAccount must store openId
        // as an empty string rather than remove it. It must also remove the float icon and report
        // CHANGE_ACCOUNT_ACTION_CODE.
        assertEquals("", prefs().getString("openId", "x"));
        assertNull(MyWindowManager.getIv_float());
        assertEquals(GKInnerSdk.CHANGE_ACCOUNT_ACTION_CODE, (int) codes.get(codes.size() - 1));
        assertTrue(page.isFinishing());
    }
}
