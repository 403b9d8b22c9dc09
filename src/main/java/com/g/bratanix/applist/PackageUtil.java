package com.g.bratanix.applist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

import com.g.bratanix.config.SdkConfig;

public final class PackageUtil {

    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {

            packageInfo = null;
        }

        return packageInfo;
    }

    public static String getAppLabel(Context context) {
        Context appContext;
        ApplicationInfo applicationInfo;
        PackageManager packageManager = null;
        String label;
        try {
            appContext = context.getApplicationContext();
            packageManager = appContext.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }

        label = (String) packageManager.getApplicationLabel(applicationInfo);
        return label;
    }

    public static String getSignatureSha256(Context context) {
        String result;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(packageInfo.signatures[0].toByteArray());
            byte[] hash = digest.digest();
            StringBuilder builder = new StringBuilder();
            int index = 0;

            while (true) {
                if (index >= hash.length) {
                    result = builder.toString().toUpperCase();
                    break;
                }

                String hex = Integer.toString(hash[index] & 255, 16);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }

                if (index == hash.length - 1) {
                    builder.append(hex);
                } else {
                    builder.append(hex + ":");
                }

                ++index;
            }
        } catch (Throwable t) {
            result = "";
        }

        return result;
    }

    public static JSONArray getInstalledPackageNames(Context context) {
        JSONArray appList = new JSONArray();
        try {
            Set<String> allAppSet = new HashSet<>();
            for (PackageInfo info : DeviceInfo.getNonSystemPackages(context)) {
                allAppSet.add(info.packageName);
            }

            // 不足 5 个时补充已安装应用包名
            if (SdkConfig.isReadAppList() && allAppSet.size() < 5) {
                for (String s : DeviceInfo.getInstalledPackageNames(context)) {
                    if (!allAppSet.contains(s)) {
                        allAppSet.add(s);
                    }
                }
            }

            for (String s : allAppSet) {
                appList.put(s);
            }
        } catch (Throwable t) {

        }
        return appList;
    }
}
