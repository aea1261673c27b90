/*
 * Shows a full-screen dialog with a WebView that loads the API_BIND_PHONE_WEB page for a given uid
 * and token, and reuses one dialog per instance. Each call to start inflates a fresh view and
 * installs a new WebViewClient. That client hides the shared loading indicator when a page
 * finishes or fails. It also intercepts navigation to URLs that end in a close or success marker
 * and dismisses the dialog, reporting 307 only on success. The constructor attaches the loading
 * indicator to the activity before start shows it.
 */
package com.belsano.main;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belsano.helper.NBResult;
import com.belsano.helper.utils.GetResourceIDUtils;
import com.belsano.helper.utils.NBUtils;
import com.belsano.ui.dialog.NBLoading;

public class NBBindPhone {

    private Dialog mBindPhoneDialog;
    private Activity activity;
    protected NBBindPhone(Activity context) {
        activity = context;
        // Attaching here binds the loader to this activity before start calls show on it.
        NBLoading.getInstance().attach(context);
    }

    protected void start(final String uid, final String token, final NBResult nbBindPhoneResult) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View bindPhoneView = inflater.inflate(GetResourceIDUtils.getResourceId(activity, "layout", "nb_bind_phone_web"), null);
        WebView webview = bindPhoneView.findViewById(GetResourceIDUtils.getResourceId(activity, "id", "nb_bind_phone_web"));
        NBUtils.webViewSet(webview);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                NBUtils.log("BELSANO", "BindPhone   url :" + url);
                // The close marker dismisses the dialog without calling nbBindPhoneResult, so the
                // caller gets no callback on cancel.
                if(url.endsWith("belsano_e9jGvY8C_close")) {
                    mBindPhoneDialog.dismiss();
                    return true;
                }
                if(url.endsWith("belsano_e9jGvY8C_success")) {
                    mBindPhoneDialog.dismiss();
                    // This is the only path that calls the result, passing code 307 with the
                    // default result.
                    nbBindPhoneResult.onResult(307, NBResult.DEFAULT_RESULT);
                    return true;
                }
                // Any other URL falls through to the default handling, which lets the WebView load
                // it normally.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                NBLoading.getInstance().hide();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                NBLoading.getInstance().hide();
            }
        } );
        // The dialog is created once per instance. Later calls swap the new view into the
        // existing dialog and show it again.
        if(mBindPhoneDialog ==null) {
            // The dialog is sized to the display's full pixel dimensions, measured only when it is
            // first created.
            DisplayMetrics metric = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics( metric );
            mBindPhoneDialog= new Dialog(activity, GetResourceIDUtils.getResourceId(activity, "style", "FullScreenlucent"));
            mBindPhoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mBindPhoneDialog.setContentView(bindPhoneView);
            mBindPhoneDialog.getWindow().setLayout(metric.widthPixels,metric.heightPixels);
            mBindPhoneDialog.show();
        } else {
            mBindPhoneDialog.setContentView(bindPhoneView);
            mBindPhoneDialog.show();
        }
        try{
            // The values are concatenated as given. For example, uid 42 and token abc produce
            // API_HOST + path + "?uid=42&token=abc&game_id=" followed by GAME_ID.
            String url = ConstNB.API_HOST + ConstNB.API_BIND_PHONE_WEB + "?uid=" + uid + "&token=" + token + "&game_id=" + ConstNB.GAME_ID;
            // The loader shown here is hidden by onPageFinished or onReceivedError.
            NBLoading.getInstance().setLable("加载中...").show();
            webview.loadUrl(url);
        }catch (Exception e){
            mBindPhoneDialog.dismiss();
        }
    }
}
