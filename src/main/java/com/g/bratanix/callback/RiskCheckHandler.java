/*
 * Turns a risk check reply into a GYResponse for a GyCallBack. Result 20000 gives a success whose
 * message carries the raw data string, and any other result gives a failure with the server
 * message. Each path adds the gyuid once init is done, and swallows exceptions thrown by the
 * callback after printing their stack trace.
 */
package com.g.bratanix.callback;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.response.BaseResponse;
import com.g.bratanix.response.RiskResponse;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.http.ResultCallback;


public final class RiskCheckHandler extends ResultCallback {

    private GyCallBack callBack;

    public RiskCheckHandler(GyCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public final void onResponse(String s) {

        // The method returns before parsing when there is no callback, so with a null callback the
        // reply is ignored entirely.
        if (callBack == null) return;

        // RiskResponse swallows its own parse errors. An empty or malformed body leaves result at
        // 0 and is reported through onFailed.
        BaseResponse resp = new RiskResponse(s);

        if (20000 == resp.result) {

            // On success, the data string, not msg, is passed as the message argument.
            GYResponse rsp = GYResponse.obtain(true, resp.result, resp.data);

            if (SdkConfig.isInitDone()) {
                rsp.setGyuid(SdkConfig.getGyuid());
            }

            try {
                callBack.onSuccess(rsp);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else {

            GYResponse rsp = GYResponse.obtain(false, resp.result, resp.msg);

            if (SdkConfig.isInitDone()) {
                rsp.setGyuid(SdkConfig.getGyuid());
            }

            try {

                callBack.onFailed(rsp);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onHttpError(int errorCode) {

        super.onHttpError(errorCode);

        if (callBack != null) {

            // The HTTP status code becomes the response code.
            GYResponse rsp = GYResponse.obtain(false, errorCode, "check error");

            if (SdkConfig.isInitDone()) {
                rsp.setGyuid(SdkConfig.getGyuid());
            }

            try {
                callBack.onFailed(rsp);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onException(Exception e) {

        if (callBack != null) {

            GYResponse rsp = GYResponse.obtain(false, 10006, "网络请求异常");

            if (SdkConfig.isInitDone()) {
                rsp.setGyuid(SdkConfig.getGyuid());
            }

            try {

                callBack.onFailed(rsp);

            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }
}
