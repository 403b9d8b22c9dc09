package com.g.bratanix.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The type Phone info utils.
 */
public final class PhoneInfoUtils {
    /**
     * Gets imei.
     *
     * @param context the context
     * @return the imei
     */
    public static String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (TextUtils.isEmpty(imei) || imei.contains("*")) {
                return "";
            }

            int len = imei.length();
            int zeroCount = 0;
            for (int i = 0; i < len; i++) {
                char c = imei.charAt(i);
                if (c == '0') {
                    zeroCount++;
                }
            }

            // an all-zero id is treated as missing
            if (zeroCount == len)
                return "";
        } catch (Exception e) {

        }
        return imei;
    }
}
