/*
 * One log record. withResult stores operator type, network type, code and message as a JSON
 * object, and toLogString joins all fields with a pipe and wraps the text under a log key.
 * withResult returns this, so it can be chained before toLogString.
 */
package com.g.bratanix.core.model;

import org.json.JSONObject;

/**
 * 日志信息记录
 *
 */

public final class LogInfo {
    public String appId;
    public String sdkVersion;
    public String deviceModel;
    public String networkInfo;
    public boolean success;
    private JSONObject resultJson;
    private String platform = "android";

    /**
     * 设置返回结果信息
     *
     * @param operatorType 运营商类型
     * @param netType      网络类型
     * @param code         返回值
     * @param msg          错误信息
     */

    public LogInfo withResult(int operatorType, int netType, int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("operatorType", operatorType);
            json.put("netType", netType);
            json.put("code", code);
            json.put("msg", msg);
        } catch (Throwable ignored) {

        }
        // The result object is replaced even when a put failed, keeping whatever keys were added
        // before the failure.
        this.resultJson = json;
        return this;

    }

    /**
     * 记录信息
     */
    public String toLogString() {
        JSONObject json = new JSONObject();
        try {
            // For example, appId a, sdkVersion 1, model m, network wifi and success true, with
            // withResult never called, give a|1|android|m|wifi|true|null; any unset field prints
            // as null.
            StringBuilder sb = new StringBuilder()
                    .append(appId)
                    .append("|")
                    .append(sdkVersion)
                    .append("|")
                    .append(platform)
                    .append("|")
                    .append(deviceModel)
                    .append("|")
                    .append(networkInfo)
                    .append("|")
                    .append(success)
                    .append("|")
                    .append(resultJson);
            json.put("log", sb.toString());
        } catch (Throwable ignored) {

        }
        return json.toString();

    }
}
