/*
 * SMS verification request body: callers set the code, source type, phone, gyuid, device info and
 * timestamp. toJson writes them with a sign, the phone under pn, and the device info as baseInfo.
 */
package com.g.bratanix.core.model;

import org.json.JSONObject;

/**
 * 短信请求
 *
 */

public final class SmsVerifyRequest extends BaseRequest {
    public String smsCode;
    public String srcType;
    public String phoneNumber;
    public String gyuid;
    public DeviceInfo deviceInfo;

    /**
     * 得到json格式的短信验证请求
     *
     * @return json格式的短信请求
     */

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("smsCode", smsCode);
            json.put("srcType", srcType);
            json.put("gyuid", gyuid);
            json.put("pn", phoneNumber);
            json.put("timestamp", timestamp);
            json.put("sign", sign());
            json.put("baseInfo", deviceInfo.toJson());
        } catch (Exception e) {
        }
        return json.toString();
    }
}
