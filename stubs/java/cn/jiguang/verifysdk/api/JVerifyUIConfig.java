package cn.jiguang.verifysdk.api;

import android.view.View;

/**
 * Stand-in for JVerification's JVerifyUIConfig (phone sign-in SDK). The stand-in shows no
 * authorisation page, so the builder takes the settings and keeps none of them.
 */
public class JVerifyUIConfig {

    public static class Builder {
        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean isBottom) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setNumFieldOffsetY(int offsetY) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setSloganHidden(boolean hidden) { return this; }
        public Builder setPrivacyOffsetY(int offsetY) { return this; }
        public Builder setCheckedImgPath(String path) { return this; }
        public Builder setUncheckedImgPath(String path) { return this; }
        public Builder setLogBtnImgPath(String path) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setLogBtnWidth(int width) { return this; }
        public Builder setLogBtnOffsetY(int offsetY) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }
        public Builder setPrivacyText(String start, String and1, String and2, String end) { return this; }
        public Builder setPrivacyCheckboxHidden(boolean hidden) { return this; }
        public Builder setPrivacyTextCenterGravity(boolean center) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        /**
         * The view and its callback are dropped, so nothing added here is shown or called back;
         * the SDK's own addCustomView takes a JVerifyUIClickCallback rather than any Object.
         */
        public Builder addCustomView(View view, boolean finishFlag, Object clickCallback) { return this; }

        public JVerifyUIConfig build() { return new JVerifyUIConfig(); }
    }
}
