/*
 * Plain holder of nine strings set through setters. The fields are package-private so that
 * CustomServiceManager reads them directly, and each field name is also its query key.
 */
package com.zaltaro.kefu;

/**
 * Role information sent to the customer service page as its query string.
 */
public class CSRequestParams {
    /**
     * Left null when its setter is never called; openCustomerService then sends it empty.
     */
    String app_id;
    String vip;
    String player_id;
    String player_name;
    String phone_type;
    String network_type;
    String server_name;
    String server_id;
    String channel_name;

    public void setApp_id(String app_id) { this.app_id = app_id; }
    public void setVip(String vip) { this.vip = vip; }
    public void setPlayer_id(String player_id) { this.player_id = player_id; }
    public void setPlayer_name(String player_name) { this.player_name = player_name; }
    public void setPhone_type(String phone_type) { this.phone_type = phone_type; }
    public void setNetwork_type(String network_type) { this.network_type = network_type; }
    public void setServer_name(String server_name) { this.server_name = server_name; }
    public void setServer_id(String server_id) { this.server_id = server_id; }
    public void setChannel_name(String channel_name) { this.channel_name = channel_name; }
}
