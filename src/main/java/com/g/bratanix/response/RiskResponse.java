/*
 * Reads level, and the riskType array as a JSON string, from the data object; neither field is
 * read within this class. A missing riskType array throws and is swallowed after level has already
 * been set.
 */
package com.g.bratanix.response;

import android.text.TextUtils;

import org.json.JSONObject;


public final class RiskResponse extends BaseResponse {

    private String level;
    private String riskTypes;

    public RiskResponse(String str) {
        super(str);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jo = new JSONObject(data);
                level = jo.optString("level", "");
                riskTypes = jo.getJSONArray("riskType").toString();
            } catch (Exception e) {

            }
        }

    }
}
