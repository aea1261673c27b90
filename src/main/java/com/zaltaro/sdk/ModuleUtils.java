/*
 * Detects optional modules at runtime by loading one known class from each with Class.forName. A
 * ClassNotFoundException means the module is absent. Nothing is cached, so every failed check
 * prints a stack trace and a log line again.
 */
package com.zaltaro.sdk;

/**
 * 检查可选功能模块是否已引入
 */
public final class ModuleUtils {
    public static boolean hasUseKFModule() {
        boolean has = false;
        try {
            // Only ClassNotFoundException is caught; errors raised while loading or initializing
            // the class propagate to the caller.
            Class.forName("com.zaltaro.kefu.CustomServiceManager");
            has = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

            DogLogUtil.logDog("未引入客服功能");
        }
        return has;
    }

    public static boolean hasUseSentryModule() {
        boolean has = false;
        try {
            Class.forName("io.sentry.core.Sentry");
            has = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            DogLogUtil.logDog("未引入sentry上报功能");
        }
        return has;
    }

    public static boolean hasJgLoginModule() {
        boolean has = false;
        try {
            Class.forName("cn.jiguang.verifysdk.api.JVerificationInterface");
            has = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            DogLogUtil.logDog("未引入极光登录功能");
        }
        return has;
    }
}
