/*
 * Reads phone number, token and expiry from the data JSON. Missing data or a missing key stops
 * parsing, so earlier fields keep their values and later ones stay null or 0.
 */
package com.g.bratanix.response;

import org.json.JSONObject;


public final class TokenResponse extends BaseResponse {

    public String phoneNumber;
    public String token;
    public long expiredTime;

    public TokenResponse(String str) {
        super(str);
        try {
            JSONObject jo = new JSONObject(data);
            phoneNumber = jo.getString("pn");
            token = jo.getString("token");
            expiredTime = jo.getLong("expiredTime");
        } catch (Throwable ignore) {
        }
    }
}
