/*
 * Stand-in for the channel SDK (com.gzpublic.app.sdk.framework), a sign-in and billing service
 * that can't be had here. Only the members the game shell calls.
 */
package com.gzpublic.app.sdk.framework;

public class PoolPayInfo {
	private String roleID, roleName, roleLevel, serverID, serverName;
	private String productID, productName, productDesc, amount, exchange, custom;

	public void setRoleID(String v) { roleID = v; }
	public void setRoleName(String v) { roleName = v; }
	public void setRoleLevel(String v) { roleLevel = v; }
	public void setServerID(String v) { serverID = v; }
	public void setServerName(String v) { serverName = v; }
	public void setProductID(String v) { productID = v; }
	public void setProductName(String v) { productName = v; }
	public void setProductDesc(String v) { productDesc = v; }
	public void setAmount(String v) { amount = v; }
	public void setExchange(String v) { exchange = v; }
	public void setCustom(String v) { custom = v; }

	public String getCustom() { return custom; }

	@Override
	public String toString() {
		return "order " + productID + " x" + exchange + " for " + amount + " by " + roleID + "@" + serverID;
	}
}
