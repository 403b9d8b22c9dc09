/*
 * Reduces a reply to its result and msg fields and forwards them to a CallBackWrapper, mapping
 * server result 20000 to success code 30000. Both fields are required; a missing one throws and is
 * reported as 10008.
 */
package com.g.bratanix.callback;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.http.ResultCallback;

import org.json.JSONObject;


public final class SimpleResultHandler extends ResultCallback {

    private CallBackWrapper listener;

    public SimpleResultHandler(CallBackWrapper listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(String s) {

        try {

            JSONObject res = new JSONObject(s);

            int result = res.getInt("result");
            String msg = res.getString("msg");

            if (listener != null) {
                if (result == 20000) {
                    listener.notifySuccess(30000, msg);
                } else {
                    listener.notifyFailed(result, msg);
                }
            }

        } catch (Throwable e) {

            if (listener != null) {
                listener.notifyFailed(10008, "未知错误");
            }
        }

    }

    @Override
    public final void onHttpError(int errorCode) {

        if (listener != null) {
            // The HTTP status is forwarded as the failure code.
            listener.notifyFailed(errorCode, "网络请求异常");
        }
    }

    @Override
    public final void onException(Exception e) {

        if (listener != null) {
            listener.notifyFailed(10006, "网络请求异常");
        }

    }

}
