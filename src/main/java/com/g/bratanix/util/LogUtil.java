package com.g.bratanix.util;

import android.util.Log;

import com.g.bratanix.config.SdkConfig;

public final class LogUtil {
    public static String TAG = "BRATANIX";
    public static boolean debugEnabled = false;

    public static void logInfo(final String text) {
        if (SdkConfig.isSecondaryEnabled()) {
            Log.i("bratanix", text);
        }
    }

}
