/*
 * Ecount request body: callers fill the public fields and the timestamp. toJson then writes gyuid,
 * sign, timestamp, ecountInfo, operatorType and the device info as baseInfo.
 */
package com.g.bratanix.core.model;

import org.json.JSONObject;

/**
 * ecount 请求
 *
 */

public final class EcountRequest extends BaseRequest {


    public int operatorType;
    public String gyuid;
    public JSONObject ecountInfo;
    public DeviceInfo deviceInfo;

    /**
     * 得到json格式的请求
     *
     * @return json格式的请求
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("gyuid", gyuid);
            json.put("sign", sign());
            json.put("timestamp", timestamp);
            json.put("ecountInfo", ecountInfo);
            json.put("operatorType", operatorType);
            // This key is written last, so a null deviceInfo loses only baseInfo.
            json.put("baseInfo", deviceInfo.toJson());
        } catch (Exception e) {
        }
        return json.toString();
    }
}
