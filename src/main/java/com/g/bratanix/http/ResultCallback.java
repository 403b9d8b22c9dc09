package com.g.bratanix.http;

import com.g.bratanix.util.LogUtil;

/** Outcome of one HttpClient.post: the reply body on status 200, else the status or the failure. */
public abstract class ResultCallback {

    public abstract void onResponse(String body);

    public void onHttpError(int code) {
        LogUtil.log("http error:" + code);
    }

    public void onException(Exception e) {
        LogUtil.log("http exception:" + e);
    }
}
