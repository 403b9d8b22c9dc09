/*
 * Adds the reqId and template values from the data JSON to the base reply, and instances are made
 * only through create. Empty data leaves both null, while valid data missing a key gives an empty
 * string.
 */
package com.g.bratanix.response;

import android.text.TextUtils;

import org.json.JSONObject;


public final class SmsResponse extends BaseResponse {

    public String reqId;
    public String template;

    private SmsResponse(String str) {
        super(str);

        if (!TextUtils.isEmpty(data)) {

            try {

                JSONObject jo = new JSONObject(data);
                reqId = jo.optString("reqId", "");
                template = jo.optString("template", "");

            } catch (Exception e) {
            }
        }
    }

    public static SmsResponse create(String str) {
        return new SmsResponse(str);
    }

}
