/*
 * One shared instance shows at most one text dialog: attach sets the activity, setLable sets the
 * text, and show dismisses any current dialog before opening a new one over that activity.
 */
package com.belsano.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

/**
 * Loading label shown over the activity that was last attached.
 */
public class NBLoading {
    private static NBLoading instance;
    private Activity activity;
    private Dialog dialog;
    private String lable = "";

    public static NBLoading getInstance() {
        if (instance == null) {
            instance = new NBLoading();
        }
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = activity;
        this.dialog = null;
    }

    public NBLoading setLable(String lable) {
        this.lable = lable;
        return this;
    }

    public void show() {
        hide();
        // Needs attach first, because the TextView cannot be built without an activity.
        TextView text = new TextView(activity);
        text.setText(lable);
        text.setPadding(40, 40, 40, 40);
        dialog = new Dialog(activity);
        dialog.setContentView(text);
        dialog.show();
    }

    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that a second hide does nothing.
            dialog = null;
        }
    }
}
