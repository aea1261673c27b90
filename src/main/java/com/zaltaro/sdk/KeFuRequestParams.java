/*
 * Holds nine role fields as plain strings with one getter and setter each. Nothing is checked or
 * defaulted, so a field never set reads as null, and the whole object is handed over as the host
 * filled it.
 */
package com.zaltaro.sdk;

/**
 * Role information for the customer service page, set by the host through
 * GKSdkManager.updateRoleInfo.
 */
public class KeFuRequestParams {
	/**
	 * The field names keep the underscored style that the getter and setter names copy.
	 */
	private String app_id;
	private String vip;
	private String player_id;
	private String player_name;
	private String phone_type;
	private String network_type;
	private String server_name;
	private String server_id;
	private String channel_name;

	/**
	 * Setters take any value, null or empty included, and simply overwrite the field.
	 */
	public String getApp_id() { return app_id; }
	public void setApp_id(String app_id) { this.app_id = app_id; }
	public String getVip() { return vip; }
	public void setVip(String vip) { this.vip = vip; }
	public String getPlayer_id() { return player_id; }
	public void setPlayer_id(String player_id) { this.player_id = player_id; }
	public String getPlayer_name() { return player_name; }
	public void setPlayer_name(String player_name) { this.player_name = player_name; }
	public String getPhone_type() { return phone_type; }
	public void setPhone_type(String phone_type) { this.phone_type = phone_type; }
	public String getNetwork_type() { return network_type; }
	public void setNetwork_type(String network_type) { this.network_type = network_type; }
	public String getServer_name() { return server_name; }
	public void setServer_name(String server_name) { this.server_name = server_name; }
	public String getServer_id() { return server_id; }
	public void setServer_id(String server_id) { this.server_id = server_id; }
	public String getChannel_name() { return channel_name; }
	public void setChannel_name(String channel_name) { this.channel_name = channel_name; }
}
