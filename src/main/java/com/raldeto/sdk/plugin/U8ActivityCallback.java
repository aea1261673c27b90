/*
 * Creates one shared instance on first use. On init, it asks PluginFactory for plugin type 3 and
 * runs that plugin's onCreate if one exists.
 */
package com.raldeto.sdk.plugin;

import com.raldeto.sdk.base.IActivityCallback;
import com.raldeto.sdk.base.PluginFactory;

public class U8ActivityCallback {
	private static U8ActivityCallback instance;
	private IActivityCallback actcb;
	
	public static U8ActivityCallback getInstance() {
		if (instance == null) {
			instance = new U8ActivityCallback();
		}
		return instance;
	}
	
	public void init() {
		// The cast requires that anything initPlugin returns for type 3 implements
		// IActivityCallback. A null result just skips onCreate.
		actcb = (IActivityCallback)PluginFactory.getInstance().initPlugin(3);
		if (actcb != null) {
			actcb.onCreate();
		}
	}
	
}
