/*
 * Fallback user plug-in: every call only shows a long toast on the U8SDK activity. The calls that
 * return a value give empty strings or a null map.
 */
package com.raldeto.sdk.impl;

import android.widget.Toast;

import com.raldeto.sdk.IUser;
import com.raldeto.sdk.U8SDK;

import java.util.Map;

public class SimpleDefaultUser implements IUser {

	private void toast(String name) {
		// Needs U8SDK.init to have stored the activity, since the toast is built on getContext.
		Toast.makeText(U8SDK.getInstance().getContext(), "调用[" + name + "]接口成功",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void login() {
		toast("登录接口");
	}

	@Override
	public void switchLogin() {
		toast("切换登录接口");
	}

	@Override
	public void showAccountCenter() {
		toast("账户中心接口");
	}

	@Override
	public void logout() {
		toast("注销接口");
	}

	@Override
	public void exit() {
		toast("退出接口");
	}

	@Override
	public void submitRoleData(String roleData) {
		toast("提交角色数据接口");
	}

	@Override
	public void trackEvent(String evtData) {
		toast("事件上报接口");
	}

	@Override
	public String verifyRealName() {
		toast("实名认证接口");
		return "";
	}

	@Override
	public void callFunc(String methodName, Map data) {
		// Toasts the given method name itself rather than a fixed label.
		toast(methodName);
	}

	@Override
	public String getGameSubKey() {
		return "";
	}

	@Override
	public Map getInitMap() {
		// Null rather than an empty map; callers of U8Platform.getInitMap receive this null.
		return null;
	}
}
