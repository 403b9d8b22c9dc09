package com.g.bratanix.core.model;

import org.json.JSONObject;

/**
 * 无感验证请求
 */
public final class CaptchaCheckRequest extends BaseRequest {
    public String processId;
    public String token;
    public String phone;
    public String ticket;
    public String randStr;
    public String gyuid;
    public DeviceInfo deviceInfo;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("processId", processId);
            json.put("token", token);
            json.put("pn", phone);
            json.put("ticket", ticket);
            json.put("randStr", randStr);
            json.put("gyuid", gyuid);
            json.put("timestamp", timestamp);
            json.put("sign", sign());
            json.put("baseInfo", deviceInfo.toJson());
        } catch (Exception e) {
        }
        return json.toString();
    }
}
