/*
 * Tests the floating button shown after login. The base class logs in as "o1", and MyWindowManager
 * hands out the button. Raw MotionEvents go straight to onTouchEvent. A drag moves the button's
 * window layout params by the finger's travel, and release snaps x to the left edge. After five
 * idle seconds the button is pushed 45% of float_view_size off screen. A tap toggles the menu
 * window, whose items start GKInnerSdk pages with action codes, and the customer-service item
 * follows Constant.isShowKefu.
 */
package com.zaltaro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest extends GKHostTestBase {
    private FloatImageView button;

    @Before
    public void showFloat() {
        loginAs("o1");
        button = MyWindowManager.getIv_float();
    }

    private void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0; only action and position matter.
        button.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private WindowManager.LayoutParams place() {
        return (WindowManager.LayoutParams) button.getLayoutParams();
    }

    /**
     * The menu lives in its own window, so every window view WindowManagerGlobal holds is
     * searched; returns null if none has the id.
     */
    private View menuItem(String name) {
        int id = host.getResources().getIdentifier(name, "id", host.getPackageName());
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.findViewById(id) != null) {
                return view.findViewById(id);
            }
        }
        return null;
    }

    @Test
    public void dragDocksLeftAndTucksAwayAfterFiveSeconds() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 100, 300);
        // A down at (10,10) and a move to (100,300) travel (90,290), the expected position.
        assertEquals(90 + "," + 290, place().x + "," + place().y);
        touch(MotionEvent.ACTION_UP, 100, 300);
        // Release docks x to 0 and keeps y.
        assertEquals(0 + "," + 290, place().x + "," + place().y);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // For example, if float_view_size is 100 px, tucked is 45 and x ends at -45.
        int tucked = (int) (ResourceUtils.getDimensionPixelSize(host, "float_view_size") * 0.45);
        assertEquals(-tucked + "," + 290, place().x + "," + place().y);
    }

    @Test
    public void tapOpensMenuWhoseItemsOpenPages() {
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        assertTrue(MyWindowManager.isDetailOpen());
        assertEquals(View.VISIBLE, menuItem("tv_cs").getVisibility());
        // Drains any pending started activity, so the next check sees only the one started by
        // tv_uc.
        shadowOf(host).getNextStartedActivity();
        menuItem("tv_uc").performClick();
        assertFalse(MyWindowManager.isDetailOpen());
        assertNotNull(shadowOf(host).getNextStartedActivity());
        assertEquals(GKInnerSdk.CENTER_ACTION_CODE, GKInnerSdk.current_action_code);

        MyWindowManager.openDetail();
        menuItem("tv_cs").performClick();
        assertEquals(GKInnerSdk.CUSTOMER_SERVICE_ACTION_CODE, GKInnerSdk.current_action_code);

        // GKHostTestBase sets this back to true before each test. Here the next tap reopens the
        // menu with tv_cs hidden, and the tap after it closes the menu.
        Constant.isShowKefu = false;
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.GONE, menuItem("tv_cs").getVisibility());
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        assertFalse(MyWindowManager.isDetailOpen());
    }
}
