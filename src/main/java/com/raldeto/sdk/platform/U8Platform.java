/*
 * A lazily created singleton that forwards each game call to U8SDK, U8User or U8Pay. Call init
 * first to register the listener, then initSDK to store the activity and WebView and start the
 * plug-ins. User and pay calls then reach whichever plug-ins initSDK loaded.
 */
package com.raldeto.sdk.platform;

import android.app.Activity;
import android.webkit.WebView;

import com.raldeto.sdk.U8SDK;
import com.raldeto.sdk.plugin.U8Pay;
import com.raldeto.sdk.plugin.U8User;

import java.util.Map;

/**
 * The game's entry into the channel SDK. Before init the calls reach no plug-in.
 */
public class U8Platform {
	private static U8Platform instance;

	public static U8Platform getInstance() {
		if (instance == null) {
			instance = new U8Platform();
		}
		return instance;
	}

	/**
	 * Registers the listener only; no plug-in is started here.
	 */
	public void init(Activity context, U8InitListener listener) {
		U8SDK.getInstance().setListener(listener);
	}

	public void initSDK(Activity context, WebView webView) {
		U8SDK.getInstance().init(context, webView);
	}

	public void login(Activity context) {
		U8User.getInstance().login();
	}

	public void logout() {
		U8User.getInstance().logout();
	}

	public void switchLogin() {
		U8User.getInstance().switchLogin();
	}

	public void exit() {
		U8User.getInstance().exit();
	}

	public void pay(Activity context, String payData) {
		// Before initSDK, U8Pay holds no plug-in and this call does nothing.
		U8Pay.getInstance().pay(payData);
	}

	public void submitRoleData(String roleData) {
		U8User.getInstance().submitRoleData(roleData);
	}

	public void trackEvent(String evtData) {
		U8User.getInstance().trackEvent(evtData);
	}

	public void callFunc(String method, Map args) {
		U8User.getInstance().callFunc(method, args);
	}

	public String verifyRealName() {
		return U8User.getInstance().verifyRealName();
	}

	public void showAccountCenter() {
		U8User.getInstance().showAccountCenter();
	}

	public String getGameSubKey() {
		return U8User.getInstance().getGameSubKey();
	}

	public Map getInitMap() {
		// Returns whatever the user plug-in returns; SimpleDefaultUser gives null.
		return U8User.getInstance().getInitMap();
	}
}
