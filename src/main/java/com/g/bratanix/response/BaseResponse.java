/*
 * Parses the shared result, msg and data fields of a JSON reply; subclasses call this constructor
 * and then read the data string. Empty or malformed input leaves result at 0 and msg and data
 * null. Valid JSON that lacks a field gives -1 or an empty string.
 */
package com.g.bratanix.response;

import android.text.TextUtils;

import org.json.JSONObject;


public class BaseResponse {

    public String data;
    public String msg;
    public int result;

    protected BaseResponse(String str) {

        if (!TextUtils.isEmpty(str)) {

            try {

                JSONObject ro = new JSONObject(str);

                String m, dt;
                int rt;

                m = ro.optString("msg", "");
                dt = ro.optString("data", "");
                rt = ro.optInt("result", -1);

                // The fields are assigned only after all three reads, so they are either all set
                // or all left at their defaults.
                data = dt;
                result = rt;
                msg = m;

            } catch (Exception e) {
            }
        }

    }

    public static BaseResponse parse(String str) {
        return new BaseResponse(str);
    }

}
