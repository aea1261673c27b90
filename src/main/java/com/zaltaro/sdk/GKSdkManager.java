/*
 * Static entry point that a host game calls. applicationInit runs once from the Application. init
 * stores app settings and a device id in the private "params_info" preferences. The login, pay,
 * user-center and customer-service calls each register an action code and listener with GKInnerSdk
 * through initCommon, then start GKInnerSdk as an activity, passing any request data as intent
 * extras. Role info for customer service is kept in a static field on GKInnerSdk. onResume
 * restarts pay-confirmation polling only when a listener has been set and isOpenPay is true.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GKSdkManager {

    /**
     * Static flag that only onResume reads; while it is true and a listener is set, each resume
     * starts a pay-confirmation poll.
     */
    protected static boolean isOpenPay = false;
    /**
     * Listener passed to PayConfirmPolling on resume; while it is null (the default), no polling
     * happens whatever isOpenPay says.
     */
    protected static PayConfirmPolling.PayConfirmPollingListener mListener;

    /**
     * SDK应用初始化，在application中调用
     *
     * @param application
     */
    public static void applicationInit(Application application) {
        closeAndroid10Dialog();
        JPushManager.init(application);
    }


    /**
     * Best-effort reflection on hidden framework classes. Each try block fails on its own and only
     * prints a stack trace, so if a class, constructor or field is missing, startup simply
     * continues.
     */
    private static void closeAndroid10Dialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            // Sets mHiddenApiWarningShown to true on the current ActivityThread object, so the
            // platform treats its hidden-API warning as already shown.
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SDK初始化
     *
     * @param activity
     * @param aid          应用ID
     * @param akey         应用秘钥
     * @param styleName    风格名称
     * @param aKefu        客服应用ID
     * @param sdkCallBack 回调监听
     */
    public static void init(Activity activity, String aid, String akey, String styleName, String aKefu, GKSDKListener sdkCallBack) {
        long eventStartT = System.currentTimeMillis();
        // The four app settings are overwritten on every call, including with null or empty
        // strings.
        SharedPreferences sp = activity.getSharedPreferences("params_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("appId", aid);
        edit.putString("appKey", akey);
        edit.putString("styleName", styleName);
        edit.putString("appId_kefu", aKefu);

        // A device id is created only when none is stored, so it stays the same across init calls
        // and app restarts until the preferences are cleared.
        String customDeviceId = sp.getString("customDeviceId", "");
        if (TextUtils.isEmpty(customDeviceId)) {
            customDeviceId = CommonUtils.createCustomDeviceId();
            edit.putString("customDeviceId", customDeviceId);
        }
        // commit writes synchronously, so the values are stored before the success callback below
        // runs.
        edit.commit();
        // Success is reported unconditionally; nothing here validates the arguments. sdkCallBack
        // must be non-null.
        sdkCallBack.onEventDispatch(GKInnerSdk.INIT_SUCCESS_CODE, null);
        // The reported duration covers only the preference work, e.g. 3 if commit took 3 ms.
        long eventDurTime = System.currentTimeMillis() - eventStartT;
        sdkCallBack.eventReport("init", "success", eventDurTime);
    }

    /**
     * SDK登录
     *
     * @param activity
     * @param sdkCallBack 回调监听
     */
    public static void login(Activity activity, GKSDKListener sdkCallBack) {
        // Registers the action code and listener before the activity is launched; this overload
        // adds no extras, unlike the bind variant below.
        GKInnerSdk.initCommon(activity, GKInnerSdk.LOGIN_ACTION_CODE, sdkCallBack);
        Intent intent = new Intent(activity, GKInnerSdk.class);
        activity.startActivity(intent);
    }


    /**
     * SDK登录（带绑定信息）
     *
     * @param activity
     * @param bindOpenId   绑定的账号
     * @param bindSdk      绑定的sdk
     * @param sdkCallBack 回调监听
     */
    public static void login(Activity activity, String bindOpenId, String bindSdk, GKSDKListener sdkCallBack) {
        GKInnerSdk.initCommon(activity, GKInnerSdk.LOGIN_ACTION_CODE, sdkCallBack);
        Intent intent = new Intent(activity, GKInnerSdk.class);
        // Bind details travel as intent extras, and null values are put as they are.
        intent.putExtra("bindOpenId", bindOpenId);
        intent.putExtra("bindSdk", bindSdk);
        activity.startActivity(intent);
    }

    /**
     * SDK支付接口
     *
     * @param activity
     * @param serverId     服务id
     * @param serverName   服名称
     * @param roleName     角色名称
     * @param amount       订单金额
     * @param callback     通知地址
     * @param productId    商品id
     * @param productName  商品名称
     * @param sdkCallBack 回调监听
     */
    public static void pay(Activity activity, String serverId, String serverName, String roleName,
                           int amount, String callback, String productId, String productName, GKSDKListener sdkCallBack) {
        GKInnerSdk.initCommon(activity, GKInnerSdk.PAY_ACTION_CODE, sdkCallBack);
        Intent intent = new Intent(activity, GKInnerSdk.class);
        intent.putExtra("server_id", serverId);
        intent.putExtra("server_name", serverName);
        intent.putExtra("role_name", roleName);

        // amount goes in as an int extra; the other pay fields are strings.
        intent.putExtra("amount", amount);
        intent.putExtra("callback", callback);
        intent.putExtra("product_id", productId);
        intent.putExtra("product_name", productName);
        activity.startActivity(intent);
    }

    /**
     * 打开用户中心
     */
    public static void openUserCenter(Activity activity) {
        // User-center and customer-service actions register no listener, so null is passed.
        GKInnerSdk.initCommon(activity, GKInnerSdk.CENTER_ACTION_CODE, null);
        Intent intent = new Intent(activity, GKInnerSdk.class);
        activity.startActivity(intent);
    }

    /**
     * 打开在线客服
     */
    public static void openCustomerService(Activity activity) {
        GKInnerSdk.initCommon(activity, GKInnerSdk.CUSTOMER_SERVICE_ACTION_CODE, null);
        Intent intent = new Intent(activity, GKInnerSdk.class);
        activity.startActivity(intent);
    }

    /**
     * 更新角色信息
     */
    public static void updateRoleInfo(KeFuRequestParams requestParams) {
        // Stores the reference directly; each call replaces the previous role info.
        GKInnerSdk.roleInfoParams = requestParams;
    }


    public static void setPayListener(PayConfirmPolling.PayConfirmPollingListener listener) {
        mListener = listener;
    }

    public static void onResume(Activity activity) {
        // Both conditions must hold; calling setPayListener(null) stops polling on later resumes.
        if (null != mListener) {
            if (isOpenPay) {
                PayConfirmPolling.polling(activity, mListener);
            }
        }
    }
}
