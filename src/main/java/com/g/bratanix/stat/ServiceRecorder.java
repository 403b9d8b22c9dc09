package com.g.bratanix.stat;

import android.os.Build;

import com.g.bratanix.applist.DeviceInfo;
import com.g.bratanix.cache.CacheManager;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.core.model.LogInfo;

/** Keeps one log line per call of the one-login services; LogUploadCallback uploads them. */
public final class ServiceRecorder {
    /** Operator type of the one-login services, as the token requests send it. */
    private static final int OPERATOR_TYPE = 4;

    public static void record(String service, String vendor, boolean success, int code, String detail) {
        LogInfo info = new LogInfo();
        info.appId = SdkConfig.getAppId();
        info.sdkVersion = "GY-1.5.0.1";
        info.deviceModel = Build.MODEL;
        info.networkInfo = vendor;
        info.success = success;
        info.withResult(OPERATOR_TYPE, DeviceInfo.getActiveNetworkType(SdkConfig.getAppContext()), code,
                service + ":" + detail);
        CacheManager.getInstance().getValueStore().put(service + System.nanoTime(), info.toLogString());
    }

    public static void recordOnePass(boolean success, int code, String detail) {
        record("onePass", "jy", success, code, detail);
    }
}
