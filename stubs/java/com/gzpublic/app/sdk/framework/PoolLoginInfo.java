/*
 * Stand-in for the channel SDK (com.gzpublic.app.sdk.framework), a sign-in and billing service
 * that can't be had here. Only the members the game shell calls.
 */
package com.gzpublic.app.sdk.framework;

public class PoolLoginInfo {
	private final String userType;
	private final String openID;
	private final String timestamp;
	private final String serverSign;

	PoolLoginInfo(String userType, String openID, String timestamp, String serverSign) {
		this.userType = userType;
		this.openID = openID;
		this.timestamp = timestamp;
		this.serverSign = serverSign;
	}

	public String getUserType() { return userType; }
	public String getOpenID() { return openID; }
	public String getTimestamp() { return timestamp; }
	public String getServerSign() { return serverSign; }
}
