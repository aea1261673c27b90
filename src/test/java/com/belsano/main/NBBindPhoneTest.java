/*
 * Robolectric tests for NBBindPhone. @Before starts a bind for u1 with token t1, keeps the result
 * code, and finds the shown dialog that holds the nb_bind_phone_web WebView. The tests check the
 * loaded URL, the loading dialog dismissed when the page finishes, and how the WebViewClient
 * handles the close and success marker URLs.
 */
package com.belsano.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NBBindPhoneTest {
    private Dialog bindDialog;
    private WebView webView;
    /**
     * Stays 0 until the callback runs, so 0 means no result was reported.
     */
    private int resultCode;
    private NBBindPhone bindPhone;

    @Before
    public void start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bindPhone = new NBBindPhone(activity);
        bindPhone.start("u1", "t1", (code, result) -> resultCode = code);
        int webId = activity.getResources().getIdentifier("nb_bind_phone_web", "id", activity.getPackageName());
        // All shown dialogs are scanned because a loading dialog is shown too; the last one
        // holding the WebView is kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(webId) != null) {
                bindDialog = dialog;
                webView = dialog.findViewById(webId);
            }
        }
    }

    @Test
    public void loadsBindPageUnderLoadingLabel() {
        // The query order is uid, token, game_id, with host and game id taken from ConstNB.
        assertEquals(ConstNB.API_HOST + "/bonusmission/index?uid=u1&token=t1&game_id=" + ConstNB.GAME_ID,
                shadowOf(webView).getLastLoadedUrl());
        // The loading dialog is the latest one shown.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The first child of its content view is a TextView holding the loading label.
        assertEquals("加载中...", ((TextView) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        // Finishing any page, here a dummy URL, dismisses the loading dialog.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "x");
        assertFalse(loading.isShowing());
    }

    @Test
    public void closeMarkerDismissesWithoutResult() {
        // true means the WebView does not load the marker URL itself.
        assertTrue(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "https://h/belsano_e9jGvY8C_close"));
        assertFalse(bindDialog.isShowing());
        assertEquals(0, resultCode);
        // A second start on the same instance shows the very same dialog again, so it is reused.
        bindPhone.start("u1", "t1", (code, result) -> resultCode = code);
        assertTrue(bindDialog.isShowing());
    }

    @Test
    public void successMarkerDismissesAndReports307() {
        assertTrue(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "https://h/belsano_e9jGvY8C_success"));
        assertFalse(bindDialog.isShowing());
        // Success reports code 307 through the callback.
        assertEquals(307, resultCode);
    }
}
