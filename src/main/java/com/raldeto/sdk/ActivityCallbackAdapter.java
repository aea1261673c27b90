/*
 * An instance given to U8SDK.setActivityCallback receives the calls U8SDK relays. Extending this
 * class instead of implementing IActivityCallback directly leaves every method that is not needed
 * as a no-op.
 */
package com.raldeto.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.raldeto.sdk.base.IActivityCallback;

/**
 * Does nothing for every callback, so a plug-in overrides only the ones it needs.
 */
public class ActivityCallbackAdapter implements IActivityCallback {
	@Override public void onCreate() { }
	@Override public void onStart() { }
	@Override public void onStop() { }
	@Override public void onDestroy() { }
	@Override public void onResume() { }
	@Override public void onPause() { }
	@Override public void onRestart() { }
	@Override public void onNewIntent(Intent intent) { }
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) { }
	@Override public void onConfigurationChanged(Configuration newConfig) { }
	@Override public void onSaveInstanceState(Bundle outState) { }
	@Override public void onRestoreInstanceState(Bundle savedInstanceState) { }
	/**
	 * Receives whatever U8SDK.onRequestPermissionResult is given, for every request code.
	 */
	@Override public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) { }
	@Override public void onWindowFocusChanged(boolean hasFocus) { }
	@Override public void onWindowAttributesChanged(WindowManager.LayoutParams params) { }
	/**
	 * False reports the key as unhandled, so U8SDK.dispatchKeyEvent also returns false unless a
	 * subclass overrides this.
	 */
	@Override public boolean dispatchKeyEvent(KeyEvent event) { return false; }
}
