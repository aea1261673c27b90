/*
 * Package-private gate around the optional customer-service module. Every method checks
 * ModuleUtils.hasUseKFModule() first and only then forwards to CustomServiceManager. Without the
 * module, the calls do nothing and onShowFileChooser returns false. openCustomerService first
 * copies the role fields into the module's own CSRequestParams type.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zaltaro.kefu.CSRequestParams;
import com.zaltaro.kefu.CustomServiceManager;

/**
 * 功能：在线客服
 */

public final class KeFuInterface {

    static boolean hasUseKFModule() {
        return ModuleUtils.hasUseKFModule();
    }

    static void initCustomService(Activity activity, WebView webView) {
        if (ModuleUtils.hasUseKFModule()) {
            // Passes null as the third argument to the module's initializer.
            CustomServiceManager.initCustomService(activity, webView, null);
        }
    }

    /**
     * roleParams must be non-null when the module is present. Only the nine fields below are copied
     * into CSRequestParams.
     */
    static void openCustomerService(WebView wv, String url, KeFuRequestParams roleParams) {
        if (ModuleUtils.hasUseKFModule()) {
            CSRequestParams params = new CSRequestParams();
            params.setApp_id(roleParams.getApp_id());
            params.setVip(roleParams.getVip());
            params.setPlayer_id(roleParams.getPlayer_id());
            params.setPlayer_name(roleParams.getPlayer_name());
            params.setPhone_type(roleParams.getPhone_type());
            params.setNetwork_type(roleParams.getNetwork_type());
            params.setServer_name(roleParams.getServer_name());
            params.setServer_id(roleParams.getServer_id());
            params.setChannel_name(roleParams.getChannel_name());
            CustomServiceManager.openCustomerService(wv, url, params);
        }

    }


    static void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        if (ModuleUtils.hasUseKFModule()) {
            CustomServiceManager.openFileChooser(uploadMsg, acceptType);
        }
    }

    /**
     * Typed overload that also forwards the capture hint; like the raw overload above, it forwards
     * only when the module is present.
     */
    static void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (ModuleUtils.hasUseKFModule()) {
            CustomServiceManager.openFileChooser(uploadMsg, acceptType, capture);
        }
    }

    /**
     * Without the module this returns false, so no file chooser is handled on this path.
     */
    static boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        if (ModuleUtils.hasUseKFModule()) {
            return CustomServiceManager.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return false;
    }

    /**
     * No requestCode filtering happens here; every activity result is forwarded while the module
     * is present.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ModuleUtils.hasUseKFModule()) {
            CustomServiceManager.onActivityResult(requestCode, resultCode, data);
        }

    }
}
