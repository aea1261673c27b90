/*
 * Exercises the U8Platform and U8SDK singletons directly on a plain Activity. Each test inits the
 * platform with a listener that records every callback as short text in events, then initializes
 * the SDK with a fresh WebView. It idles the main looper so init work posted there has run.
 * Assertions read the last recorded event and PoolSdkHelper.lastTaken to tell whether a call
 * reached the channel. An activity with the system's asset manager covers the case where the app's
 * configuration can't be found.
 */
package com.raldeto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.gzpublic.app.sdk.framework.PoolSdkHelper;
import com.raldeto.sdk.platform.U8InitListener;
import com.raldeto.sdk.platform.U8Platform;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class U8PlatformTest {
    /**
     * Callbacks in arrival order, such as "init 11" or "paid c1", so last() gives the newest.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final U8InitListener listener = new U8InitListener() {
        public void onInitSuccess(int code) { events.add("init " + code); }
        public void onInitFailed(int code, String msg) { events.add("initFailed " + code); }
        public void onCallFuncResult(int type, String result) { events.add("func " + type + " " + result); }
        public void onLoginSuccess(String resultJson) { events.add("login " + resultJson); }
        public void onLoginFailed(String msg) { events.add("loginFailed"); }
        public void onSwitchAccount(String resultJson) { events.add("switch"); }
        public void onLogout() { events.add("logout"); }
        public void onExit() { events.add("exit"); }
        public void onPaySuccess(String custom) { events.add("paid " + custom); }
        public void onPayFailed(String custom, String msg) { events.add("payFailed " + custom + " " + msg); }
    };

    /**
     * Init work is posted to the main looper, so idling here lets the init callback land before a
     * test asserts.
     */
    private void start(Activity act) {
        activity = act;
        U8Platform.getInstance().init(activity, listener);
        U8Platform.getInstance().initSDK(activity, new WebView(activity));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        start(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    /**
     * The order has only playerId. Nothing must reach the channel and no pay callback may follow,
     * so the last event stays the init result with code 11.
     */
    @Test
    public void aMalformedOrderReachesNoChannel() {
        PoolSdkHelper.lastTaken = "";
        U8Platform.getInstance().pay(activity, "{\"playerId\":\"p1\"}");
        assertEquals("", PoolSdkHelper.lastTaken);
        assertEquals("init 11", last());
    }

    @Test
    public void roleDataReachesTheChannelWithItsFields() {
        U8Platform.getInstance().submitRoleData("{\"submitType\":\"levelUp\",\"playerId\":\"p1\",\"playerName\":\"n\","
                + "\"playerLevel\":\"9\",\"rebornLevel\":\"0\",\"vipLevel\":\"2\",\"serverId\":\"s1\",\"serverName\":\"S\","
                + "\"createRoleTime\":1,\"upgradeTime\":2,\"roleSex\":\"m\",\"roleType\":\"t\",\"money\":\"5\","
                + "\"moneyType\":\"gem\",\"power\":77,\"partyId\":\"\",\"partyName\":\"\",\"chapterId\":\"c\","
                + "\"chapterName\":\"C\",\"custom\":\"x\"}");
        // The expected text shows which fields are passed on: submitType, player id, name and
        // level, vip level, server id and name, and power.
        assertEquals("roleData levelUp role p1 n lv9 vip2 on s1 S power 77", PoolSdkHelper.lastTaken);
    }

    @Test
    public void backKeyUpDoesNotExit() {
        // Only a key-up is sent, and no "exit" event may follow the init result.
        U8SDK.getInstance().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("init 11", last());
    }

    /**
     * Returns the system's asset manager, so the asset files the app ships can't be found.
     */
    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void pluginsFallBackToTheDefaultsWhenNoneIsConfigured() {
        // setUp already started once on a normal activity; clearing events and lastTaken means
        // only this start's effects count.
        events.clear();
        PoolSdkHelper.lastTaken = "";
        start(Robolectric.buildActivity(NoConfigActivity.class).setup().get());
        U8Platform.getInstance().login(activity);
        U8Platform.getInstance().pay(activity, "{}");
        // With the default plugins, not even an init event is recorded, login and pay reach
        // nothing, and the sub key is empty.
        assertTrue(events.isEmpty());
        assertEquals("", PoolSdkHelper.lastTaken);
        assertEquals("", U8Platform.getInstance().getGameSubKey());
    }
}
