/*
 * Base for the GK SDK tests. Before each test it binds SdkServerStub to port 8091, resets the
 * static GKSdkManager fields and Constant.isShowKefu, and builds a plain host Activity. It then
 * calls GKSdkManager.init with itself as listener, so dispatched codes, their Intent and reported
 * events collect in its fields. A test asks the host for a page; openPage starts GKInnerSdk from
 * the host's last started Intent, and go hands URLs to its WebViewClient as if the page navigated.
 * tearDown removes the float window and stops the server.
 */
package com.zaltaro.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zaltaro.stub.SdkServerStub;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** A host activity that did GKSdkManager.init, the SDK-server stand-in, and the page opened last. */
public abstract class GKHostTestBase implements GKSDKListener {
    /**
     * Every code passed to onEventDispatch, oldest first; lastData keeps only the newest Intent.
     */
    protected final List<Integer> codes = new ArrayList<>();
    protected final List<String> events = new ArrayList<>();
    protected Intent lastData;
    protected Activity host;
    protected GKInnerSdk page;
    protected WebView web;
    protected SdkServerStub server;

    @Before
    public void setUpHost() throws Exception {
        // The loop ends once the server is bound. Attempts are 100 ms apart, and the BindException
        // is rethrown on the 101st, after about 10 s.
        for (int i = 0; server == null; i++) {
            try {
                server = new SdkServerStub(8091);
            } catch (BindException e) { // another build may hold the port for a moment
                if (i == 100) throw e;
                Thread.sleep(100);
            }
        }
        // These are static and keep their values from earlier tests, so they are reset before
        // init.
        GKSdkManager.isOpenPay = false;
        GKSdkManager.mListener = null;
        Constant.isShowKefu = true;
        host = Robolectric.buildActivity(Activity.class).setup().get();
        GKSdkManager.init(host, "a1", "k1", "blue", "kf1", this);
    }

    @After
    public void tearDown() {
        MyWindowManager.removeFloat();
        server.stop();
    }

    @Override
    public void onEventDispatch(int code, Intent data) {
        codes.add(code);
        lastData = data;
    }

    @Override
    public void eventReport(String eventName, String msg, long durTime) {
        events.add(eventName + "/" + msg + "/" + durTime);
    }

    /** Starts the GKInnerSdk page the host asked for. */
    protected String openPage() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        page = Robolectric.buildActivity(GKInnerSdk.class, intent).setup().get();
        // The WebView is the first child of the first view inside the content frame.
        web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The page opens url. */
    protected boolean go(String url) {
        // Returns whether the client handled the URL itself instead of letting the WebView load
        // it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    protected void loginAs(String openId) {
        GKSdkManager.login(host, this);
        openPage();
        go("sdk://exit?action=login&open_id=" + openId + "&login_key=l1&kefu=1");
    }

    protected SharedPreferences prefs() {
        return host.getSharedPreferences("params_info", Context.MODE_PRIVATE);
    }

    /**
     * Up to 100 rounds of sleeping 50 ms and then idling the main looper, about 5 s, before a
     * plain assertion fails.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
