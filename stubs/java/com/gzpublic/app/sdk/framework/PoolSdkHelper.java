/*
 * Stand-in for the channel SDK (com.gzpublic.app.sdk.framework), a sign-in and billing service
 * that can't be had here. Only the members the game shell calls.
 */
package com.gzpublic.app.sdk.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Init answers 11; login answers a login made from the device; pay always answers unpaid, and
 * verifyRealName always answers not verified; role data, events and lifecycle calls are taken,
 * logged and kept in lastTaken; callFunc answers through the init callback with the code of that
 * function.
 */
public class PoolSdkHelper {
	private static final Map<String, Integer> FUNC_CODES = new HashMap<>();
	static {
		FUNC_CODES.put("queryWithProducts", 1000);
		FUNC_CODES.put("showRealNameVerifyView", 1001);
		FUNC_CODES.put("showShareView", 1104);
		FUNC_CODES.put("showGoogleComment", 1106);
	}

	private static Activity activity;
	private static PoolSDKCallBackListener callBack;
	private static PoolLogoutListener logoutListener;
	private static PoolLoginListener loginListener;
	public static String lastTaken = "";

	private static void take(String what) {
		lastTaken = what;
		PoolSdkLog.logInfo("channel took: " + what);
	}

	public static void init(Activity context, PoolSDKCallBackListener listener) {
		activity = context;
		callBack = listener;
		PoolSdkConfig.readPoolSdkConfigData(context);
		listener.poolSdkCallBack(11, "init success");
	}

	public static void setLogoutCallback(PoolLogoutListener listener) {
		logoutListener = listener;
	}

	public static void setH5GameWebView(Activity context, WebView webView) {
		take("webView " + (webView != null));
	}

	public static String getGameChannelId() {
		String id = PoolSdkConfig.getConfigByKey("gameChannelId");
		return id == null ? "" : id;
	}

	public static boolean hasSwitchAccount() { return PoolSdkConfig.isOn("hasSwitchAccount"); }
	public static boolean hasChannelCenter() { return PoolSdkConfig.isOn("hasChannelCenter"); }
	public static boolean hasLogout() { return PoolSdkConfig.isOn("hasLogout"); }
	public static boolean hasExitDialog() { return PoolSdkConfig.isOn("hasExitDialog"); }
	public static boolean hasFunction(String name) { return PoolSdkConfig.isOn(name); }

	public static void login(String paramCustom, PoolLoginListener listener) {
		loginListener = listener;
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		listener.onLoginSuccess(new PoolLoginInfo("device", PoolDeviceUtils.getUUID(activity), timestamp, ""));
	}

	public static void logout(Activity context) {
		take("logout");
		if (logoutListener != null) {
			logoutListener.onLogoutSuccess();
		}
	}

	public static void switchAccount(Activity context) {
		logout(context);
		if (loginListener != null) {
			login("switchAccount", loginListener);
		}
	}

	public static void showExitDialog(final PoolExitDialogListener listener) {
		activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", (dialog, which) -> listener.onDialogResult(1, ""))
				.setNegativeButton("取消", (dialog, which) -> listener.onDialogResult(0, ""))
				.show());
	}

	public static void pay(PoolPayInfo payInfo, PoolPayListener listener) {
		take("pay " + payInfo);
		listener.onPayFailed(payInfo.getCustom(), "unpaid");
	}

	public static void submitRoleData(PoolRoleInfo roleInfo, PoolRoleListener listener) {
		take("roleData " + roleInfo);
		listener.onRoleDataSuccess(roleInfo.getCustom());
	}

	public static void trackEvent(Activity context, String evtType, Map evtData) {
		take("event " + evtType + " " + evtData);
	}

	public static String verifyRealName(Activity context) {
		return "{\"isRealName\":0}";
	}

	public static void openChannelCenter() { take("channelCenter"); }
	public static void openForum() { take("forum"); }

	public static void callFunc(String funcName, Map data) {
		take("callFunc " + funcName);
		Integer code = FUNC_CODES.get(funcName);
		if (code != null && callBack != null) {
			JSONObject result = new JSONObject();
			try {
				result.put("func", funcName);
				result.put("params", new JSONObject(data == null ? new HashMap() : data));
			} catch (Exception e) {
				PoolSdkLog.logInfo(e.getMessage());
			}
			callBack.poolSdkCallBack(code, result.toString());
		}
	}

	public static void onStart() { take("onStart"); }
	public static void onStop() { take("onStop"); }
	public static void onDestroy() { take("onDestroy"); }
	public static void onResume() { take("onResume"); }
	public static void onPause() { take("onPause"); }
	public static void onRestart() { take("onRestart"); }
	public static void onNewIntent(Intent intent) { take("onNewIntent"); }
	public static void onActivityResult(int requestCode, int resultCode, Intent data) { take("onActivityResult " + requestCode); }
	public static void onConfigurationChanged(Configuration newConfig) { take("onConfigurationChanged"); }
	public static void onSaveInstanceState(Bundle outState) { take("onSaveInstanceState"); }
	public static void onRestoreInstanceState(Bundle savedInstanceState) { take("onRestoreInstanceState"); }
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { take("onRequestPermissionsResult " + requestCode); }
	public static void onWindowFocusChanged(boolean hasFocus) { take("onWindowFocusChanged"); }
	public static void onWindowAttributesChanged(WindowManager.LayoutParams params) { take("onWindowAttributesChanged"); }
}
