/*
 * Wraps the optional JVerification one-key phone login. Each public method first checks that the
 * library is on the classpath and otherwise does nothing or returns false. init runs from the
 * Application, and checkVerifyEnable reports whether verification is supported. oneKeyLogin builds
 * portrait and landscape dialog configs sized from the screen's short side, starts the auth flow,
 * and hands the result to a OneKeyLoginListener as a JSON string. Both config builders use the
 * dp/px helpers at the end of the class.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushManager
{
    /**
     * Repeats the class lookup on every call and logs each time the module is missing.
     */
    private static boolean hasJgLogin() {
        return ModuleUtils.hasJgLoginModule();
    }

    public static void init(Application application){
        if (hasJgLogin()){
            // The callback only logs the code and message; init results are not passed back to any
            // caller.
            JVerificationInterface.init(application.getApplicationContext(), 5000, new RequestCallback<String>() {
                @Override
                public void onResult(int code, String msg) {
                    DogLogUtil.logDog("极光初始化code=" + code+"msg="+msg);
                }
            });
            JVerificationInterface.setDebugMode(false);

        }
    }



    /**
     * If the module is absent this returns without ever calling loginListener, so callers must not
     * wait for it. When the module is present, loginListener must be non-null.
     */
    public static void oneKeyLogin(Activity activity,OneKeyLoginListener loginListener){
        if (hasJgLogin()){
            LoginSettings settings = new LoginSettings();
            settings.setAutoFinish(true);
            // 15 * 1000 = 15000, passed as the login timeout.
            settings.setTimeout(15 * 1000);
            settings.setAuthPageEventListener(new AuthPageEventListener() {
                @Override
                public void onEvent(int cmd, String msg) {
                    DogLogUtil.logDog("授权页监听-" + msg);
                }
            });

            // 横屏适配：取屏幕短边作为宽度
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            DogLogUtil.logDog("winHeight px=" + point.y );
            int winWidth;
            // Taking the short side makes both configs the same size whatever the current
            // orientation; e.g. a 2340x1080 screen gives 1080 in either rotation.
            if (point.x>point.y) {
                winWidth = point.y;
            }else {
                winWidth = point.x;
            }
            // 竖屏与横屏配置
            JVerificationInterface.setCustomUIWithConfig(getDialogPortraitConfig(activity, winWidth),getDialogLandscapeConfig(activity, winWidth));
            // Both configs are registered before loginAuth is called, so the auth page is built
            // with them.
            JVerificationInterface.loginAuth(activity, settings, new VerifyListener() {
                @Override
                public void onResult(int code, String content, String operator) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code",code);
                        // Only code 6000 counts as success, and only then are content and operator
                        // added. Every other code yields just code plus isSuccess 0.
                        if (code == 6000) {
                            DogLogUtil.logDog("6000-" + content);
                            jsonObject.put("isSuccess",1);
                            jsonObject.put("content",content);
                            jsonObject.put("operator",operator);
                        }else {
                            DogLogUtil.logDog("6000+-" + content);
                            jsonObject.put("isSuccess",0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The listener is called even if a put threw, with whatever fields were added
                    // before the exception.
                    loginListener.setJsonResult(jsonObject.toString());
                }
            });
        }
    }


    /**
     * Builds the landscape dialog. setDialogTheme gets 400 and widthDp - 50, e.g. 310 for a 360 dp
     * short side. The rest of the content matches the portrait builder.
     */
    private static JVerifyUIConfig getDialogLandscapeConfig(Activity activity, int winWidth) {
        int alpha = 0;
        int offsetY = 0;
        boolean bottom = false;
        int widthDp = px2dip(activity, winWidth);
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder()
                .setDialogTheme(400, widthDp - 50, alpha, offsetY, bottom);
        uiConfigBuilder.setLogoHidden(true);
        uiConfigBuilder.setNumFieldOffsetY(114)
                .setNumberColor(Color.BLACK)
                .setNumberSize(22);
        uiConfigBuilder.setSloganHidden(true);
        uiConfigBuilder.setPrivacyOffsetY(15);
        uiConfigBuilder.setCheckedImgPath("cb_chosen");
        uiConfigBuilder.setUncheckedImgPath("cb_unchosen");
        uiConfigBuilder.setNumberColor(0xff222328);
        uiConfigBuilder.setLogBtnImgPath("selector_btn_normal");
        uiConfigBuilder.setPrivacyState(true);
        uiConfigBuilder.setLogBtnText("本机号码一键登录");
        uiConfigBuilder.setLogBtnHeight(50);
        uiConfigBuilder.setLogBtnWidth(250);
        uiConfigBuilder.setLogBtnOffsetY(170);
        uiConfigBuilder.setAppPrivacyColor(0xffBBBCC5, 0xff8998FF);
        uiConfigBuilder.setPrivacyText("登录即同意《", "", "", "》并授权获取本机号码");

        //隐藏默认复选框
        uiConfigBuilder.setPrivacyCheckboxHidden(true);

        uiConfigBuilder.setPrivacyTextCenterGravity(true);
        uiConfigBuilder.setPrivacyOffsetY(85);
        uiConfigBuilder.setPrivacyTextSize(14);


        // Custom title row, pinned 60 dp below the top and centered horizontally, with a blank
        // TextView placed before the bold title text.
        LinearLayout layoutTitle = new LinearLayout(activity);
        RelativeLayout.LayoutParams layoutTitleParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutTitleParam.setMargins(0, dp2Pix(activity, 60), 0, 0);

        layoutTitleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutTitleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutTitleParam.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        layoutTitle.setLayoutParams(layoutTitleParam);
        TextView img = new TextView(activity);
        img.setText("");
        TextView tvTitle = new TextView(activity);
        tvTitle.setText("手机登录");
        tvTitle.setTextSize(25);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        imgParam.setMargins(0, 0, dp2Pix(activity, 6), 0);

        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        imgParam.setMargins(0, 0, dp2Pix(activity, 4), 0);

        layoutTitle.addView(img, imgParam);
        layoutTitle.addView(tvTitle, titleParam);

        uiConfigBuilder.addCustomView(layoutTitle, false, null);

//拓展的关闭按钮
        ImageView closeButton = new ImageView(activity);
        // 35x35 dp close button anchored top-right with 12 dp top and right margins. Unlike the
        // title row, it is added with true as the second addCustomView argument.
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
                dp2Pix(activity, 35), dp2Pix(activity, 35));
        closeButtonParams.setMargins(0,
                dp2Pix(activity, 12),
                dp2Pix(activity, 12),
                0);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeButton.setLayoutParams(closeButtonParams);
        // Resolved through this package's R, so the btn_close drawable must exist in its
        // resources.
        closeButton.setImageResource(R.drawable.btn_close);
        uiConfigBuilder.addCustomView(closeButton, true, null);


        return uiConfigBuilder.build();
    }

    /**
     * Portrait counterpart with the same content. setDialogTheme gets widthDp - 60 and a fixed
     * 375, e.g. 300 and 375 for a 360 dp short side.
     */
    private static JVerifyUIConfig getDialogPortraitConfig(Activity activity, int winWidth) {
        int alpha = 0;
        int offsetY = 0;
        int X = 375;
        boolean bottom = false;
        int widthDp = px2dip(activity, winWidth);
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder()
                .setDialogTheme(widthDp - 60, X, alpha, offsetY, bottom);
        uiConfigBuilder.setLogoHidden(true);
        uiConfigBuilder.setNumFieldOffsetY(114)
                .setNumberColor(Color.BLACK)
                .setNumberSize(22);
        uiConfigBuilder.setSloganHidden(true);
        uiConfigBuilder.setPrivacyOffsetY(15);
        uiConfigBuilder.setCheckedImgPath("cb_chosen");
        uiConfigBuilder.setUncheckedImgPath("cb_unchosen");
        uiConfigBuilder.setNumberColor(0xff222328);
        uiConfigBuilder.setLogBtnImgPath("selector_btn_normal");
        uiConfigBuilder.setPrivacyState(true);
        uiConfigBuilder.setLogBtnText("本机号码一键登录");
        uiConfigBuilder.setLogBtnHeight(50);
        uiConfigBuilder.setLogBtnWidth(250);
        uiConfigBuilder.setLogBtnOffsetY(170);
        uiConfigBuilder.setAppPrivacyColor(0xffBBBCC5, 0xff8998FF);
        uiConfigBuilder.setPrivacyText("登录即同意《", "", "", "》并授权获取本机号码");

        //隐藏默认复选框
        uiConfigBuilder.setPrivacyCheckboxHidden(true);

        uiConfigBuilder.setPrivacyTextCenterGravity(true);
        uiConfigBuilder.setPrivacyOffsetY(85);
        uiConfigBuilder.setPrivacyTextSize(14);


        // The title row and close button below are built the same way as in the landscape builder,
        // so an edit to one must be repeated in the other.
        LinearLayout layoutTitle = new LinearLayout(activity);
        RelativeLayout.LayoutParams layoutTitleParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutTitleParam.setMargins(0, dp2Pix(activity, 60), 0, 0);

        layoutTitleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutTitleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutTitleParam.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        layoutTitle.setLayoutParams(layoutTitleParam);
        TextView img = new TextView(activity);
        img.setText("");
        TextView tvTitle = new TextView(activity);
        tvTitle.setText("手机登录");
        tvTitle.setTextSize(25);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        imgParam.setMargins(0, 0, dp2Pix(activity, 6), 0);

        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        imgParam.setMargins(0, 0, dp2Pix(activity, 4), 0);

        layoutTitle.addView(img, imgParam);
        layoutTitle.addView(tvTitle, titleParam);

        uiConfigBuilder.addCustomView(layoutTitle, false, null);

//拓展的关闭按钮
        ImageView closeButton = new ImageView(activity);
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
                dp2Pix(activity, 35), dp2Pix(activity, 35));
        closeButtonParams.setMargins(0,
                dp2Pix(activity, 12),
                dp2Pix(activity, 12),
                0);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeButton.setLayoutParams(closeButtonParams);
        closeButton.setImageResource(R.drawable.btn_close);
        uiConfigBuilder.addCustomView(closeButton, true, null);


        return uiConfigBuilder.build();
    }


    /**
     * 验证当前环境是否支持认证
     *
     * @param activity
     *
     * @return boolean 未引入极光登录模块时返回false，否则返回JVerificationInterface.checkVerifyEnable()的结果
     */
    public static boolean checkVerifyEnable(Activity activity){
        if (!hasJgLogin()){  //如果没有该功能模块，则返回false，不允许启动认证逻辑
            return false;
        }
        return JVerificationInterface.checkVerifyEnable(activity);
    }

    /**
     * Rounds to the nearest pixel: 35 dp at density 3.0 gives 105.5, which casts to 105; 12 dp at
     * 2.75 gives 33.5, which casts to 33. If reading the density throws, the dp value is returned
     * unscaled.
     */
    private static int dp2Pix(Context context, float dp) {
        int result;
        try {
            float density = context.getResources().getDisplayMetrics().density;
            result = (int) (dp * density + 0.5f);
        } catch (Exception e) {
            result = (int) dp;
        }
        return result;
    }
    /**
     * Inverse rounding: 1080 px at density 3.0 gives 360.5, which casts to 360. Unlike dp2Pix
     * there is no fallback, so an exception here propagates to oneKeyLogin.
     */
    private static int px2dip(Context context, int pxValue) {//px转dp
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Receives the JSON string built in oneKeyLogin's result callback.
     */
    public interface OneKeyLoginListener{
        void setJsonResult(String json);
    }
}
