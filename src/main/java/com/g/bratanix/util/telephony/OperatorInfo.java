/*
 * Builds a JSON object describing the device's carrier type and network connection, after
 * confirming the phone-state permission. The carrier type comes from the default subscription's
 * operator code, falling back to the SIM operator and then to the IMSI prefix from ImsiProvider,
 * and is mapped to a small integer. The network type maps the active connection to a value from 0
 * to 3, using a reflective mobile-data check when on Wi-Fi. Both values are stored as strings, and
 * failures store an errorDes entry instead.
 */
package com.g.bratanix.util.telephony;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.g.bratanix.applist.PermissionUtil;
import com.g.bratanix.util.LogUtil;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public final class OperatorInfo {

    public static JSONObject getOperatorInfo(Context context) {
        JSONObject infos = new JSONObject();
        try {
            // Without the permission, the object holds only errorDes, with no operatorType or
            // networkType keys.
            if (!PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                LogUtil.log("用户未授权READ_PHONE_STATE");
                infos.put("errorDes","用户未授权READ_PHONE_STATE");
                return infos;
            }
            // SimSlotManager is initialized before getOperatorType reads its slot info.
            SimSlotManager.getInstance().init(context);

            int operator = getOperatorType(context);
            int networkType = getNetworkType(context);
            infos.put("operatorType", String.valueOf(operator));
            infos.put("networkType", String.valueOf(networkType));
        } catch (Exception e) {
            try {
                infos.put("errorDes","发生未知错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return infos;
    }

    private static int getOperatorType(Context context) {
        String operatorString = "";
        int type = 0;

        try {
            SimSlotManager.SimSlotInfo slotInfo = SimSlotManager.getInstance().getSlotInfo(context);
            int defaultSubId = slotInfo.defaultSubId;
            if (slotInfo.subId1 == defaultSubId) {
                operatorString = slotInfo.operator1;
            } else if (slotInfo.subId2 == defaultSubId) {
                operatorString = slotInfo.operator2;
            }
            if (TextUtils.isEmpty(operatorString)) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                operatorString = manager.getSimOperator();
                if (TextUtils.isEmpty(operatorString)) {
                    String imsi = ImsiProvider.getInstance(context).getImsi();
                    if (!TextUtils.isEmpty(imsi)) {
                        // The first five characters of the IMSI serve as the operator code; a
                        // shorter IMSI throws and is caught, giving 0.
                        operatorString = imsi.substring(0, 5);
                    }
                }
            }

            if (TextUtils.isEmpty(operatorString)) {
                return type;
            }

            // Operator codes grouped into types 1, 2 and 3; anything else is 0.
            switch (operatorString) {
                // For example, "46001" gives type 2; any code not listed, including a six-digit
                // one, leaves type at 0.
                case "46000":
                case "46002":
                case "46007":
                case "46004":
                    type = 1;
                    break;
                case "46001":
                case "46006":
                case "46009":
                    type = 2;
                    break;
                case "46003":
                case "46005":
                case "46011":
                    type = 3;
                    break;
            }
        } catch (Exception e) {
            type = 0;
        }

        return type;
    }

    private static int getNetworkType(Context context) {
        int netType = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A missing or unavailable active network gives 0.
            if (netInfo == null || !netInfo.isAvailable()) {
                return netType;
            }
            netType = netInfo.getType();
            // Wi-Fi gives 2, or 3 when CHANGE_NETWORK_STATE is held and mobile data is also
            // enabled. Mobile gives 1, and any other connection type gives 0.
            if (netType == ConnectivityManager.TYPE_WIFI) {
                if (!PermissionUtil.hasPermission(context, Manifest.permission.CHANGE_NETWORK_STATE)) {
                    return 2;
                }
                if (isMobileDataEnabled(context, cm)) {
                    return 3;
                }
                return 2;
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                return 1;
            }
            return 0;
        } catch (Throwable e) {
            netType = 0;
        }
        return netType;
    }

    private static boolean isMobileDataEnabled(Context context, ConnectivityManager conn) {
        boolean enabled = false;
        try {
            String imsi = ImsiProvider.getInstance(context).getImsi();
            // An empty IMSI, including one emptied by ImsiProvider's prefix check, counts as
            // mobile data off without calling the reflective method.
            if (TextUtils.isEmpty(imsi)) {
                return false;
            }
            // getMobileDataEnabled is not in the public ConnectivityManager API, so it is called
            // reflectively; any failure leaves the result false.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            enabled = (boolean) method.invoke(conn);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return enabled;
    }
}
