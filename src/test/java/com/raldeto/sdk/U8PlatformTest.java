package com.raldeto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.gzpublic.app.sdk.framework.PoolDeviceUtils;
import com.gzpublic.app.sdk.framework.PoolSdkHelper;
import com.raldeto.sdk.platform.U8InitListener;
import com.raldeto.sdk.platform.U8Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class U8PlatformTest {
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

    private void start(Activity act) {
        activity = act;
        U8Platform.getInstance().init(activity, listener);
        U8Platform.getInstance().initSDK(activity, new WebView(activity));
    }

    @Before
    public void setUp() {
        start(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    @Test
    public void initReachesOnInitSuccessThroughTheConfiguredPlugins() {
        assertEquals("init 11", events.get(0));
        assertEquals("guangka", U8Platform.getInstance().getGameSubKey());
    }

    @Test
    public void loginGivesTheDeviceLoginJson() throws Exception {
        U8Platform.getInstance().login(activity);
        JSONObject login = new JSONObject(last().substring("login ".length()));
        assertEquals(PoolDeviceUtils.getUUID(activity), login.getString("openId"));
        assertEquals("guangka", login.getString("subKey"));
        assertTrue(login.getBoolean("hasLogout"));
        assertFalse(login.getBoolean("hasExitDialog"));
    }

    @Test
    public void ownLogoutIsSwallowedButChannelLogoutOnSwitchLoginReachesOnLogout() {
        U8Platform.getInstance().login(activity);
        U8Platform.getInstance().logout();
        assertEquals("logout", PoolSdkHelper.lastTaken);
        assertTrue(last().startsWith("login "));
        U8Platform.getInstance().switchLogin();
        assertEquals("logout", last());
    }

    @Test
    public void payAnswersUnpaidAndAMalformedOrderReachesNoChannel() {
        PoolSdkHelper.lastTaken = "";
        U8Platform.getInstance().pay(activity, "{\"playerId\":\"p1\"}");
        assertEquals("", PoolSdkHelper.lastTaken);
        assertEquals("init 11", last());
        U8Platform.getInstance().pay(activity, "{\"playerId\":\"p1\",\"playerName\":\"n\",\"playerLevel\":\"3\","
                + "\"serverId\":\"s1\",\"serverName\":\"S\",\"productId\":\"gem\",\"productName\":\"Gem\","
                + "\"productDesc\":\"d\",\"amount\":\"6\",\"exchange\":\"60\",\"custom\":\"c1\"}");
        assertEquals("pay order gem x60 for 6 by p1@s1", PoolSdkHelper.lastTaken);
        assertEquals("payFailed c1 unpaid", last());
    }

    @Test
    public void roleDataAndEventsReachTheChannelWithTheirFields() {
        U8Platform.getInstance().submitRoleData("{\"submitType\":\"levelUp\",\"playerId\":\"p1\",\"playerName\":\"n\","
                + "\"playerLevel\":\"9\",\"rebornLevel\":\"0\",\"vipLevel\":\"2\",\"serverId\":\"s1\",\"serverName\":\"S\","
                + "\"createRoleTime\":1,\"upgradeTime\":2,\"roleSex\":\"m\",\"roleType\":\"t\",\"money\":\"5\","
                + "\"moneyType\":\"gem\",\"power\":77,\"partyId\":\"\",\"partyName\":\"\",\"chapterId\":\"c\","
                + "\"chapterName\":\"C\",\"custom\":\"x\"}");
        assertEquals("roleData levelUp role p1 n lv9 vip2 on s1 S power 77", PoolSdkHelper.lastTaken);
        U8Platform.getInstance().trackEvent("{\"evtType\":\"levelUp\",\"evtData\":{\"lv\":3}}");
        assertEquals("event levelUp {lv=3}", PoolSdkHelper.lastTaken);
    }

    @Test
    public void callFuncResultReachesOnCallFuncResult() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("gem", "");
        U8Platform.getInstance().callFunc("queryWithProducts", params);
        assertTrue(last().startsWith("func 1000 "));
        assertEquals("", new JSONObject(last().substring(10)).getJSONObject("params").getString("gem"));
    }

    @Test
    public void backKeyGoesToExitAndLifecycleIsForwarded() {
        U8SDK.getInstance().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("init 11", last());
        assertFalse(U8SDK.getInstance().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("exit", last());
        U8SDK.getInstance().onResume();
        assertEquals("onResume", PoolSdkHelper.lastTaken);
        U8SDK.getInstance().onActivityResult(7, 0, null);
        assertEquals("onActivityResult 7", PoolSdkHelper.lastTaken);
    }

    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void pluginsFallBackToTheDefaultsWhenNoneIsConfigured() {
        events.clear();
        PoolSdkHelper.lastTaken = "";
        start(Robolectric.buildActivity(NoConfigActivity.class).setup().get());
        U8Platform.getInstance().login(activity);
        U8Platform.getInstance().pay(activity, "{}");
        assertTrue(events.isEmpty());
        assertEquals("", PoolSdkHelper.lastTaken);
        assertEquals("", U8Platform.getInstance().getGameSubKey());
    }
}
