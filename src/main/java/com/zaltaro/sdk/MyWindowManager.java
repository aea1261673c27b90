/*
 * All state is static and shared, so there is at most one button and one menu at a time.
 * createFloat must run first: updataFloatLocation and openDetail return early while there is no
 * button. The menu's position is taken from the button's layout params, and removeFloat takes down
 * the menu before the button.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * The float button and its menu, added to the host activity's window. The button docks at the
 * left edge; a tap opens the menu (user centre, and customer service while Constant.isShowKefu)
 * beside it.
 */
public class MyWindowManager {

	/**
	 * Set by createFloat and cleared by removeFloat. It is the context for inflating the menu and
	 * is passed on from the menu clicks.
	 */
	private static Activity mActivity;
	/**
	 * Kept from the latest createFloat; removeFloat leaves it set.
	 */
	private static WindowManager mWindowManager;
	private static FloatImageView iv_float;
	/**
	 * Shared by the button and openDetail, which places the menu from its x, y and width.
	 */
	private static WindowManager.LayoutParams floatParams;
	private static View menuView;

	/**
	 * Shows the float button on the activity's window, at the left edge and half the screen
	 * height, replacing one shown before.
	 */
	public static void createFloat(Activity activity) {
		// Clears any earlier button and menu first, so repeated calls never stack two buttons.
		removeFloat();
		mActivity = activity;
		mWindowManager = activity.getWindowManager();
		iv_float = new FloatImageView(activity);
		iv_float.setImageResource(R.drawable.public_sdk_float_icon);
		int size = ResourceUtils.getDimensionPixelSize(activity, "float_view_size");
		floatParams = windowParams(size, size);
		// On a 1920 px tall screen, for example, the button's top is at y 960, while x stays 0 at
		// the left edge.
		floatParams.y = activity.getResources().getDisplayMetrics().heightPixels / 2;
		mWindowManager.addView(iv_float, floatParams);
	}

	private static WindowManager.LayoutParams windowParams(int width, int height) {
		// TYPE_APPLICATION_PANEL attaches the window to the activity. FLAG_NOT_FOCUSABLE with
		// FLAG_NOT_TOUCH_MODAL lets keys and outside touches still reach the activity.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
				WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		// LEFT|TOP makes x and y offsets from the top-left corner, which updataFloatLocation and
		// openDetail rely on.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		return params;
	}

	public static void updataFloatLocation(float x, float y) {
		if (iv_float == null) {
			return;
		}
		// The casts truncate, so 12.9 becomes 12.
		floatParams.x = (int) x;
		floatParams.y = (int) y;
		mWindowManager.updateViewLayout(iv_float, floatParams);
	}

	/**
	 * Opens the menu to the right of the button.
	 */
	public static void openDetail() {
		// The menuView check keeps a second tap from adding a second menu.
		if (iv_float == null || menuView != null) {
			return;
		}
		menuView = View.inflate(mActivity, R.layout.public_sdk_float_menu, null);
		menuView.findViewById(R.id.tv_uc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is removed before the user centre opens, so it does not stay over the
				// new page.
				closeDetail();
				GKSdkManager.openUserCenter(mActivity);
			}
		});
		View tvCs = menuView.findViewById(R.id.tv_cs);
		// Read each time the menu opens, so a change shows from the next open.
		tvCs.setVisibility(Constant.isShowKefu ? View.VISIBLE : View.GONE);
		tvCs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDetail();
				GKSdkManager.openCustomerService(mActivity);
			}
		});
		WindowManager.LayoutParams params = windowParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// A button at x 0 that is 120 px wide puts the menu at x 120, level with the button's top.
		params.x = floatParams.x + floatParams.width;
		params.y = floatParams.y;
		mWindowManager.addView(menuView, params);
	}

	public static void closeDetail() {
		if (menuView != null) {
			removeView(menuView);
			menuView = null;
		}
	}

	public static boolean isDetailOpen() {
		return menuView != null;
	}

	public static FloatImageView getIv_float() {
		return iv_float;
	}

	public static void removeFloat() {
		// The menu goes first, while its window manager is still known.
		closeDetail();
		if (iv_float != null) {
			removeView(iv_float);
			iv_float = null;
			mActivity = null;
		}
	}

	/**
	 * A view whose activity was destroyed has already left the window manager.
	 */
	private static void removeView(View view) {
		// A null parent marks a view already detached, which is then skipped.
		if (view.getParent() != null) {
			mWindowManager.removeViewImmediate(view);
		}
	}
}
