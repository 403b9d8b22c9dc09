/*
 * Holds the shared state of the login flow and the checks callers run before using it. The single
 * instance comes from LoginManagerHolder, and creating it turns off helper logging only if the
 * class probe in checkCoreLibrary succeeds. checkInitialized gates calls on the public initialized
 * flag. buildThemeConfig converts an ELoginThemeConfig into a OneLoginThemeConfig, and
 * putServiceErrorData tags error JSON for three listed codes.
 */
package com.bratanix.onelogin;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.util.LogUtil;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onepassv2.OnePassHelper;

import org.json.JSONObject;

/**
 * 一键登录
 */
public final class OneLoginManager {

    /**
     * Set by PreLoginCallback to the time of the last successful pre-fetch, in milliseconds.
     */
    public long preGetTime;

    public int retryInterval;

    public boolean initialized;

    public int preConnectTimeout;

    private OneLoginManager() {
        try {
            if (checkCoreLibrary(null)) {
                OneLoginHelper.with().setLogEnable(false);
                OnePassHelper.with().openDebug(false);
            }
        } catch (Throwable ignored) {
        }
    }

    public final static class LoginManagerHolder {

        private static final OneLoginManager instance;

        static {
            instance = new OneLoginManager();
        }

        final public static OneLoginManager getInstance() {
            return instance;
        }
    }

    /**
     * Probes by class name; any failure, not only a missing class, returns false and reports 10012
     * when a callback is given.
     */
    public static boolean checkCoreLibrary(CallBackWrapper callBack) {
        try {
            Class.forName("com.g.elogin.EloginManager");
            return true;
        } catch (Throwable e) {
            LogUtil.log("一键登录功能需要进行额外的配置，请参考文档或者联系客服");
            if (callBack != null) {
                callBack.notifyFailed(10012, "缺少核心依赖库");
            }
            return false;
        }
    }

    public final boolean checkInitialized(CallBackWrapper callBack) {
        if (!initialized) {
            LogUtil.log("一键登录未初始化");
            callBack.notifyFailed(30004, "一键登录未初始化");
            return false;
        }
        return true;
    }

    /**
     * Null input, or any exception while building, yields a theme built from a fresh, unconfigured
     * builder.
     */
    public static OneLoginThemeConfig buildThemeConfig(ELoginThemeConfig elThemeConfig) {

        OneLoginThemeConfig.Builder configBuilder = new OneLoginThemeConfig.Builder();

        if (elThemeConfig == null) {
            return configBuilder.build();
        }

        try {
            OneLoginThemeConfig.Builder builder = elThemeConfig.getBuilder().getBuilder();
            return builder.build();
        } catch (Throwable ignored) {
        }

        return configBuilder.build();
    }

    /**
     * 为特定错误码附加服务异常信息
     */
    static void putServiceErrorData(JSONObject jsonObject, String errorCodeName) {
        try {
            String errorCodeValue = jsonObject.getString(errorCodeName);
            // Only these three values get metadata; any other value, or a missing field, leaves
            // the object unchanged.
            if ("-50100".equals(errorCodeValue)
                    || "-50101".equals(errorCodeValue)
                    || "-50102".equals(errorCodeValue)) {
                JSONObject debugJsonObject = new JSONObject();
                debugJsonObject.put("error_data", "服务接口异常");

                jsonObject.put("metadata", debugJsonObject);
            }
        } catch (Throwable ignored) {
        }
    }

}
