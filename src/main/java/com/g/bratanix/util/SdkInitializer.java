/*
 * Overrides SdkConfig settings from an optional assets file named after the app package plus
 * ".properties". Each key is read with the current SdkConfig value as its default, so an absent
 * key leaves that setting unchanged; if the file cannot be opened or loaded, nothing changes.
 */
package com.g.bratanix.util;

import com.g.bratanix.config.SdkConfig;

import java.io.InputStream;
import java.util.Properties;

/**
 * Loads SDK configuration overrides from the app's assets properties file.
 */
public final class SdkInitializer {
    private static String TAG = "BRATANIX-FileConfig";

    /**
     * Load file config.
     */
    public static void loadFileConfig() {
        InputStream in = null;
        Properties config = new Properties();
        try {
            String fileName = SdkConfig.getAppContext().getPackageName() + ".properties";
            in = SdkConfig.getAppContext().getAssets().open(fileName);
            config.load(in);

            // For booleans, any value other than "true" in any letter case gives false, so "yes"
            // or "1" turns the setting off.
            SdkConfig.setLogEnabled(parseBoolProperty(config, "sdk.file.log", SdkConfig.isLogEnabled()));
            SdkConfig.setSmsTemplate(config.getProperty("sdk.gy.sms.template", SdkConfig.getSmsTemplate()));
            // An interval such as "5000" is parsed as a long; "5s" fails to parse and keeps the
            // current value.
            SdkConfig.setRegisterInterval(parseLongProperty(config, "sdk.gy.register.interval", SdkConfig.getRegisterInterval()));
            SdkConfig.setVerifyCountLimit(parseIntProperty(config, "sdk.gy.verify.count", SdkConfig.getVerifyCountLimit()));
            SdkConfig.setVerifySmsInterval(parseLongProperty(config, "sdk.gy.verify.sms.interval", SdkConfig.getVerifySmsInterval()));
            SdkConfig.setVerifyBiInterval(parseLongProperty(config, "sdk.gy.verify.bi.interval", SdkConfig.getVerifyBiInterval()));
            SdkConfig.setSmsCodeVerifyCount(parseIntProperty(config, "sdk.gy.sms.code.verify.count", SdkConfig.getSmsCodeVerifyCount()));
            // Host strings are taken as written, with no format check.
            SdkConfig.setBusinessHost(config.getProperty("sdk.gy.business.host", SdkConfig.getBusinessHost()));
            SdkConfig.setAntifraudHost(config.getProperty("sdk.gy.antifraud.host", SdkConfig.getAntifraudHost()));
            SdkConfig.setFetchKeyHost(config.getProperty("sdk.gy.fetch.key.host", SdkConfig.getFetchKeyHost()));
            SdkConfig.setHttpEncryptEnabled(parseBoolProperty(config, "sdk.gy.http.encrypt", SdkConfig.isHttpEncryptEnabled()));
            SdkConfig.setHttpDnsEnabled(parseBoolProperty(config, "sdk.gy.http.dns", SdkConfig.isHttpDnsEnabled()));
        } catch (Exception e) {
        } finally {
            // Runs on every path, including when open throws and in stays null, which closeQuietly
            // accepts.
            CursorUtil.closeQuietly(in);
        }
    }

    private static boolean parseBoolProperty(Properties properties, String key, boolean dft) {
        return Boolean.parseBoolean(properties.getProperty(key, Boolean.toString(dft)));
    }

    /** A value that is not a number keeps the current setting, here and below. */
    private static int parseIntProperty(Properties properties, String key, int dft) {
        try {
            // When the key is absent, the default is turned into text and parsed back, giving the
            // same value.
            return Integer.parseInt(properties.getProperty(key, Integer.toString(dft)));
        } catch (NumberFormatException e) {
            return dft;
        }
    }

    private static long parseLongProperty(Properties properties, String key, long dft) {
        try {
            return Long.parseLong(properties.getProperty(key, Long.toString(dft)));
        } catch (NumberFormatException e) {
            return dft;
        }
    }
}
