/*
 * Reads values from the ssoconfigs preference file, which is keyed by hashed config names, and
 * checks whether a given class can be loaded.
 */
package com.g.bratanix.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class SsoConfigStore {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("ssoconfigs", Context.MODE_APPEND);
    }

    public static boolean hasCmccSdk() {
        try {
            Class.forName("com.cmic.sso.sdk.auth.AuthnHelper");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Keys are stored as the upper-case MD5 of the config name.
    public static String getConfigValue(Context context, String name) {
        try {
            SharedPreferences prefs = getPrefs(context);
            // An empty name hashes to an empty key; a null hash throws on toUpperCase and is
            // caught, giving an empty string.
            return prefs.getString(CodecUtil.md5(name).toUpperCase(), "");
        } catch (Exception e) {

        }
        return "";
    }

    public static Map<String, ?> getAllConfigs(Context context) {
        try {
            SharedPreferences prefs = getPrefs(context);
            return prefs.getAll();
        } catch (Throwable e) {

        }
        // Null on failure, so callers must check before iterating.
        return null;
    }
}
