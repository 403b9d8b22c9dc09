/*
 * Log upload body: the caller's array of log objects goes under data.log, beside timestamp, sign
 * and gyuid at the top level. A null logArray drops the log key and leaves data empty.
 */
package com.g.bratanix.core.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志上传
 *
 */

public final class LogUploadRequest extends BaseRequest {

    public String gyuid;
    public JSONArray logArray;

    /**
     * 得到json格式上传请求
     *
     * @return json请求
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("log", logArray);
            json.put("timestamp", timestamp);
            json.put("sign", sign());
            json.put("gyuid", gyuid);
            json.put("data", data);
        } catch (Exception e) {
        }
        return json.toString();
    }
}
