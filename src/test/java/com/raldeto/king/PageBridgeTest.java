/*
 * Drives the JavaScript interface that MainActivity registers as "AndroidJS" on its WebView, with
 * the SDK on and channel "guangka". Each page call is checked in one of three ways: by the
 * "javascript:game.JSBridge.<action>(...)" URL the activity loads back, by a KING_GAME log line,
 * or by PoolSdkHelper.lastTaken, the text the assertions expect for the helper's last call. It
 * also covers the back key with and without the SDK, lifecycle forwarding, and the init and device
 * values the page can read.
 */
package com.raldeto.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.gzpublic.app.sdk.framework.PoolSdkHelper;
import com.raldeto.util.DeviceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest extends ShellTestSupport {
    /**
     * A complete pay order; its custom value "c1" is what the failure log echoes back.
     */
    private static final String ORDER = "{\"playerId\":\"p1\",\"playerName\":\"n\",\"playerLevel\":\"3\","
            + "\"serverId\":\"s1\",\"serverName\":\"S\",\"productId\":\"gem\",\"productName\":\"Gem\","
            + "\"productDesc\":\"d\",\"amount\":\"6\",\"exchange\":\"60\",\"custom\":\"c1\"}";

    private MainActivity activity;
    private YAPlatform page;

    /**
     * No files/param.conf is written here, so the app uses the one in its assets. The helper waits
     * until the gameUrl from channel.json is loaded, then takes the object registered under
     * "AndroidJS" so tests can call it as the page would.
     */
    private void startWithSdk() throws Exception {
        serveChannel("guangka", 1, "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> (SERVER + "/web/index.html").equals(lastUrl(activity)));
        WebView webView = view(activity, "ya_webview");
        page = (YAPlatform) shadowOf(webView).getJavascriptInterface("AndroidJS");
    }

    /**
     * Fails unless the last URL calls the given JSBridge action, then returns the text between the
     * first "(" and the last character. For example, "javascript:game.JSBridge.exitGame()" gives
     * "".
     */
    private String call(String action) {
        String url = lastUrl(activity);
        assertTrue(url, url.startsWith("javascript:game.JSBridge." + action + "("));
        return url.substring(url.indexOf('(') + 1, url.length() - 1);
    }

    private boolean logged(String msg) {
        return ShadowLog.getLogsForTag("KING_GAME").stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void channelSdkJobsAnswerThePage() throws Exception {
        startWithSdk();
        page.login();
        // The login answer carries the device UUID as openId.
        String openId = new JSONObject(call("loginResult")).getString("openId");
        assertEquals(DeviceUtil.getUUID(activity), openId);
        page.logout();
        // After logout, switchLogin is expected to log the logout and answer with another
        // loginResult.
        page.switchLogin();
        assertTrue(logged("onLogout..."));
        call("loginResult");

        page.pay(ORDER);
        // The order is expected to fail with "unpaid", and the log names the order by its custom
        // value.
        assertTrue(logged("onPayFailed:c1; errorMsg = unpaid"));
        page.trackEvent("{\"evtType\":\"lv\",\"evtData\":{\"lv\":2}}");
        assertEquals("event lv {lv=2}", PoolSdkHelper.lastTaken);

        // The argument is a JSON string literal listing two ids; "coin" is expected to come back
        // with an empty value under params.
        page.queryProducts("\"gem,coin\"");
        assertEquals("", new JSONObject(call("queryProductsResult")).getJSONObject("params").getString("coin"));
        page.showRealNameVerify();
        call("realNameVerifyResult");
        page.showShareView("\"link\"");
        call("shareResult");
        page.showGoogleComment();
        call("GoogleCommentResult");
        page.checkRealName();
        assertEquals("{\"isRealName\":0}", call("checkRealNameResult"));
        page.showCustomerCenter();
        assertEquals("callFunc openAssistantCenter", PoolSdkHelper.lastTaken);
        page.showActiveWeb();
        assertEquals("callFunc showActiveWeb", PoolSdkHelper.lastTaken);
        page.showAccountCenter();
        assertEquals("channelCenter", PoolSdkHelper.lastTaken);
        // gameChannelId matches the channel key whose channel.json was served.
        assertEquals("guangka", YAPlatform.getInitValueByKey("gameChannelId"));

        // The URL loaded here is the testGameUrl from channel.json.
        page.openTestGameUrl();
        assertEquals(SERVER + "/web/test.html", lastUrl(activity));
    }

    @Test
    public void backKeyGoesThroughTheChannelExitAndTheLifecycleReachesIt() throws Exception {
        startWithSdk();
        // The back key does not close the activity directly; the page gets an exitGame call with
        // no argument.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("", call("exitGame"));
        activity.onPause();
        assertEquals("onPause", PoolSdkHelper.lastTaken);
        // Each lifecycle callback is expected to reach the helper with its request code.
        activity.onActivityResult(5, 0, null);
        assertEquals("onActivityResult 5", PoolSdkHelper.lastTaken);
        activity.onRequestPermissionsResult(9, new String[0], new int[0]);
        assertEquals("onRequestPermissionsResult 9", PoolSdkHelper.lastTaken);
    }

    @Test
    public void backKeyWithoutSdkAsksThePageToExit() throws Exception {
        // Without the SDK, directGameUrl is given instead of a served channel. The back key must
        // still go to the page.
        writeFile("param.conf", "hasSdk=0", "directGameUrl=" + SERVER + "/direct.html");
        activity = launch();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("", call("exitGame"));
    }

    @Test
    public void initDataAndDeviceValuesReachThePage() throws Exception {
        startWithSdk();
        page.initData();
        // The init data answer carries the channel version served by startWithSdk.
        assertEquals(1, new JSONObject(call("initData")).getInt("version"));
        assertEquals(SERVER + "/web/index.html", new JSONObject(page.loadInitData()).getString("gameUrl"));
        assertEquals(DeviceUtil.getUUID(activity), YAPlatform.getDeviceId());
        assertEquals(Build.BRAND, YAPlatform.getDeviceBrand());
        assertEquals(Build.MODEL, YAPlatform.getDeviceModel());
        assertEquals(Build.VERSION.RELEASE, YAPlatform.getDeviceSysVer());
        // The resolution is two whole numbers joined by "*", such as "1080*1920".
        assertTrue(YAPlatform.getDeviceResolution().matches("\\d+\\*\\d+"));
        YAPlatform.printLog("hi");
        assertTrue(logged("printTSLog...hi"));
    }
}
