/*
 * Layout that infers soft-keyboard visibility from changes in its own height and reports them to
 * an optional listener set with seInputSoftListener.
 */
package com.zaltaro.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public  class InputSoftListenerLinearLayout extends LinearLayout {

    public InputSoftListenerLinearLayout(Context context) {
        super(context);
    }

    public InputSoftListenerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputSoftListenerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private InputWindowListener listener;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A drop in height is read as the keyboard opening, e.g. 1800 to 1000 px calls show(). Any
        // other change is reported as hidden, including the first layout where oldh is 0 and
        // width-only changes.
        if (oldh > h) {
            System.out.println("input window show");
            if (listener != null) {
                listener.show();
            }
        } else {
            System.out.println("input window hidden");
            if (listener != null) {
                listener.hidden();
            }
        }
    }

    public void seInputSoftListener(InputWindowListener listener) {
        this.listener = listener;
    }

    public interface InputWindowListener {
        void show();

        void hidden();
    }
}
