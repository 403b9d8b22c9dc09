package com.geetest.onelogin.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in (not packaged) for the one-login library's authorization page theme: the builder keeps
 * each setter's arguments under the setter's name and build() freezes them.
 */
public final class OneLoginThemeConfig {
    private final Map<String, List<Object>> values;

    private OneLoginThemeConfig(Map<String, List<Object>> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Map<String, List<Object>> getValues() {
        return values;
    }

    public static final class Builder {
        private final Map<String, List<Object>> values = new LinkedHashMap<>();

        /**
         * This only records the arguments by setter name. Nothing is checked or drawn, whereas the
         * library's config lays out the authorization page.
         */
        private Builder put(String name, Object... args) {
            values.put(name, Arrays.asList(args));
            return this;
        }

        public Builder setAuthNavLayout(int statusBarColor, int navColor, boolean navTextBold, boolean navTextGone) {
            return put("setAuthNavLayout", statusBarColor, navColor, navTextBold, navTextGone);
        }

        public Builder setStatusBar(int statusBarColor, int statusBarNeedSlop, boolean lightStatusBar) {
            return put("setStatusBar", statusBarColor, statusBarNeedSlop, lightStatusBar);
        }

        public Builder setLogBtnLoadingView(String loadingImgPath, int loadingHeight, int loadingWidth, int loadingOffsetY) {
            return put("setLogBtnLoadingView", loadingImgPath, loadingHeight, loadingWidth, loadingOffsetY);
        }

        public Builder setDialogTheme(boolean authPageIsDialog, int dialogTheme, int dialogOffsetX, int dialogOffsetY, int dialogOffsetBottomY, boolean bottomDialog, boolean navTextGone) {
            return put("setDialogTheme", authPageIsDialog, dialogTheme, dialogOffsetX, dialogOffsetY, dialogOffsetBottomY, bottomDialog, navTextGone);
        }

        public Builder setAuthBGImgPath(String authBGImgPath) {
            return put("setAuthBGImgPath", authBGImgPath);
        }

        public Builder setAuthNavReturnImgView(String navReturnImgPath, int navReturnImgHeight, int navReturnImgWidth, boolean navReturnHidden, int navReturnScaleType) {
            return put("setAuthNavReturnImgView", navReturnImgPath, navReturnImgHeight, navReturnImgWidth, navReturnHidden, navReturnScaleType);
        }

        public Builder setAuthNavTextView(String navTitle, int navTextColor, int navTextSize, boolean navTextBold, String navHeaderColor, int headTitleSize, int otherBrandOffsetY) {
            return put("setAuthNavTextView", navTitle, navTextColor, navTextSize, navTextBold, navHeaderColor, headTitleSize, otherBrandOffsetY);
        }

        public Builder setLogoImgView(String logoImgPath, int logoHeight, int logoWidth, boolean headViewIsMove, int logoOffsetY, int logoOffsetBottomY, int logoOffsetX) {
            return put("setLogoImgView", logoImgPath, logoHeight, logoWidth, headViewIsMove, logoOffsetY, logoOffsetBottomY, logoOffsetX);
        }

        public Builder setNumberView(int numberColor, int numberSize, int numFieldOffsetY, int numFieldOffsetX, int numberColor2) {
            return put("setNumberView", numberColor, numberSize, numFieldOffsetY, numFieldOffsetX, numberColor2);
        }

        public Builder setSwitchView(String switchText, int switchTextColor, int switchTextSize, boolean switchTextBold, int switchOffsetY, int switchOffsetBottomY, int switchOffsetX) {
            return put("setSwitchView", switchText, switchTextColor, switchTextSize, switchTextBold, switchOffsetY, switchOffsetBottomY, switchOffsetX);
        }

        public Builder setLogBtnLayout(String logBtnImgPath, int logBtnHeight, int logBtnWidth, int logBtnOffsetY, int logBtnOffsetBottomY, int logBtnOffsetX) {
            return put("setLogBtnLayout", logBtnImgPath, logBtnHeight, logBtnWidth, logBtnOffsetY, logBtnOffsetBottomY, logBtnOffsetX);
        }

        public Builder setLogBtnTextView(String logBtnText, int logBtnTextColor, int logBtnTextSize) {
            return put("setLogBtnTextView", logBtnText, logBtnTextColor, logBtnTextSize);
        }

        public Builder setSloganView(int sloganTextColor, int sloganOffsetY, int sloganOffsetBottomY, int sloganTextSize, int otherBrandOffsetX) {
            return put("setSloganView", sloganTextColor, sloganOffsetY, sloganOffsetBottomY, sloganTextSize, otherBrandOffsetX);
        }

        public Builder setPrivacyLayout(int privacyOffsetY, int privacyOffsetBottomY, int intenddexStartGravity, int intenddexEndGravity) {
            return put("setPrivacyLayout", privacyOffsetY, privacyOffsetBottomY, intenddexStartGravity, intenddexEndGravity);
        }

        public Builder setPrivacyCheckBox(String privacyCheckBoxHidden, String privacyCheckBoxUnCheckedImgPath, boolean privacyCheckBoxCheckedImgPath, int privacyMargin, int checkBoxHeight) {
            return put("setPrivacyCheckBox", privacyCheckBoxHidden, privacyCheckBoxUnCheckedImgPath, privacyCheckBoxCheckedImgPath, privacyMargin, checkBoxHeight);
        }

        public Builder setPrivacyTextView(String appPrivacyColorA, String appPrivacyColorB, String privacyOperatorIndex, String clauseBaseColor) {
            return put("setPrivacyTextView", appPrivacyColorA, appPrivacyColorB, privacyOperatorIndex, clauseBaseColor);
        }

        public Builder setPrivacyClauseText(String clauseNameAndUrlArr1, String clauseNameAndUrlArr2, String clauseNameAndUrlArr3, String clauseNameAndUrlArr4, String clauseNameAndUrlArr5, String clauseNameAndUrlArr6) {
            return put("setPrivacyClauseText", clauseNameAndUrlArr1, clauseNameAndUrlArr2, clauseNameAndUrlArr3, clauseNameAndUrlArr4, clauseNameAndUrlArr5, clauseNameAndUrlArr6);
        }

        public Builder setPrivacyClauseView(int clauseTextSize, int otherBrandOffsetBottomY, int dialogFloatPrivacyEnable) {
            return put("setPrivacyClauseView", clauseTextSize, otherBrandOffsetBottomY, dialogFloatPrivacyEnable);
        }

        public OneLoginThemeConfig build() {
            return new OneLoginThemeConfig(values);
        }
    }
}
