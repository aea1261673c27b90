/*
 * Holds the SDK's shared network configuration: relative API paths, event-reporting paths and
 * policy page paths, along with base hosts, game credentials, a debug switch and HTTP limits. The
 * final fields are constants. The non-final statics can be reassigned by code in this package.
 * Their values are read each time a URL is built: NBBindPhone concatenates API_HOST, a path and
 * GAME_ID when it starts, so it picks up whatever was last assigned.
 */
package com.belsano.main;

class ConstNB {
    // API接口
    protected static final String API_SYS = "/platform/game/sys-param";//初始化参数
    /**
     * Each API path starts with "/" and is appended directly to a host that has no trailing slash,
     * so no separator has to be added when joining them.
     */
    protected static final String API_GAME_CHECK = "/game/check";//游戏检测
    protected static final String API_USER_LOGIN = "/user/login";//登录
    protected static final String API_REAL_AUTH = "/user/real-auth";//实名认证
    protected static final String API_PAY_ORDER = "/pay/order";//支付下单
    protected static final String API_PAY_ALIPAY_WEB = "/pf/alipay-new/";//支付宝网页支付
    protected static final String API_PAY_WEIXIN_ORDER = "/pf/weixin/order-info";//微信订单信息
    protected static final String API_SYS_MSG_CHECK = "/redpoint/check"; //系统消息检测
    protected static final String API_SYS_MSG_ACK = "/redpoint/ack"; //系统消息ACK
    protected static final String API_BIND_PHONE_CHECK = "/bonusmission/check"; //绑定手机检测
    protected static final String API_BIND_PHONE_WEB = "/bonusmission/index"; //绑定手机-Web
    protected static final String API_BIND_PHONE_NO_VIEW = "/bonusmission/bind-mobile"; //绑定手机-无界面
    protected static final String API_BIND_PHONE_GET_CODE = "/bonusmission/get-auth-code"; //绑定手机-获取验证码

    // 事件记录URI
    protected static final String EVENT_DEVICE_START_URI = "/belsano/device-start";
    protected static final String EVENT_USER_LOGIN_URI = "/belsano/user-login";
    protected static final String EVENT_GAME_ONLINE_URI = "/belsano/game-online";
    protected static final String EVENT_USER_LOGOUT_URI = "/belsano/user-logout";
    protected static final String EVENT_SERVER_ROLE_URI = "/belsano/server-role";

    // 协议链接
    protected static final String REGISTER_POLICY_URL = "/html/register-policy.html";
    protected static final String PRIVACY_POLICY_URL = "/html/privacy-policy.html";

    // 其他
    protected static final String VERSION = "4.0.3"; // sdk版本号
    /**
     * This is not final, so runtime code can turn debug mode on; it defaults to off.
     */
    protected static boolean IS_DEBUG_MODEL = false;

    /**
     * Both start empty until something assigns them. NBBindPhone sends GAME_ID as the game_id
     * query parameter, so an unassigned id goes out as an empty value.
     */
    protected static String GAME_ID = ""; //游戏ID
    protected static String GAME_KEY = ""; //游戏Key

    /**
     * This base is prefixed to the API paths, for example API_HOST + API_BIND_PHONE_WEB in
     * NBBindPhone. Reassigning it redirects every URL built after the change.
     */
    protected static String API_HOST = "https://sdkv3.sdkvendor.example";
    protected static String EVENT_HOST = "https://statv3.sdkvendor.example";

    protected static final int HTTP_CONNECT_TIMEOUT = 15000;
    protected static final int HTTP_READ_TIMEOUT = 30000;
    protected static final int HTTP_THREAD_POOL_SIZE = 10;
    protected static final boolean HTTP_DEBUG = false;
    protected static final int GAME_ONLINE_DELAY = 2000; // 延迟多久上报游戏在线
    protected static final int GAME_CHECK_MAX_FAILED_NUM = 3;  // 游戏检测最大失败次数

}
