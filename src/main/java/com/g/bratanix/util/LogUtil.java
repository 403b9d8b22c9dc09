/*
 * Writes info-level log lines under the tag "bratanix" only when SdkConfig reports logging
 * enabled.
 */
package com.g.bratanix.util;

import android.util.Log;

import com.g.bratanix.config.SdkConfig;

public final class LogUtil {
    public static String TAG = "BRATANIX";
    public static boolean debug = false;

    public static void log(final String text) {
        if (SdkConfig.isLogEnabled()) {
            Log.i("bratanix", text);
        }
    }

}
