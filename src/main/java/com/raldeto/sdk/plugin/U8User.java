/*
 * Passes account calls such as login, logout, role data, event tracking and exit to one user
 * plugin held by a lazily created singleton. init must run first. It loads the IUser plugin from
 * PluginFactory and falls back to SimpleDefaultUser when none is returned, so after init every
 * call reaches a plugin. Before init each forwarding method does nothing, and the methods that
 * return values give "" or null.
 */
package com.raldeto.sdk.plugin;

import com.raldeto.sdk.IUser;
import com.raldeto.sdk.base.PluginFactory;
import com.raldeto.sdk.impl.SimpleDefaultUser;

import java.util.Map;

public class U8User {
	private static U8User instance;
	private IUser userPlugin;
	
	private U8User() {
	}
	
	public void init() {
		// Calling init again replaces the current plugin with a new lookup result.
		userPlugin = (IUser)PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
		if (userPlugin == null) {
			// 保持有默认实现
			userPlugin = new SimpleDefaultUser();
		}
		
	}
	
	public static U8User getInstance() {
		if (instance == null) {
			instance = new U8User();
		}
		
		return instance;
	}
	
	/**
	 * 登陆接口
	 */
	public void login() {
		if (userPlugin != null) {
			userPlugin.login();
		}
	}

	/**
	 * 切换账号接口
	 */
	public void switchLogin() {
		if (userPlugin != null) {
			userPlugin.switchLogin();
		}
	}

	/**
	 * 账号中心
	 */
	public void showAccountCenter() {
		if (userPlugin != null) {
			userPlugin.showAccountCenter();
		}
	}
	
	/**
	 * 登出接口
	 */
	public void logout() {
		if (userPlugin != null) {
			userPlugin.logout();
		}
	}
	
	/**
	 * 提交游戏角色信息
	 */
	public void submitRoleData(final String str) {
		if (userPlugin != null) {
			userPlugin.submitRoleData(str);
		}
	}

	/**
	 * 进行特殊事件埋点
	 */
	public void trackEvent(final String str) {
		if (userPlugin != null) {
			userPlugin.trackEvent(str);
		}
	}
	
	public void callFunc(String method, Map args) {
		if (userPlugin != null) {
			userPlugin.callFunc(method, args);
		}
	}
	
	/**
	 * Returns an empty string, not null, when init has not run; callers cannot tell this apart
	 * from an empty answer from the plugin.
	 */
	public String verifyRealName() {
		if (userPlugin != null) {
			return userPlugin.verifyRealName();
		}
		return "";
	}
	
	public void exit() {
		if (userPlugin != null) {
			userPlugin.exit();
		}
	}

	public String getGameSubKey() {
		if (userPlugin != null) {
			return userPlugin.getGameSubKey();
		}
		return "";
	}

	/**
	 * Unlike the string getters, this returns null before init, so callers must null-check the
	 * map.
	 */
	public Map getInitMap() {
		if (userPlugin != null) {
			return userPlugin.getInitMap();
		}
		return null;
	}
}
