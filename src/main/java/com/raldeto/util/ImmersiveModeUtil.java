/*
 * Puts a window's decor view into full-screen sticky immersive mode.
 */
package com.raldeto.util;

import android.view.View;

public class ImmersiveModeUtil {

    /**
     * Hides the status and navigation bars; a swipe shows them for a moment.
     */
    public static void setImmersiveMode(View decorView) {
        // The LAYOUT flags lay content out as if the bars were hidden, so it does not shift when
        // they reappear.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
