/*
 * assistActivity hooks a global layout listener onto the first child of the content frame. On each
 * layout it compares the window's visible height with the root view's height and sets the child's
 * height to match. The listener holds the only reference to the instance, which lasts as long as
 * that view tree.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps an activity's content above the soft keyboard: when the visible part of the window
 * shrinks, the content view is given the visible height, and gets its full height back once the
 * keyboard hides.
 */
public class AndroidBug5497Workaround {

    private final View childOfContent;
    private int usableHeightPrevious;

    /**
     * Call this after setContentView; without a child, getChildAt(0) is null and the constructor
     * throws.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChildOfContent();
            }
        });
    }

    private void resizeChildOfContent() {
        Rect visible = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(visible);
        int usableHeightNow = visible.bottom - visible.top;
        // requestLayout below fires another global layout, so without this check each pass would
        // start the next.
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = childOfContent.getRootView().getHeight();
            ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
            // A change of more than a quarter of the screen is the keyboard coming or going.
            if (fullHeight - usableHeightNow > fullHeight / 4) {
                // Example: root 2000 and visible 1200; the difference of 800 exceeds 500, so the
                // child gets 1200.
                params.height = usableHeightNow;
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
