/*
 * Implements IUser by passing each call to the GuangKaSDK singleton. Constructing this object sets
 * up lifecycle forwarding and starts both halves of init. Only login and trackEvent pass this
 * wrapper's own activity.
 */
package com.raldeto.sdk;

import android.app.Activity;

import java.util.Map;

public class GuangKaUser implements IUser {
	
	private Activity context;
	
	public GuangKaUser(Activity context){
		this.context = context;
		
		// initListener() and initSDK() take their activity from U8SDK, not from the context
		// passed to this constructor.
		GuangKaSDK.getInstance().initListener();
		GuangKaSDK.getInstance().initSDK();//初始化
	}
	
	@Override
	public void login() {
		// Here this activity is used only for the network check. A login deferred until init
		// completes uses the SDK's own activity instead.
		GuangKaSDK.getInstance().login(context); 
	}

	@Override
	public void switchLogin() {
		GuangKaSDK.getInstance().switchLogin();
	}

	@Override
	public void showAccountCenter() {
		GuangKaSDK.getInstance().showAccountCenter();
	}

	@Override
	public void logout() {
		GuangKaSDK.getInstance().logout();
	}

	@Override
	public void exit() {
		GuangKaSDK.getInstance().exit();
	}

	@Override
	public void submitRoleData(String roleData) {

		GuangKaSDK.getInstance().submitRoleData(roleData);
	}

	@Override
	public void trackEvent(String evtData) {


		GuangKaSDK.getInstance().trackEvent(context, evtData);
	}

	@Override
	public String verifyRealName() {
		return GuangKaSDK.getInstance().verifyRealName();
	}

	@Override
	public void callFunc(String op, Map data) {
		GuangKaSDK.getInstance().callFunc(op, data);
	}

	@Override
	public String getGameSubKey() {
		return GuangKaSDK.getInstance().getGameSubKey();
	}

	@Override
	public Map getInitMap() {
		return GuangKaSDK.getInstance().getInitMap();
	}

}
