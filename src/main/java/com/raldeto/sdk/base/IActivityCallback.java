/*
 * Contract for a plug-in that follows the game activity; ActivityCallbackAdapter supplies empty
 * bodies for all of it.
 */
package com.raldeto.sdk.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * The game activity's lifecycle, handed on to a channel plug-in.
 */
public interface IActivityCallback {
	void onCreate();
	void onStart();
	void onStop();
	void onDestroy();
	void onResume();
	void onPause();
	void onRestart();
	void onNewIntent(Intent intent);
	/**
	 * U8SDK hands on every result whatever its request code, so each implementation must check for
	 * its own code.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onConfigurationChanged(Configuration newConfig);
	void onSaveInstanceState(Bundle outState);
	void onRestoreInstanceState(Bundle savedInstanceState);
	void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
	void onWindowFocusChanged(boolean hasFocus);
	void onWindowAttributesChanged(WindowManager.LayoutParams params);
	/**
	 * Return true when the key is consumed; U8SDK.dispatchKeyEvent hands this value back
	 * unchanged.
	 */
	boolean dispatchKeyEvent(KeyEvent event);
}
