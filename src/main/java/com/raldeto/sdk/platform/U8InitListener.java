/*
 * The game implements this and passes it to U8Platform.init; U8SDK relays each event to it only
 * while it is set.
 */
package com.raldeto.sdk.platform;

/**
 * What the channel SDK reports back to the game.
 */
public interface U8InitListener {
	void onInitSuccess(int code);
	void onInitFailed(int code, String msg);
	void onCallFuncResult(int type, String result);
	void onLoginSuccess(String resultJson);
	void onLoginFailed(String msg);
	void onSwitchAccount(String resultJson);
	void onLogout();
	void onExit();
	void onPaySuccess(String paramCustom);
	void onPayFailed(String paramCustom, String msg);
}
