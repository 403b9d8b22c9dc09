/*
 * Builds a SessionInfo from a JSON string holding sid, expire, etype and key. The defaults are
 * empty strings and expire -1, so empty input, malformed JSON and missing keys all leave the same
 * values for a caller to test.
 */
package com.g.bratanix.response;

import android.text.TextUtils;

import org.json.JSONObject;


public final class SessionInfo {

    public String sid = "";
    public int expire = -1;
    public String etype = "";
    public String key = "";

    public static SessionInfo parse(String str) {

        SessionInfo info = new SessionInfo();

        if (TextUtils.isEmpty(str)) {
            return info;
        }

        try {

            JSONObject jo = new JSONObject(str);
            String sid, etype, key;
            int expire;
            sid = jo.optString("sid", "");
            etype = jo.optString("etype", "");
            key = jo.optString("key", "");
            expire = jo.optInt("expire", -1);

            info.key = key;
            info.sid = sid;
            info.etype = etype;
            info.expire = expire;

        } catch (Exception e) {
        }

        return info;
    }
}
