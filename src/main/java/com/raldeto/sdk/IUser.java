package com.raldeto.sdk;

import java.util.Map;

/**
 * Account and role operations for a channel. In GuangKaUser the data arguments are JSON strings.
 */
public interface IUser {
	public static final int PLUGIN_TYPE = 1;
	
	/**登录*/
	void login();
	/**切换登陆*/
	void switchLogin();
	/**显示账户中心*/
	void showAccountCenter();
	/**注销*/
	void logout();
	/**退出*/
	void exit();
	/**提交角色数据*/
	void submitRoleData(String roleData);
	/**事件上报*/
	void trackEvent(String evtData);
	/**打开实名认证接口*/
	String verifyRealName();
	/**调用渠道其它方法，如数据查询*/
	void callFunc(String methodName, Map data);
	/**获取子渠道*/
	String getGameSubKey();

	Map getInitMap();
}
