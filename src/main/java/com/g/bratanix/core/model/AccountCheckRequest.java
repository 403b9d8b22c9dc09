/*
 * Request body for an account check. create copies the appid from a CheckBuilder, stores the gyuid
 * and stamps the current time. toJson nests every builder field under data, beside appid, gyuid,
 * timestamp and the inherited sign. The builder is read when toJson runs, not at create, so later
 * changes to it appear in the JSON.
 */
package com.g.bratanix.core.model;

import com.g.bratanix.CheckBuilder;

import org.json.JSONObject;

/**
 * 账号检测请求
 */

public final class AccountCheckRequest extends BaseRequest {

    private String appid;
    private String gyuid;
    private CheckBuilder checkBuilder;

    /**
     * checkBuilder must be non-null: getAppid is called on it here, and its other getters are
     * called only in toJson.
     */
    public static AccountCheckRequest create(String gyuid, CheckBuilder checkBuilder) {
        AccountCheckRequest request = new AccountCheckRequest();
        request.checkBuilder = checkBuilder;
        request.appid = checkBuilder.getAppid();
        request.gyuid = gyuid;
        request.setTimestamp(System.currentTimeMillis());
        return request;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("account", checkBuilder.getAccount());
            data.put("email", checkBuilder.getEmail());
            data.put("pn", checkBuilder.getPn());
            data.put("pwd", checkBuilder.getPwd());
            data.put("nickName", checkBuilder.getNickName());
            data.put("registerTime", checkBuilder.getRegisterTime());
            data.put("runEnv", checkBuilder.getRunEnv());
            data.put("moveCount", checkBuilder.getMoveCount());
            data.put("clickCount", checkBuilder.getClickCount());
            data.put("keyCount", checkBuilder.getKeyCount());
            data.put("operatingTime", checkBuilder.getOperatingTime());
            data.put("loginTime", checkBuilder.getLoginTime());
            data.put("ip", checkBuilder.getIp());
            data.put("appVer", checkBuilder.getAppVer());
            data.put("mac", checkBuilder.getMac());
            data.put("imei", checkBuilder.getImei());
            data.put("imsi", checkBuilder.getImsi());
            data.put("referrer", checkBuilder.getReferrer());
            data.put("userAgent", checkBuilder.getUserAgent());
            data.put("xForwardFor", checkBuilder.getxForwardFor());
            data.put("result", checkBuilder.getResult());
            data.put("reason", checkBuilder.getReason());
            data.put("loginType", checkBuilder.getLoginType());

            // data is attached only after all builder fields are read, so an exception from any
            // getter leaves the whole data key out.
            json.put("data", data);
            json.put("appid", appid);
            json.put("gyuid", gyuid);
            json.put("timestamp", timestamp);
            // Relies on create having run, since both the timestamp key and sign use the value it
            // set.
            json.put("sign", sign());
        } catch (Exception e) {
        }
        // After an exception, json still holds the keys added before it, and that partial object
        // is returned.
        return json.toString();
    }
}
