/*
 * Robolectric tests for the NBAuthentication dialog. show builds it on a fresh activity with three
 * texts and a listener that appends each callback to clicks, then shows it and drains the main
 * looper. One test checks the texts, the forwarding of each button, and the name and number that
 * were typed; the other checks what mandatory mode hides.
 */
package com.belsano.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NBAuthenticationTest {
    /**
     * Records callbacks in order, so a single string check proves both which buttons fired and in
     * what order.
     */
    private final StringBuilder clicks = new StringBuilder();

    /**
     * mandatory is passed straight to the NBAuthentication constructor.
     */
    private NBAuthentication show(boolean mandatory) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NBAuthentication dialog = new NBAuthentication(activity, mandatory)
                .setMsgText("请实名").setCommitText("提交").setSkipText("跳过")
                .setClickListener(new NBAuthentication.onLister() {
                    public void closeCallback() { clicks.append("close;"); }
                    public void commitCallback() { clicks.append("commit;"); }
                    public void skipCallback() { clicks.append("skip;"); }
                });
        dialog.show();
        // Idling the main looper runs the posted work, so the views are laid out before their
        // widths and texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void showsTextsAndForwardsEachButton() {
        NBAuthentication dialog = show(false);
        assertEquals("请实名", dialog.getMsgTextView().getText().toString());
        assertEquals("提交", dialog.getCommitBtnView().getText().toString());
        assertEquals("跳过", dialog.getSkipBtnView().getText().toString());
        // et_name and et_number are found by resource name because the dialog offers no getter for
        // them.
        EditText name = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("et_name", "id", dialog.getContext().getPackageName()));
        // Shows the name field really got a size after layout: it is wider than the close icon.
        assertTrue(name.getWidth() > dialog.getCloseImgView().getWidth());
        name.setText("张三");
        ((EditText) dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("et_number", "id", dialog.getContext().getPackageName()))).setText("110");
        // All three clicks reach the listener, even after close has been clicked.
        dialog.getCloseImgView().performClick();
        dialog.getCommitBtnView().performClick();
        dialog.getSkipBtnView().performClick();
        assertEquals("close;commit;skip;", clicks.toString());
        // getNames and getNumbers return exactly what was typed.
        assertEquals("张三", dialog.getNames());
        assertEquals("110", dialog.getNumbers());
    }

    @Test
    public void mandatoryModeHidesSkipAndClose() {
        NBAuthentication dialog = show(true);
        // In mandatory mode only commit stays visible.
        assertEquals(View.GONE, dialog.getSkipBtnView().getVisibility());
        assertEquals(View.GONE, dialog.getCloseImgView().getVisibility());
        assertEquals(View.VISIBLE, dialog.getCommitBtnView().getVisibility());
    }
}
