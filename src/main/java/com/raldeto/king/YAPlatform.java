/*
 * Bridges a WebView-hosted game and a native platform SDK. init stores the activity in a static
 * field, registers a listener that sends SDK results (login, product queries, real-name checks,
 * sharing, exit) back to the page through MainActivity.callJS, and then starts the SDK with the
 * WebView. The @JavascriptInterface methods are the page's entry points. They strip double quotes
 * from string arguments, pack them into maps where the SDK takes one, and hand off to U8Platform,
 * the file utilities or the activity. Any method that uses context needs init to have run first.
 */
package com.raldeto.king;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.raldeto.sdk.platform.U8InitListener;
import com.raldeto.sdk.platform.U8Platform;
import com.raldeto.util.CommonUtil;
import com.raldeto.util.DeviceUtil;
import com.raldeto.util.DownloadUtil;
import com.raldeto.util.FileUtil;
import com.raldeto.util.LogUtil;
import com.raldeto.util.UpdateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YAPlatform {

    /**
     * Shared by every method and null until init assigns it, so a call that uses it before init
     * throws a NullPointerException.
     */
    public static MainActivity context = null;

    public static void init(MainActivity act, WebView webview){
        context = act;
        U8Platform.getInstance().init(context, new U8InitListener() {
            @Override
            public void onCallFuncResult(int type, String result) {
                LogUtil.info("onCallFuncResult..." + type + " " + result);
                // Each result type code maps to a named JS callback, and any other code is only
                // logged. For example, type 1001 with result r calls realNameVerifyResult with r.
                switch (type) {
                    case 1000:
                        context.callJS("queryProductsResult", result);
                        break;
                    case 1001:
                        context.callJS("realNameVerifyResult", result);
                        break;
                    case 1104:
                        context.callJS("shareResult", result);
                        break;
                    case 1106:
                        context.callJS("GoogleCommentResult", result);
                        break;
                }
            }

            @Override
            public void onExit() {
                LogUtil.info("onExit...");
                context.callJS("exitGame");
            }

            @Override
            public void onInitFailed(int code, String msg) {
                LogUtil.info("code:" + code + " onInitResult:" + msg);
            }

            @Override
            public void onInitSuccess(int code) {
                LogUtil.info("code:" + code + " init sdk success...");
                // After a successful init, an initSdk_success event is reported and the activity
                // is asked for game data with an empty argument. A failed init is only logged, so
                // the page gets no call.
                trackEventExtra("initSdk_success");
                context.requestGameData("");
            }

            @Override
            public void onLoginFailed(String msg) {
                LogUtil.info("onLoginFailed:" + msg);
            }

            @Override
            public void onLoginSuccess(String resultJson) {
                LogUtil.info("onLoginSuccess:"+ resultJson);
                context.callJS("loginResult", resultJson);
            }

            @Override
            public void onPayFailed(String paramCustom, String msg) {
                LogUtil.info("onPayFailed:" + paramCustom + "; errorMsg = " + msg);
            }

            @Override
            public void onPaySuccess(String paramCustom) {
                LogUtil.info("onPaySuccess:"+ paramCustom);
            }

            @Override
            public void onSwitchAccount(String resultJson) {
                LogUtil.info("onSwitchAccount: " + resultJson);
                // An account switch uses the same loginResult callback as a fresh login, so the
                // page handles both the same way.
                context.callJS("loginResult", resultJson);
            }

            @Override
            public void onLogout() {
                LogUtil.info("onLogout...");
                // Login is started again right after logout, so the user is sent back to login and
                // not left signed out.
                U8Platform.getInstance().login(context);
            }
        });
        U8Platform.getInstance().initSDK(context, webview);
    }

    /**
     * Starts from the configured channelKey and replaces it with the SDK's game sub key only when
     * that key has an underscore past index 0 and splits into exactly two parts. For example,
     * "abc_01" is used, while "abc_01_x" (three parts), "_abc" (index 0) and "abc_" (split drops
     * the trailing empty part) all keep the configured value.
     */
    public static String getChannelKey() {
        String channelKey = CommonUtil.getValueByKey("channelKey");
        String gameSubKey = U8Platform.getInstance().getGameSubKey();
        LogUtil.info("GameSubKey: " + gameSubKey);
        if (gameSubKey != null && !gameSubKey.isEmpty() && gameSubKey.indexOf("_") > 0) {
            String[] arr = gameSubKey.split("_");
            if (arr.length == 2) {
                channelKey = gameSubKey;
            }
        }
        return channelKey;
    }

    public static void writeDownloadContent(String downloadContent, boolean islogin) {
        FileUtil.writeDownloadContent(context, downloadContent, islogin);
    }

    /**
     * The SDK receives the map's toString text, such as {evtData={}, evtType=initSdk_success}, and
     * its key order is not fixed.
     */
    public static void trackEventExtra(String evtType) {
        Map<String, Object> mapData =new HashMap<String, Object>();
        mapData.put("evtType",evtType);
        mapData.put("evtData","{}");
        LogUtil.info("trackEventExtra: " + mapData.toString());
        U8Platform.getInstance().trackEvent(mapData.toString());
    }

    @JavascriptInterface
    public void initData() {
        context.callJS("initData", CommonUtil.getInitDatas());
    }

    @JavascriptInterface
    public String loadInitData() {
        return CommonUtil.getInitDatas();
    }

    @JavascriptInterface
    public void login() {
        LogUtil.info("login...");
        U8Platform.getInstance().login(context);
    }

    @JavascriptInterface
    public void logout() {
        LogUtil.info("logout...");
        U8Platform.getInstance().logout();
    }

    @JavascriptInterface
    public void exit() {
        LogUtil.info("exit...");
        U8Platform.getInstance().exit();
    }

    @JavascriptInterface
    public void switchLogin() {
        LogUtil.info("switchLogin...");
        U8Platform.getInstance().switchLogin();
    }

    @JavascriptInterface
    public void pay(String payData) {
        LogUtil.info("pay..." + payData);
        U8Platform.getInstance().pay(context, payData);
    }

    @JavascriptInterface
    public void submitRoleData(String roleData) {
        LogUtil.info("submitRoleData..." + roleData);
        U8Platform.getInstance().submitRoleData(roleData);
    }

    @JavascriptInterface
    public void trackEvent(String type) {
        LogUtil.info("trackEvent..." + type);
        U8Platform.getInstance().trackEvent(type);
    }

    /**
     * Product IDs become map keys with empty values. For example, "\"p1,p2\"" loses its quotes,
     * splits on commas and gives {p1="", p2=""}. A repeated ID collapses to a single key, and a
     * null argument throws.
     */
    @JavascriptInterface
    public void queryProducts(String products) {
        LogUtil.info("queryProducts..." + products);
        products = products.replace("\"", "");
        String[] productArray = products.split(",");
        Map<String, String> params =new HashMap<String, String>();
        for(int i = 0; i < productArray.length; i ++){
            params.put(productArray[i], "");
        }
        U8Platform.getInstance().callFunc("queryWithProducts", params);
    }

    @JavascriptInterface
    public void showRealNameVerify() {
        LogUtil.info("showRealNameVerify...");
        Map<String, String> params =new HashMap<String, String>();
        U8Platform.getInstance().callFunc("showRealNameVerifyView", params);
    }

    @JavascriptInterface
    public void checkRealName() {
        LogUtil.info("checkRealName...");
        // The SDK check returns its answer at once, and the page still gets it through the
        // checkRealNameResult callback.
        String result = U8Platform.getInstance().verifyRealName();
        LogUtil.info("checkRealName result..." + result);
        context.callJS("checkRealNameResult", result);
    }

    @JavascriptInterface
    public void showAccountCenter() {
        LogUtil.info("showAccountCenter...");
        U8Platform.getInstance().showAccountCenter();
    }

    @JavascriptInterface
    public void showCustomerCenter() {
        LogUtil.info("showCustomerCenter...");
        Map<String, String> params =new HashMap<String, String>();
        U8Platform.getInstance().callFunc("openAssistantCenter", params);
    }

    /**
     * Returns 1 when the pending download list is empty or does not contain the unquoted URL, and
     * 0 when it does. The check is a substring match, so "a/b" counts as listed when "a/b2" is in
     * the list.
     */
    @JavascriptInterface
    public static int isFileExist(String url) {
        String downloadContent = FileUtil.getNeedDownloadContent(context);
        if(downloadContent.equals("") || downloadContent.indexOf(url.replace("\"", "")) < 0){
            return 1;
        } else {
            return 0;
        }
    }

    @JavascriptInterface
    public static void advanceDownload(String url) {
        LogUtil.info("advanceDownload:" + url);
        DownloadUtil.advanceDownload(url.replace("\"", ""));
    }

    @JavascriptInterface
    public void showShareView(String info) {
        info = info.replace("\"", "");
        LogUtil.info("showShareView...:"+ info);
        Map<String, String> params =new HashMap<String, String>();
        // The unquoted share info becomes the only key in the map, with an empty value.
        params.put(info, "");
        U8Platform.getInstance().callFunc("showShareView", params);
    }

    @JavascriptInterface
    public void showGoogleComment() {
        LogUtil.info("showGoogleComment...");
        // These SDK calls pass null for params, while the calls above pass an empty map.
        U8Platform.getInstance().callFunc("showGoogleComment", null);
    }

    @JavascriptInterface
    public void showFaceBookFriendsView() {
        LogUtil.info("showFaceBookFriendsView...");
        U8Platform.getInstance().callFunc("showFaceBookFriendsView", null);
    }

    @JavascriptInterface
    public void showActiveWeb() {
        LogUtil.info("showActiveWeb...");
        U8Platform.getInstance().callFunc("showActiveWeb", null);
    }

    @JavascriptInterface
    public void callFunc(String type) {
        // A generic pass-through: any function name the page sends, once its quotes are removed,
        // goes to the SDK with no params.
        type = type.replace("\"", "");
        LogUtil.info("callFunc:"+ type);
        U8Platform.getInstance().callFunc(type, null);
    }

    @JavascriptInterface
    public void openTestGameUrl() {
        LogUtil.info("openTestGameUrl:" + CommonUtil.getTestGameUrl());
        // The SDK session is logged out before the activity opens the test game URL.
        U8Platform.getInstance().logout();
        context.openTestGameUrl();
    }

    @JavascriptInterface
    public static void reloadGame() {
        LogUtil.info("reloadGame...");
        context.reloadGame();
    }

    @JavascriptInterface
    public static void removeLoadingView() {
        LogUtil.info("removeLoadingView...");
        context.removeLoadingView();
    }

    @JavascriptInterface
    public static void exitGame() {
        // The activity is finished first, then System.exit(0) ends the whole process.
        context.finish();
        System.exit(0);
    }

    @JavascriptInterface
    public static void printLog(String str) {
        LogUtil.info("printTSLog..." + str);
    }

    @JavascriptInterface
    public static void updateResList() {
        LogUtil.info("updateResList...");
        // When there is no pending download content, no update runs.
        String downloadContent = FileUtil.getNeedDownloadContent(context);
        if(!downloadContent.equals("")){
            List<String> downloadList = Arrays.asList(downloadContent.split(FileUtil.seperator));
            // Arrays.asList gives a fixed-size view, so the parts are copied into an ArrayList
            // before UpdateUtil receives them, with false as its flag.
            ArrayList<String> list = new ArrayList(downloadList);
            UpdateUtil.updateResList(context, list, false);
        }
    }

    @JavascriptInterface
    public static void deleteResList(String[] urlList) {
        // The page's array is copied into a mutable ArrayList before it is passed to the activity.
        context.deleteRes(new ArrayList<>(Arrays.asList(urlList)));
    }

    @JavascriptInterface
    public static void updateProgress(int downloadCount) {
        context.updateProgress(downloadCount);
    }

    @JavascriptInterface
    public static String getInitValueByKey(String key) {
        // Returns an empty string when the SDK has no init map or has no value for the key. Other
        // values are returned through toString.
        String result = "";
        Map initMap = U8Platform.getInstance().getInitMap();
        if(initMap != null){
            LogUtil.info("initMap:" + initMap.toString());
            Object value = initMap.get(key);
            if(value != null){
                result = value.toString();
            }
        }
        return result;
    }

    @JavascriptInterface
    public static String getDeviceId() {
        // The device queries return the utility results unchanged. This one and
        // getDeviceResolution need context set.
        return DeviceUtil.getUUID(context);
    }

    @JavascriptInterface
    public static String getDeviceBrand() {
        return DeviceUtil.getDeviceBrand();
    }

    @JavascriptInterface
    public static String getDeviceModel() {
        return DeviceUtil.getSystemModel();
    }

    @JavascriptInterface
    public static String getDeviceSysVer() {
        return DeviceUtil.getSystemVersion();
    }

    @JavascriptInterface
    public static String getDeviceResolution() {
        return DeviceUtil.getPhoneResolution(context);
    }


}
