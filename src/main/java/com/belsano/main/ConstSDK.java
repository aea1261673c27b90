/*
 * Holds channel and feature switches, a support contact, a test payment amount and third-party
 * advertising IDs, all shared across the package. Most fields are non-final statics, so they keep
 * whatever value was last assigned and otherwise hold the defaults shown, including empty IDs.
 */
package com.belsano.main;

class ConstSDK {
    /**
     * This is public, unlike the protected fields, so it can be read from outside the package.
     */
    public static final String CHECK_PHONE_URL = "/one-login/check";
    //渠道标识
    protected static String PF_KEY_TO_BELSANO = "cm";
    //是显示闪屏页
    protected static boolean IS_SPLASH_SCREEN = false;
    //是否开放登录和注册弹窗
    protected static boolean IS_OPEN_POP = false;
    //是否输出日志
    protected static boolean IS_OPEN_LOG = false;
    //是否显示协议
    protected static boolean IS_OPEN_USER_AGREEMENT = true;
    protected static boolean IS_OPEN_PERMISSION = true;
    //是否保存账号信息
    protected static boolean IS_SAVE_ACCOUNT_IMAGE = true;
    protected static boolean IS_NEW_REG = false;
    //网游客服QQ号码
    protected static String KEFU_QQ = "800000000";
    //支付测试CP金额
    protected static int TEST_AMOUNT_CP = 0;
    //闪屏停留时间
    protected final static int SPLASH_DELAY_TIME = 2000;
    //是否退出界面
    protected final static boolean EXIT_GAME = false;
    //今日头条appid
    protected static String TOUTIAO_APP_ID = "";
    //广点通AppId
    protected static String GDT_ID = "";
    //广点通密钥
    protected static String GDT_KEY = "";
    //快手APPID
    protected static String KS_ID = "";
    //快手游戏名
    protected static String KS_APP_NAME = "";

    //支付时的金额
    protected static int PAY_REAL_AMOUNT = 0;

    /**
     * This is public and starts empty, so code anywhere can assign it and later readers see that
     * value.
     */
    public static String APP_ID_OL = "";
}
