/*
 * Registration request body. create stores the gyuid, device info and registerId and stamps the
 * current time. toJson writes those fields, a sign and the device info under baseInfo.
 */
package com.g.bratanix.core.model;

import org.json.JSONObject;

/**
 * 注册
 */

public final class RegisterRequest extends BaseRequest {

    private String registerId = "";
    private String gyuid = "";
    private DeviceInfo deviceInfo;

    /**
     * 创建注册请求
     * @param gyuid gyuid
     * @param deviceinfo 基本信息
     * @param registerId registerId
     * @return 返回注册请求
     */
    public static RegisterRequest create(String gyuid, DeviceInfo deviceinfo, String registerId) {
        RegisterRequest request = new RegisterRequest();
        request.gyuid = gyuid;
        request.deviceInfo = deviceinfo;
        request.registerId = registerId;
        // Setting the timestamp here lets toJson sign without the caller doing anything more.
        request.setTimestamp(System.currentTimeMillis());
        return request;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("gyuid", gyuid);
            json.put("registerId", registerId);
            json.put("timestamp", timestamp);
            json.put("sign", sign());
            // deviceInfo must be non-null. Otherwise this key is missing while the four keys
            // before it remain.
            json.put("baseInfo", deviceInfo.toJson());
        } catch (Exception e) {
        }

        return json.toString();
    }
}
