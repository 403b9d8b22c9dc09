/*
 * Reads details of the app's own package: whether a service class is declared, a meta-data string,
 * and the channel name, where a registered value from SdkConfig takes precedence over the
 * GY_CHANNEL meta-data. Lookup failures are swallowed and turned into false or an empty string.
 */
package com.g.bratanix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.g.bratanix.config.SdkConfig;

public final class ChannelUtil {

    /**
     * 判断是否包含某一个service
     *
     * @param context     上下文
     * @param serviceName 服务类名
     * @return 是否在清单中声明了该服务
     */
    public static boolean hasService(Context context, String serviceName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            ServiceInfo[] services = packageInfo.services;
            if (services != null && services.length > 0) {
                for (ServiceInfo service : services) {
                    // Matching is exact against the fully qualified name the package manager
                    // reports, so a short name such as ".PushService" does not match.
                    if (serviceName.equals(service.name)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取 meta-data 中的字符串值
     *
     * @param context activity context
     * @param name    meta-data 名称
     * @return 对应的值, 未配置时为空
     */
    public static String getMetaDataString(Context context, String name) {
        String value = "";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // Bundle.getString returns null when the key is absent or holds a non-string
                // value, so the initial empty string survives only when there is no meta-data
                // bundle or the lookup throws.
                value = info.metaData.getString(name);
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取渠道
     *
     * @param context activity context
     * @return 渠道名称
     */
    public static String getChannel(Context context) {
        String value = "";
        if (!TextUtils.isEmpty(SdkConfig.getRegisterCid())) {
            return SdkConfig.getRegisterCid();
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                value = info.metaData.getString("GY_CHANNEL");
                // A numeric manifest value such as 1001 is stored as an integer, so getString
                // gives null and getInt yields "1001"; a missing key gives "0".
                if (TextUtils.isEmpty(value)) {
                    value = Integer.toString(info.metaData.getInt("GY_CHANNEL"));
                }
            }
        } catch (Exception e) {
        }
        return value;
    }
}
