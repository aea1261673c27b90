/*
 * A dialog with two text inputs, an optional message, commit and skip buttons and a close image,
 * built from a layout and view IDs that are looked up by name at runtime. Callers set the texts
 * and a listener through chained setters before the dialog is created, because onCreate copies the
 * stored texts into the views only once. Each click is only forwarded to the listener; these
 * handlers neither check the input nor dismiss the dialog. The caller reads getNames and
 * getNumbers and closes the dialog itself. In mandatory mode the skip button and the close image
 * are hidden.
 */
package com.belsano.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsano.helper.utils.GetResourceIDUtils;
import com.belsano.ui.dialog.BaseDialog;

public class NBAuthentication extends BaseDialog {

    private onLister lister;
    private ImageView mClose;
    private Button mCommit;
    private Button mSkip;
    private TextView msgText;
    private EditText etName, etNumber;
    private String msg;
    private String commitText;
    private String skipText;
    private boolean isMandatory = false;
    /**
     * The Activity this dialog was built on.
     */
    private Activity activity;

    public NBAuthentication(Context context,boolean isMandatory) {
        super(context);
        // The cast requires the context to be an Activity; passing any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
        this.isMandatory = isMandatory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view ID are resolved by name through the activity, so renaming a
        // resource breaks these lookups.
        setContentView(GetResourceIDUtils.getResourceId(activity, "layout", "nb_authentication"));
        msgText = findViewById(GetResourceIDUtils.getResourceId(activity, "id", "authentication_msg"));
        etName = findViewById(GetResourceIDUtils.getResourceId(activity, "id", "et_name"));
        etNumber = findViewById(GetResourceIDUtils.getResourceId(activity, "id", "et_number"));
        mClose = findViewById(GetResourceIDUtils.getResourceId(activity, "id", "go_Shutdown"));
        mClose.setOnClickListener(closeClick());
        mCommit = findViewById(GetResourceIDUtils.getResourceId(activity, "id", "btn_determine"));
        mCommit.setOnClickListener(commitClick());
        mSkip = findViewById(GetResourceIDUtils.getResourceId(activity, "id", "btn_cancel"));
        mSkip.setOnClickListener(skipClick());
        // These texts are applied even when their setters were never called. A null value clears
        // the button's layout text and leaves it blank.
        mSkip.setText(skipText);
        mCommit.setText(commitText);
        // The message replaces the layout's text only when it is non-null and non-empty.
        if (msg != null && !msg.equals("")) {
            msgText.setText(msg);
        }
        // With skip and close hidden, commit is the only on-screen control left.
        if (isMandatory){
            mSkip.setVisibility(View.GONE);
            mClose.setVisibility(View.GONE);
        }
    }

    public NBAuthentication setMsgText(String msg) {
        this.msg = msg;
        return this;
    }
    public NBAuthentication setSkipText(String msg) {
        this.skipText = msg;
        return this;
    }
    public NBAuthentication setCommitText(String msg) {
        this.commitText = msg;
        return this;
    }

    /**
     * The listener may stay null; each click handler checks for that and then ignores the click.
     */
    public NBAuthentication setClickListener(onLister clickListener) {
        this.lister = clickListener;
        return this;
    }

    private View.OnClickListener closeClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lister != null) lister.closeCallback();
            }
        };
    }

    private View.OnClickListener commitClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lister != null) lister.commitCallback();
            }
        };
    }
    private View.OnClickListener skipClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lister != null) lister.skipCallback();
            }
        };
    }

    public ImageView getCloseImgView() {
        return mClose;
    }

    public Button getCommitBtnView() {
        return mCommit;
    }

    public TextView getMsgTextView() {
        return msgText;
    }
    /**
     * Both getters only work after onCreate has run, because the fields stay null until then.
     */
    public String getNames() {
        return etName.getText().toString();
    }
    public String getNumbers() {
        return etNumber.getText().toString();
    }
    public Button getSkipBtnView() {
        return mSkip;
    }

    /**
     * There is one callback per control: close image, commit button and skip button.
     */
    public interface onLister {
        //关闭
        void closeCallback();

        void commitCallback();
        void skipCallback();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
