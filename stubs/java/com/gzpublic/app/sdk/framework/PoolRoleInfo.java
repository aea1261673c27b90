/*
 * Stand-in for the channel SDK (com.gzpublic.app.sdk.framework), a sign-in and billing service
 * that can't be had here. Only the members the game shell calls.
 */
package com.gzpublic.app.sdk.framework;

public class PoolRoleInfo {
	private String callType, roleID, roleName, roleLevel, reborn, vipLevel, serverID, serverName;
	private String roleSex, roleType, diamond, moneyType, partyId, partyName, checkPointId, checkPointName, custom;
	private long roleCTime, roleChangeTime, power;

	public void setCallType(String v) { callType = v; }
	public void setRoleID(String v) { roleID = v; }
	public void setRoleName(String v) { roleName = v; }
	public void setRoleLevel(String v) { roleLevel = v; }
	public void setReborn(String v) { reborn = v; }
	public void setVipLevel(String v) { vipLevel = v; }
	public void setServerID(String v) { serverID = v; }
	public void setServerName(String v) { serverName = v; }
	public void setRoleCTime(long v) { roleCTime = v; }
	public void setRoleChangeTime(long v) { roleChangeTime = v; }
	public void setRoleSex(String v) { roleSex = v; }
	public void setRoleType(String v) { roleType = v; }
	public void setDiamond(String v) { diamond = v; }
	public void setMoneyType(String v) { moneyType = v; }
	public void setPower(long v) { power = v; }
	public void setPartyId(String v) { partyId = v; }
	public void setPartyName(String v) { partyName = v; }
	public void setCheckPointId(String v) { checkPointId = v; }
	public void setCheckPointName(String v) { checkPointName = v; }
	public void setCustom(String v) { custom = v; }

	public String getCustom() { return custom; }

	@Override
	public String toString() {
		return callType + " role " + roleID + " " + roleName + " lv" + roleLevel + " vip" + vipLevel
				+ " on " + serverID + " " + serverName + " power " + power;
	}
}
