/*
 * Handles the server reply to a verification request. Result 28001 means the check passed without
 * interaction, so the validate value from the data JSON goes to the DialogCallBack as a success.
 * Any other result asks the listener's dialog helper to show an interactive verification on the
 * Activity's UI thread. Parse failures are turned into notifyFailed with code 10008, and network
 * errors into notifyFailed with code 10006.
 */
package com.g.bratanix.callback;

import android.app.Activity;

import com.g.bratanix.DialogCallBack;
import com.g.bratanix.GYResponse;
import com.g.bratanix.response.BaseResponse;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.http.ResultCallback;

import org.json.JSONObject;


public final class NonsenseVerifyHandler extends ResultCallback {

    Activity activity;
    DialogCallBack listener;

    public NonsenseVerifyHandler(Activity activity, DialogCallBack listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onResponse(String s) {

        try {
            GYResponse rsp;

            final BaseResponse resp = BaseResponse.parse(s);


            if (resp.result == 28001) {

                // resp.data must be a JSON object; if it is not, the outer catch reports 10008. A
                // missing validate key yields an empty string.
                JSONObject jo = new JSONObject(resp.data);
                String validate = jo.optString("validate", "");

                if (listener != null) {
                    rsp = GYResponse.obtain(true, resp.result, resp.msg);

                    // The gyuid and validate values are attached only after SDK init has
                    // completed; before that the success response carries neither.
                    if (SdkConfig.isInitDone()) {
                        rsp.setGyuid(SdkConfig.getGyuid());
                        rsp.setValidate(validate);
                    }
                    listener.onSuccess(rsp);
                }
            } else {

                // any other result needs an interactive check shown on the UI thread
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This runs on the UI thread after onResponse has returned, so an
                            // exception here is caught by this inner try and not by the outer one.
                            listener.dialogHelper.showVerifyCode(activity, resp.data, listener);
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.notifyFailed(10008, "未知错误");
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {

            if (listener != null) {
                listener.notifyFailed(10008, "未知错误");
            }
        }
    }

    @Override
    public final void onHttpError(int errorCode) {
        if (listener != null) {
            listener.notifyFailed(10006, "网络请求异常");
        }
    }

    @Override
    public final void onException(Exception e) {

        if (listener != null) {
            listener.notifyFailed(10006, "网络请求异常");
        }
    }
}
