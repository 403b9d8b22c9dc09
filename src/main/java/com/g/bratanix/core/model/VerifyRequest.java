package com.g.bratanix.core.model;

import org.json.JSONObject;

/**
 * 手机号校验请求
 */
public final class VerifyRequest extends BaseRequest {
    public String gyuid;
    public String countryCode;
    public String processId;
    public String phone;
    public String verifyType;
    public JSONObject ext;
    public DeviceInfo deviceInfo;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("gyuid", gyuid);
            json.put("countryCode", countryCode);
            json.put("processId", processId);
            json.put("pn", phone);
            json.put("verifyType", verifyType);
            json.put("ext", ext);
            json.put("timestamp", timestamp);
            json.put("sign", sign());
            json.put("baseInfo", deviceInfo.toJson());
        } catch (Exception e) {
        }
        return json.toString();
    }
}
