/*
 * Device and app context attached to requests as baseInfo. create fills it from the given stores
 * and optional umc data, and toJson turns it into a JSON object. create always leaves sensorData
 * null, and org.json drops null values, so the sensor key is absent unless a caller assigns
 * sensorData.
 */
package com.g.bratanix.core.model;

import com.g.bratanix.d.sensor.CacheStore;
import com.g.bratanix.d.sensor.KeyStore;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基本信息类
 *
 */
public final class DeviceInfo {
    private String deviceId;
    private boolean hasUmc;
    public String appId;
    public String cid;
    public CacheStore appInfo;
    public KeyStore deviceInfo;
    private Map<String, ?> umcData;
    public JSONArray sensorData;


    /**
     * 基本信息转换为json对象
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // The umc block is written only when umcData was supplied. The four-argument create
            // passes null, so that form never has it.
            if (umcData != null) {
                JSONObject object = new JSONObject();
                object.put("umcData", new JSONObject(umcData));
                object.put("hasUmc", hasUmc);
                json.put("umc", object);
            }
            json.put("deviceId", deviceId);
            json.put("appid", appId);
            json.put("cid", cid);
            json.put("phoneType", "android");

            // A null appInfo or deviceInfo throws here, and every key from that point on is
            // missing from the returned object.
            json.put("appInfo", appInfo.toJson());
            json.put("device", deviceInfo.toJson());
            json.put("sensor", sensorData);

        } catch (Exception e) {
        }
        return json;
    }


    public static DeviceInfo create(String appId, String cid, KeyStore deviceInfo, CacheStore appInfo) {
        // Delegates with no umc data and hasUmc false.
        return create(appId, cid, deviceInfo, appInfo, null, false);
    }

    /**
     * 创建基本信息类
     *
     * @param appId      appid
     * @param cid        cid
     * @param deviceinfo 设备信息
     * @param appInfo    应用信息
     * @return 基本信息
     */

    public static DeviceInfo create(String appId, String cid, KeyStore deviceinfo, CacheStore appInfo, Map<String, ?> umcData, boolean hasUmc) {
        DeviceInfo deviceInfo = new DeviceInfo();
        try {
            deviceInfo.appId = appId;
            deviceInfo.cid = cid;
            deviceInfo.appInfo = appInfo;
            deviceInfo.deviceInfo = deviceinfo;
            // A null deviceinfo throws here. The catch then returns an object with appId, cid and
            // appInfo set, but deviceId and the umc fields unset.
            deviceInfo.deviceId = deviceinfo.deviceId;
            deviceInfo.umcData = umcData;
            deviceInfo.hasUmc = hasUmc;
            deviceInfo.sensorData = null;

        } catch (Exception e) {
        }
        return deviceInfo;
    }

}
