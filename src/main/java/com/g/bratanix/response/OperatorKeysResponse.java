/*
 * Reads operator id/key pairs for the ct, cu and cm sections and four login and pass values from
 * the jy section, but only when result is 20000. Every value is required: the first missing
 * section or key throws, the catch swallows it, and each field after that point stays null.
 */
package com.g.bratanix.response;

import org.json.JSONObject;


public final class OperatorKeysResponse extends BaseResponse {

    public String ctId;
    public String ctKey;

    public String cmId;
    public String cmKey;

    public String cuId;
    public String cuKey;

    public String loginId;
    public String loginKey;

    public String passId;
    public String passKey;

    public OperatorKeysResponse(String str) {

        super(str);

        try {

            if (result == 20000) {

                // Example: if cu lacks key, ctId, ctKey and cuId are set, while cuKey and every
                // later field remain null.
                JSONObject jo = new JSONObject(data);

                JSONObject ct = jo.getJSONObject("ct");
                ctId = ct.getString("id");
                ctKey = ct.getString("key");

                JSONObject cu = jo.getJSONObject("cu");
                cuId = cu.getString("id");
                cuKey = cu.getString("key");

                JSONObject cm = jo.getJSONObject("cm");
                cmId = cm.getString("id");
                cmKey = cm.getString("key");

                JSONObject jy = jo.getJSONObject("jy");
                loginId = jy.getString("oneLoginId");
                loginKey = jy.getString("oneLoginKey");

                passId = jy.getString("onePassId");
                passKey = jy.getString("onePassKey");


            }

        } catch (Throwable ignore) {

        }
    }

}
