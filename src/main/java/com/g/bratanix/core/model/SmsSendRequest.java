/*
 * SMS send request body: callers fill the public fields and the timestamp. toJson writes them with
 * the phone number under pn, a sign, and the device info as baseInfo.
 */
package com.g.bratanix.core.model;

import org.json.JSONObject;

/**
 * 短信发送请求
 *
 */

public final class SmsSendRequest extends BaseRequest {
    public String type;
    public String smsType;
    public String country;//国家
    public String phoneNumber;
    public String gyuid;
    public JSONObject ext;
    public DeviceInfo deviceInfo;

    /**
     * 得到json格式的信息
     * @return 短信发送请求
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {

            json.put("type", type);
            json.put("pn", phoneNumber);
            json.put("country", country);
            json.put("gyuid", gyuid);
            json.put("smsType", smsType);
            json.put("timestamp", timestamp);
            json.put("sign", sign());
            // A null ext leaves this key out, because org.json drops null values.
            json.put("ext", ext);
            json.put("baseInfo", deviceInfo.toJson());
        } catch (Exception e) {
        }
        return json.toString();
    }
}
