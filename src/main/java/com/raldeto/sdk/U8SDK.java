/*
 * One lazily created instance shares the game activity, the WebView, the listener and the activity
 * callback among the plug-in classes. init stores the activity and WebView before starting the
 * user, pay and activity-callback plug-ins, because plug-in construction reads the activity back
 * through getContext. Result methods relay to the listener set by setListener, and lifecycle
 * methods relay to the callback set by setActivityCallback. Only the lifecycle methods defined
 * here are relayed, so onCreate, onConfigurationChanged and the window and state callbacks never
 * reach the plug-in through this class.
 */
package com.raldeto.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.raldeto.sdk.base.IActivityCallback;
import com.raldeto.sdk.platform.U8InitListener;
import com.raldeto.sdk.plugin.U8ActivityCallback;
import com.raldeto.sdk.plugin.U8Pay;
import com.raldeto.sdk.plugin.U8User;

/**
 * Holds the game activity and its WebView, starts the plug-ins, hands the activity's lifecycle to
 * the channel's activity callback and the channel's results to the game's listener.
 */
public class U8SDK {
	private static U8SDK instance;

	private Activity context;
	private WebView webView;
	private U8InitListener listener;
	private IActivityCallback activityCallback;

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	public void setListener(U8InitListener listener) {
		this.listener = listener;
	}

	public void init(Activity context, WebView webView) {
		// Set before the plug-ins start: PluginFactory.initPlugin takes the activity from
		// getContext, and while it is null the factory returns null, so U8Pay falls back to
		// SimpleDefaultPay.
		this.context = context;
		this.webView = webView;
		U8User.getInstance().init();
		U8Pay.getInstance().init();
		U8ActivityCallback.getInstance().init();
	}

	public Activity getContext() {
		return context;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setActivityCallback(IActivityCallback callback) {
		this.activityCallback = callback;
	}

	public void runOnMainThread(Runnable runnable) {
		// Always posts, even from the main thread, so the runnable runs after the current message
		// and never inline.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void onInitSuccess(int code) {
		// Dropped silently when no listener is set; the same holds for every result method below.
		if (listener != null) listener.onInitSuccess(code);
	}

	public void onInitFailed(int code, String msg) {
		if (listener != null) listener.onInitFailed(code, msg);
	}

	public void onCallFuncResult(int type, String result) {
		if (listener != null) listener.onCallFuncResult(type, result);
	}

	public void onLoginSuccess(String resultJson) {
		if (listener != null) listener.onLoginSuccess(resultJson);
	}

	public void onLoginFailed(String msg) {
		if (listener != null) listener.onLoginFailed(msg);
	}

	public void onLogout() {
		if (listener != null) listener.onLogout();
	}

	public void onExit() {
		if (listener != null) listener.onExit();
	}

	public void onPaySuccess(String paramCustom) {
		if (listener != null) listener.onPaySuccess(paramCustom);
	}

	public void onPayFailed(String paramCustom, String msg) {
		if (listener != null) listener.onPayFailed(paramCustom, msg);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// False while no callback is set, so the key counts as not consumed.
		return activityCallback != null && activityCallback.dispatchKeyEvent(event);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		if (activityCallback != null) activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	public void onStart() {
		if (activityCallback != null) activityCallback.onStart();
	}

	public void onPause() {
		if (activityCallback != null) activityCallback.onPause();
	}

	public void onResume() {
		if (activityCallback != null) activityCallback.onResume();
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) activityCallback.onNewIntent(intent);
	}

	public void onStop() {
		if (activityCallback != null) activityCallback.onStop();
	}

	public void onDestroy() {
		if (activityCallback != null) activityCallback.onDestroy();
	}

	public void onRestart() {
		if (activityCallback != null) activityCallback.onRestart();
	}
}
