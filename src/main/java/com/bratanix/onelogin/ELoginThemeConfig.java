/*
 * Lets callers describe the login page theme without using OneLoginThemeConfig directly. Each
 * Builder setter forwards its arguments unchanged to a wrapped OneLoginThemeConfig.Builder and
 * returns this for chaining. build only stores the Builder in an ELoginThemeConfig. The real theme
 * is produced later, when OneLoginManager.buildThemeConfig reaches the wrapped builder through the
 * two getBuilder calls and builds it. Since the Builder is kept by reference, setters called after
 * build still affect that result.
 */
package com.bratanix.onelogin;

import com.geetest.onelogin.config.OneLoginThemeConfig;

public class ELoginThemeConfig {

    private Builder builder;

    /**
     * Private, so configs are only made by Builder.build.
     */
    private ELoginThemeConfig(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return this.builder;
    }


    public static class Builder {

        /**
         * Created once in the constructor and never replaced; every setter writes into this one
         * object.
         */
        private OneLoginThemeConfig.Builder builder;

        public Builder() {
            builder = new OneLoginThemeConfig.Builder();
        }

        /**
         * 标题栏
         */
        public Builder setAuthNavLayout(int statusBarColor, int navColor, boolean navTextBold, boolean navTextGone) {
            // Arguments go straight to the wrapped builder with no checks here, so any validation
            // happens only in the wrapped builder.
            builder.setAuthNavLayout(statusBarColor, navColor, navTextBold, navTextGone);
            return this;
        }

        /**
         * 状态栏
         */
        public Builder setStatusBar(int statusBarColor, int statusBarNeedSlop, boolean lightStatusBar) {
            // statusBarColor is also taken by setAuthNavLayout; both calls are forwarded as they
            // are, and this wrapper does not reconcile them.
            builder.setStatusBar(statusBarColor, statusBarNeedSlop, lightStatusBar);
            return this;
        }

        /**
         * loading
         */
        public Builder setLogBtnLoadingView(String loadingImgPath, int loadingHeight, int loadingWidth, int loadingOffsetY) {
            // Height is passed before width; arguments are forwarded by position, so the order
            // must match the wrapped method.
            builder.setLogBtnLoadingView(loadingImgPath, loadingHeight, loadingWidth, loadingOffsetY);
            return this;
        }

        /**
         * Dialog模式
         */
        public Builder setDialogTheme(boolean authPageIsDialog, int dialogTheme, int dialogOffsetX, int dialogOffsetY, int dialogOffsetBottomY, boolean bottomDialog, boolean navTextGone) {
            // Seven values are forwarded by position; navTextGone here is a separate argument from
            // the one given to setAuthNavLayout.
            builder.setDialogTheme(authPageIsDialog, dialogTheme, dialogOffsetX, dialogOffsetY, dialogOffsetBottomY, bottomDialog, navTextGone);
            return this;
        }

        /**
         * 授权页背景图片
         */
        public Builder setAuthBGImgPath(String authBGImgPath) {
            // The path string is forwarded untouched; null or empty values are left to the wrapped
            // builder.
            builder.setAuthBGImgPath(authBGImgPath);
            return this;
        }

        /**
         * 设置标题栏-返回按钮图标
         */
        public Builder setAuthNavReturnImgView(String navReturnImgPath, int navReturnImgHeight, int navReturnImgWidth, boolean navReturnHidden, int navReturnScaleType) {
            // As with the loading view, height comes before width; navReturnScaleType is a plain
            // int that is passed through.
            builder.setAuthNavReturnImgView(navReturnImgPath, navReturnImgHeight, navReturnImgWidth, navReturnHidden, navReturnScaleType);
            return this;
        }

        /**
         * 设置标题栏-标题文字
         */
        public Builder setAuthNavTextView(String navTitle, int navTextColor, int navTextSize, boolean navTextBold, String navHeaderColor, int headTitleSize, int otherBrandOffsetY) {
            // navHeaderColor is a String while navTextColor is an int, matching the parameter
            // types of the wrapped method.
            builder.setAuthNavTextView(navTitle, navTextColor, navTextSize, navTextBold, navHeaderColor, headTitleSize, otherBrandOffsetY);
            return this;
        }

		/*
		 * 设置页面logo图标
		 */
        public Builder setLogoImgView(String logoImgPath, int logoHeight, int logoWidth, boolean headViewIsMove, int logoOffsetY, int logoOffsetBottomY, int logoOffsetX) {
            // Offsets are given as Y, bottom Y, then X, the same order used by setSwitchView and
            // setLogBtnLayout.
            builder.setLogoImgView(logoImgPath, logoHeight, logoWidth, headViewIsMove, logoOffsetY, logoOffsetBottomY, logoOffsetX);
            return this;
        }

