/*
 * Token request body: the caller sets the public fields and the timestamp, and toJson writes them
 * with a sign. The device info goes last under baseInfo, so a null one loses only that key.
 * operatorType is written as 0 when left unset.
 */
package com.g.bratanix.core.model;

import org.json.JSONObject;

/**
 * token获取请求
 *
 */

public final class TokenRequest extends BaseRequest {


    public String gyuid;
    public String token;
    public String processId;
    public String phone;
    public int operatorType;
    public DeviceInfo deviceInfo;

    /**
     * 转为json
     *
     * @return json格式的token请求
     */

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("gyuid", gyuid);
            json.put("sign", sign());
            json.put("timestamp", timestamp);
            json.put("operatorType", operatorType);
            json.put("token", token);
            json.put("phone", phone);
            json.put("processId", processId);
            json.put("baseInfo", deviceInfo.toJson());
        } catch (Throwable ignored) {
        }
        return json.toString();
    }
}
