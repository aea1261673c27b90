/*
 * All state is static, so there is one activity and at most one pending upload callback at a time.
 * openCustomerService builds the page URL. The two openFileChooser forms (single Uri) and
 * onShowFileChooser (Uri array) each answer any earlier callback with null, store the new one, and
 * start a content chooser. onActivityResult then hands the picked Uri to whichever callback is
 * stored and clears it.
 */
package com.zaltaro.kefu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Customer service module: loads the service page with the role information and serves the
 * page's file uploads through a content chooser. The activity given to initCustomService must
 * pass its onActivityResult here.
 */
public class CustomServiceManager {

    /**
     * onActivityResult ignores every other request code, so results of other screens pass through
     * untouched.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 0x4b46;

    /**
     * Null until initCustomService; startChooser needs it and throws without it.
     */
    private static Activity mActivity;
    private static ValueCallback<Uri> mUploadMessage;
    private static ValueCallback<Uri[]> mUploadMessages;

    /**
     * @param activity starts the file chooser and receives its result
     * @param webView  the WebView that shows the service page
     * @param unused   not used by this module; pass null
     */
    public static void initCustomService(Activity activity, WebView webView, Object unused) {
        mActivity = activity;
    }

    /**
     * Loads url with the nine role fields appended as a query string; a null field is sent
     * empty.
     */
    public static void openCustomerService(WebView webView, String url, CSRequestParams params) {
        // Parameters are appended after any already in url and their values are encoded, e.g.
        // base?a=1 becomes base?a=1&app_id=7&vip=& and so on.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        String[][] fields = {
                {"app_id", params.app_id}, {"vip", params.vip},
                {"player_id", params.player_id}, {"player_name", params.player_name},
                {"phone_type", params.phone_type}, {"network_type", params.network_type},
                {"server_name", params.server_name}, {"server_id", params.server_id},
                {"channel_name", params.channel_name}};
        for (String[] field : fields) {
            builder.appendQueryParameter(field[0], field[1] == null ? "" : field[1]);
        }
        webView.loadUrl(builder.build().toString());
    }

    public static void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        openFileChooser(uploadMsg, acceptType, null);
    }

    public static void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Answer the old callback before storing the new one; in the other order the new callback
        // itself would be answered with null.
        cancelPending();
        mUploadMessage = uploadMsg;
        startChooser(acceptType);
    }

    public static boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                            WebChromeClient.FileChooserParams fileChooserParams) {
        cancelPending();
        mUploadMessages = filePathCallback;
        String[] types = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
        startChooser(types == null || types.length == 0 ? null : types[0]);
        // True tells the WebView that its callback will be answered, here later from
        // onActivityResult.
        return true;
    }

    /**
     * Hands the picked file to the pending callback, or null when the pick was cancelled.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
            return;
        }
        Uri result = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (mUploadMessages != null) {
            // Nothing picked gives null rather than an empty array.
            mUploadMessages.onReceiveValue(result == null ? null : new Uri[]{result});
            // Cleared so that each callback is answered exactly once.
            mUploadMessages = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    /**
     * A page waits for its callback, so an earlier unanswered pick is answered with null.
     */
    private static void cancelPending() {
        onActivityResult(FILE_CHOOSER_REQUEST_CODE, Activity.RESULT_CANCELED, null);
    }

    private static void startChooser(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        mActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_REQUEST_CODE);
    }
}
