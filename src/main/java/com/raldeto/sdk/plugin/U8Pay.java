/*
 * Holds the one pay plug-in chosen at init and passes pay calls on to it.
 */
package com.raldeto.sdk.plugin;

import com.raldeto.sdk.IPay;
import com.raldeto.sdk.base.PluginFactory;
import com.raldeto.sdk.impl.SimpleDefaultPay;

public class U8Pay {
	private static U8Pay instance;
	private IPay payPlugin;

	private U8Pay() {
	}

	public void init() {
		// A configured class that does not implement IPay throws ClassCastException here, outside
		// the factory's catch.
		payPlugin = (IPay)PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
		if (payPlugin == null) {
			// 保持有默认实现
			payPlugin = new SimpleDefaultPay();
		}
	}

	public static U8Pay getInstance() {
		if (instance == null) {
			instance = new U8Pay();
		}
		return instance;
	}

	/**
	 * 支付接口
	 */
	public void pay(String payData) {
		if (payPlugin != null) {
			payPlugin.pay(payData);
		}
	}
}
