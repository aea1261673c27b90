/*
 * Pay plug-in contract; PluginFactory builds it from key 2 in plugin_config.properties.
 */
package com.raldeto.sdk;

/**
 * Payment for a channel. In GuangKaPay the order is a JSON string.
 */
public interface IPay {
	public static final int PLUGIN_TYPE = 2;

	/**支付*/
	void pay(String payData);
}