		/*
		 * 脱敏手机号
		 */
        public Builder setNumberView(int numberColor, int numberSize, int numFieldOffsetY, int numFieldOffsetX, int numberColor2) {
            // Takes two color ints, numberColor and numberColor2, which are forwarded in that
            // order.
            builder.setNumberView(numberColor, numberSize, numFieldOffsetY, numFieldOffsetX, numberColor2);
            return this;
        }

		/**
		 * 登录页其它方式切换按钮
		 */
        public Builder setSwitchView(String switchText, int switchTextColor, int switchTextSize, boolean switchTextBold, int switchOffsetY, int switchOffsetBottomY, int switchOffsetX) {
            builder.setSwitchView(switchText, switchTextColor, switchTextSize, switchTextBold, switchOffsetY, switchOffsetBottomY, switchOffsetX);
            return this;
        }

        /**
         * 登录按钮
         */
        public Builder setLogBtnLayout(String logBtnImgPath, int logBtnHeight, int logBtnWidth, int logBtnOffsetY, int logBtnOffsetBottomY, int logBtnOffsetX) {
            builder.setLogBtnLayout(logBtnImgPath, logBtnHeight, logBtnWidth, logBtnOffsetY, logBtnOffsetBottomY, logBtnOffsetX);
            return this;
        }

        /**
         * 登录按钮文字
         */
        public Builder setLogBtnTextView(String logBtnText, int logBtnTextColor, int logBtnTextSize) {
            // Sets only the text, color and size; the button's image and placement come from
            // setLogBtnLayout.
            builder.setLogBtnTextView(logBtnText, logBtnTextColor, logBtnTextSize);
            return this;
        }

        /**
         * 设置登录页-Slogan(品牌文字描述)
         */
        public Builder setSloganView(int sloganTextColor, int sloganOffsetY, int sloganOffsetBottomY, int sloganTextSize, int otherBrandOffsetX) {
            builder.setSloganView(sloganTextColor, sloganOffsetY, sloganOffsetBottomY, sloganTextSize, otherBrandOffsetX);
            return this;
        }

        /**
         * 隐私约定栏
         */
        public Builder setPrivacyLayout(int privacyOffsetY, int privacyOffsetBottomY, int intenddexStartGravity, int intenddexEndGravity) {
            builder.setPrivacyLayout(privacyOffsetY, privacyOffsetBottomY, intenddexStartGravity, intenddexEndGravity);
            return this;
        }

        /**
         * 协议勾选框
         */
        public Builder setPrivacyCheckBox(String privacyCheckBoxHidden, String privacyCheckBoxUnCheckedImgPath, boolean privacyCheckBoxCheckedImgPath, int privacyMargin, int checkBoxHeight) {
            builder.setPrivacyCheckBox(privacyCheckBoxHidden, privacyCheckBoxUnCheckedImgPath, privacyCheckBoxCheckedImgPath, privacyMargin, checkBoxHeight);
            return this;
        }

        /**
         * 协议文字颜色
         */
        public Builder setPrivacyTextView(String appPrivacyColorA, String appPrivacyColorB, String privacyOperatorIndex, String clauseBaseColor) {
            builder.setPrivacyTextView(appPrivacyColorA, appPrivacyColorB, privacyOperatorIndex, clauseBaseColor);
            return this;
        }

        /**
         * 协议名称及链接
         */
        public Builder setPrivacyClauseText(String clauseNameAndUrlArr1, String clauseNameAndUrlArr2, String clauseNameAndUrlArr3, String clauseNameAndUrlArr4, String clauseNameAndUrlArr5, String clauseNameAndUrlArr6) {
            // All six strings are forwarded by position; this wrapper does not combine or check
            // them.
            builder.setPrivacyClauseText(clauseNameAndUrlArr1, clauseNameAndUrlArr2, clauseNameAndUrlArr3, clauseNameAndUrlArr4, clauseNameAndUrlArr5, clauseNameAndUrlArr6);
            return this;
        }

        /**
         * 协议详情文字
         */
        public Builder setPrivacyClauseView(int clauseTextSize, int otherBrandOffsetBottomY, int dialogFloatPrivacyEnable) {
            builder.setPrivacyClauseView(clauseTextSize, otherBrandOffsetBottomY, dialogFloatPrivacyEnable);
            return this;
        }


        /**
         * Returns the wrapped builder itself; OneLoginManager.buildThemeConfig calls build on it,
         * so anything set through this Builder reaches the final theme.
         */
        public OneLoginThemeConfig.Builder getBuilder() {
            return this.builder;
        }

        /**
         * Does not build the wrapped theme; it only captures this Builder, so several configs
         * built from one Builder share all its settings.
         */
        public ELoginThemeConfig build() {
            return new ELoginThemeConfig(this);
        }
    }
}
