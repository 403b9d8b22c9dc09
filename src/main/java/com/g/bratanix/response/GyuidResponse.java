/*
 * Extends the base reply with fields read from the data JSON. gyuid and cid are public, while the
 * UMC flag and the app id and key are private and not read in this class. If data is empty or not
 * a JSON object, all of these stay null or false.
 */
package com.g.bratanix.response;

import android.text.TextUtils;

import org.json.JSONObject;


public final class GyuidResponse extends BaseResponse {

    public String gyuid;
    public String cid;

    private boolean useUmc;
    private String uAppId;
    private String uAppKey;

    public GyuidResponse(String str) {
        super(str);


        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jo = new JSONObject(data);
                gyuid = jo.optString("gyuid", "");
                cid = jo.optString("cid", "");
                useUmc = jo.optBoolean("isUseUMC", false);
                uAppId = jo.optString("uAppId", "");
                uAppKey = jo.optString("uAppKey", "");
            } catch (Exception e) {

            }
        }

    }

}
