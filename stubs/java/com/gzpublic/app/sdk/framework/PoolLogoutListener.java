/*
 * Stand-in for the channel SDK (com.gzpublic.app.sdk.framework), a sign-in and billing service
 * that can't be had here. Only the members the game shell calls.
 */
package com.gzpublic.app.sdk.framework;

public interface PoolLogoutListener {
	void onLogoutSuccess();
}
