/*
 * Parses an error body with errno, errmsg and data fields into a new ErrorResult. Empty or
 * malformed input returns an instance with errno 0 and null strings, and valid JSON without errno
 * gives -1. errmsg is kept in a private field that nothing in this class reads.
 */
package com.g.bratanix.response;

import android.text.TextUtils;

import org.json.JSONObject;


public final class ErrorResult {

    public int errno;
    public String data;

    private String errmsg;

    public static ErrorResult parse(String str) {
        ErrorResult errorResult = new ErrorResult();

        if (TextUtils.isEmpty(str)) {
            return errorResult;
        }

        try {

            JSONObject jo = new JSONObject(str);
            int errno;
            String errmsg, data;

            errmsg = jo.optString("errmsg", "");
            data = jo.optString("data", "");
            errno = jo.optInt("errno", -1);

            errorResult.data = data;
            errorResult.errno = errno;
            errorResult.errmsg = errmsg;

        } catch (Exception e) {
        }

        return errorResult;
    }

}
