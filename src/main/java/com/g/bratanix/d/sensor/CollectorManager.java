package com.g.bratanix.d.sensor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.g.bratanix.applist.DeviceIdReader;
import com.g.bratanix.applist.DeviceInfo;
import com.g.bratanix.applist.LocationUtil;
import com.g.bratanix.applist.PackageUtil;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.device.DbStore;
import com.g.bratanix.util.ChannelUtil;
import com.g.bratanix.util.CidProvider;
import com.g.bratanix.util.DeviceUtils;
import com.g.bratanix.util.telephony.OperatorInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/** Fills the primary record (KeyStore) and the app's facts (CacheStore) from the collectors. */
public final class CollectorManager {

    public static final class Holder {
        private static final CollectorManager INSTANCE = new CollectorManager();

        public static CollectorManager getInstance() {
            return INSTANCE;
        }
    }

    public synchronized void collect(Context context) {
        try {
            KeyStore store = SdkConfig.getPrimaryStore();
            store.apiHost = SdkConfig.getBusinessHost();
            store.initDone = SdkConfig.isInitDone();
            store.pushSdkExists = CidProvider.isPushSdkAvailable();
            store.channel = ChannelUtil.getChannel(context);
            store.lastRegisterTime = SdkConfig.getLastRegisterTime();
            if (TextUtils.isEmpty(store.deviceId)) {
                String pushDeviceId = DeviceIdReader.getDeviceId();
                store.deviceId = TextUtils.isEmpty(pushDeviceId) ? DeviceInfo.getAndroidIdOrRandom(context) : pushDeviceId;
            }
            store.model = Build.MODEL;
            store.brand = Build.BRAND;
            store.osVersion = Build.VERSION.RELEASE;
            store.androidId = DeviceInfo.getAndroidId(context);
            store.imei = DeviceInfo.getImeiCompat(context);
            store.imsi = DeviceInfo.getSubscriberId(context);
            store.mac = DeviceInfo.getMacAddress(context);
            store.cpuAbi = DeviceInfo.getCpuAbi();
            store.miuiVersion = DeviceUtils.getMiuiVersion();
            store.rooted = DeviceInfo.isRooted();
            store.xposed = DeviceInfo.isXposedInstalled(context);
            store.airplaneMode = DeviceInfo.isAirplaneModeOn(context);
            store.networkType = DeviceInfo.getActiveNetworkType(context);
            store.operator = OperatorInfo.getOperatorInfo(context);
            float[] location = LocationUtil.getNetworkLocation(context);
            store.location = new JSONArray().put(location[0]).put(location[1]);
            store.packages = PackageUtil.getInstalledPackageNames(context);
            store.sensors = DbStore.getInstance(context).sensorJson;

            JSONObject app = new JSONObject();
            PackageInfo packageInfo = PackageUtil.getPackageInfo(context);
            app.put("packageName", context.getPackageName());
            app.put("label", PackageUtil.getAppLabel(context));
            app.put("versionName", packageInfo == null ? null : packageInfo.versionName);
            app.put("signature", PackageUtil.getSignatureSha256(context));
            SdkConfig.setSecondaryStore(app.toString());
        } catch (Exception e) {
        }
    }
}
