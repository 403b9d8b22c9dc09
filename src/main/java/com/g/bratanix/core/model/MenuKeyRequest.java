/*
 * Menukey request body: toJson writes gyuid, sign, timestamp and the device info under baseInfo.
 * The timestamp must be set first, because sign hashes it.
 */
package com.g.bratanix.core.model;

import org.json.JSONObject;

/**
 * 得到秘钥请求
 *
 */

public final class MenuKeyRequest extends BaseRequest {


    public String gyuid;
    public DeviceInfo deviceInfo;

    /**
     * 转为json格式
     *
     * @return json格式
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("gyuid", gyuid);
            json.put("sign", sign());
            json.put("timestamp", timestamp);
            json.put("baseInfo", deviceInfo.toJson());
        } catch (Throwable ignored) {

        }
        return json.toString();
    }
}
