package com.zaltaro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.zaltaro.kefu.CustomServiceManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GKPageTest extends GKHostTestBase {
    /**
     * Receives the URIs that the file chooser callback is given.
     */
    private Uri[] picked;

    @Test
    public void customerServiceSendsRoleInfoResizesAndUploadsFile() {
        KeFuRequestParams role = new KeFuRequestParams();
        role.setPlayer_id("1001");
        role.setPlayer_name("Hero A");
        role.setServer_id("s1");
        GKSdkManager.updateRoleInfo(role);
        GKSdkManager.openCustomerService(host);
        // Parameters come in a fixed order, empty ones are kept, and the space in the player name
        // becomes %20.
        assertEquals("http://127.0.0.1:8091/kefu?app_id=kf1&vip=&player_id=1001&player_name=Hero%20A&phone_type="
                + "&network_type=&server_name=&server_id=s1&channel_name=", openPage());

        InputSoftListenerLinearLayout root = (InputSoftListenerLinearLayout) web.getParent();
        int height = root.getHeight();
        // Halving the root's height is treated as the keyboard opening. After 100 ms the WebView
        // height is 60% of the old height, for example 1000 becoming 600.
        root.onSizeChanged(root.getWidth(), height / 2, root.getWidth(), height);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals((int) (height * 0.6f), web.getLayoutParams().height);

        // True means the page took the callback. The chooser it starts wraps a GET_CONTENT intent
        // in EXTRA_INTENT.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked = uris, null));
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_GET_CONTENT, chooser.intent.getAction() + " " + content.getAction());
        // An OK result with data hands that one URI to the callback, under the manager's request
        // code.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals(Uri.parse("content://media/1"), picked[0]);
        assertEquals(CustomServiceManager.FILE_CHOOSER_REQUEST_CODE, chooser.requestCode);
    }

    @Test
    public void oneKeyLoginResultGoesToPageMethod() {
        // applicationInit before login makes the login URL carry jp_login=1.
        GKSdkManager.applicationInit(RuntimeEnvironment.getApplication());
        GKSdkManager.login(host, this);
        assertTrue(openPage().contains("&jp_login=1&"));
        // The method named in the URL is called with JSON holding code 6000 and operator "CM", and
        // the page stays open.
        assertTrue(go("sdk://exit?action=jpushonekeylogin&method=Core.onLogin"));
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:Core.onLogin({") && js.contains("\"code\":6000")
                && js.contains("\"operator\":\"CM\""));
        assertFalse(page.isFinishing());

        // A method that is not a plain dotted name is still consumed, but nothing new is loaded.
        assertTrue(go("sdk://exit?action=jpushonekeylogin&method=alert(1);Core.x"));
        assertEquals(js, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void eventReachesListener() {
        GKSdkManager.login(host, this);
        openPage();
        // eventName is URL-decoded, so "pay%20open" becomes "pay open", and eventTime 12 arrives
        // as durTime.
        assertTrue(go("sdk://event?eventName=pay%20open&msg=ok&eventTime=12"));
        assertEquals("pay open/ok/12", events.get(events.size() - 1));
    }

    @Test
    public void loadErrorIsPostedAndClosesPage() throws Exception {
        GKSdkManager.openUserCenter(host);
        openPage();
        // The older error callback, with code -2 and no request object.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net down", "http://127.0.0.1:8091/x");
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // The report reaches the server from the background, so it is polled.
        waitFor(() -> !server.errorReports.isEmpty());
        assertTrue(server.errorReports.get(0), server.errorReports.get(0).contains("net down"));
    }

    @Test
    public void newCallbackPostsAMainFrameErrorOnceAndPassesOverASubResource() throws Exception {
        GKSdkManager.openUserCenter(host);
        openPage();
        // A sub-resource error must leave the page open and show no toast.
        loadError(false);
        assertFalse(page.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
        loadError(true);
        assertEquals(1, ShadowToast.shownToastCount());
        waitFor(() -> !server.errorReports.isEmpty());
        // The pause leaves time for a second report to arrive, so a count of 1 shows the
        // main-frame error was posted once.
        Thread.sleep(300);
        assertEquals(1, server.errorReports.size());
        assertTrue(server.errorReports.get(0), server.errorReports.get(0).contains("host gone"));
    }

    private void loadError(boolean mainFrame) {
        // Only isForMainFrame depends on the argument; the URL points at the stub server.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1:8091/x"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        shadowOf(web).getWebViewClient().onReceivedError(web, request, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "host gone"; }
        });
    }

    @Test
    public void backWalksHistoryThenReportsExit() {
        GKSdkManager.login(host, this);
        openPage();
        // Two history entries let the first back press step back. The second press then finds no
        // earlier entry, reports EXIT with the page's LOGIN code in the Intent, and finishes.
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:8091/a");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:8091/b");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(GKInnerSdk.EXIT_ACTION_CODE, (int) codes.get(codes.size() - 1));
        assertEquals(GKInnerSdk.LOGIN_ACTION_CODE, lastData.getIntExtra("action_code", 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void unknownActionCodeReportsError() {
        // 999 matches no known action. The page built without an Intent reports ERROR_ACTION_CODE
        // with "error action_code" and finishes.
        GKInnerSdk.initCommon(host, 999, this);
        GKInnerSdk page = Robolectric.buildActivity(GKInnerSdk.class).setup().get();
        assertEquals(GKInnerSdk.ERROR_ACTION_CODE, (int) codes.get(codes.size() - 1));
        assertEquals("error action_code", lastData.getStringExtra("err_msg"));
        assertTrue(page.isFinishing());
    }
}
