/*
 * Auth request body: callers set the public fields and the timestamp, then toJson writes them with
 * the device info under baseInfo. Unlike most requests here, it adds no sign.
 */
package com.g.bratanix.core.model;

import org.json.JSONObject;

/**
 * 认证请求
 *
 */

public final class AuthRequest extends BaseRequest {

    public String gyuid;
    public String accountId;
    public String businessId;
    public String phoneNumber;
    public DeviceInfo deviceInfo;

    public String iType;

    public String mType;


    /**
     * 得到json格式的验证请求
     *
     * @return json格式的验证请求
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("pn", phoneNumber);
            json.put("accountId", accountId);
            json.put("businessId", businessId);
            json.put("mType", mType);
            json.put("iType", iType);
            json.put("gyuid", gyuid);
            json.put("timestamp", timestamp);
            // deviceInfo must be set. A null one throws inside the try, so baseInfo is dropped
            // while the earlier keys stay.
            json.put("baseInfo", deviceInfo.toJson());
        } catch (Exception e) {
        }
        return json.toString();
    }
}
