package com.g.bratanix.d.sensor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's primary record: its own fields (left null when a request must not carry them) and the
 * device facts CollectorManager collects. A null field is left out of toJson().
 */
public class KeyStore implements Cloneable {
    public String apiHost;
    public String secretKey;
    public Boolean initDone;
    public Boolean pushSdkExists;
    public String channel;
    public Long lastRegisterTime;

    public String deviceId;
    public String model;
    public String brand;
    public String osVersion;
    public String androidId;
    public String imei;
    public String imsi;
    public String mac;
    public String cpuAbi;
    public String miuiVersion;
    public Boolean rooted;
    public Boolean xposed;
    public Boolean airplaneMode;
    public Integer networkType;
    public JSONObject operator;
    public JSONArray location;
    public JSONArray packages;
    public JSONArray sensors;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("apiHost", apiHost);
            json.put("secretKey", secretKey);
            json.put("initDone", initDone);
            json.put("pushSdkExists", pushSdkExists);
            json.put("channel", channel);
            json.put("lastRegisterTime", lastRegisterTime);
            json.put("deviceId", deviceId);
            json.put("model", model);
            json.put("brand", brand);
            json.put("osVersion", osVersion);
            json.put("androidId", androidId);
            json.put("imei", imei);
            json.put("imsi", imsi);
            json.put("mac", mac);
            json.put("cpuAbi", cpuAbi);
            json.put("miuiVersion", miuiVersion);
            json.put("rooted", rooted);
            json.put("xposed", xposed);
            json.put("airplaneMode", airplaneMode);
            json.put("networkType", networkType);
            json.put("operator", operator);
            json.put("location", location);
            json.put("packages", packages);
            json.put("sensors", sensors);
        } catch (Exception e) {
        }
        return json;
    }

    @Override
    public KeyStore clone() {
        try {
            return (KeyStore) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
