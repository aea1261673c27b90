package com.zaltaro.sdk;

import android.content.Context;

/**
 * 
 * @ClassName: Constant
 * @Description: 常量类
 */
public class Constant {

	/**
	 * 绑定openID
	 */
	protected static final String BIND_OPENID_KEY = "bindOpenId";

	/**
	 * SDK合作方调用SDK进行登录
	 */

	protected static final String BIND_SDK = "bindSdk";

	/**
	 * 获取服务器地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getServerUrl(Context context) {
		// The URL is looked up in sdkconf.ini on every call and nothing is cached here.
		return CommonUtils.getConfigValueByName(context, "SERVER_URL", "sdkconf.ini");
	}

	/**
	 * 获取客服地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getConstomerServiceUrl(Context context) {
		return CommonUtils.getConfigValueByName(context, "CONSTOMER_SERVICE_URL", "sdkconf.ini");
	}

	/**
	 * 页面开关字段
	 */
	public static boolean isShowKefu = true;

}
