/*
 * Handles the device registration reply. Results 29001 and 29002 count as success: a feedback
 * event is reported, the gyuid, register time and cid go into SdkConfig, the one-time registered
 * state is set, and the optional GyCallBack gets onSuccess with null. Other results go to
 * onFailed, and 40009 also clears the stored gyuid. HTTP errors are reported with their own code,
 * and exceptions in either path fall to onException, which reports 10006.
 */
package com.g.bratanix.callback;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.response.GyuidResponse;
import com.g.bratanix.config.FeedbackReporter;
import com.g.bratanix.config.ResponseDispatcher;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.http.ResultCallback;
import com.g.bratanix.util.LogUtil;


public final class RegisterHandler extends ResultCallback {

    private GyCallBack callBack;

    /**
     * The no-argument form has no callback, so only the SdkConfig side effects happen.
     */
    public RegisterHandler() {
        this(null);
    }

    public RegisterHandler(GyCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public final void onResponse(String s) {

        try {

            GyuidResponse resp = new GyuidResponse(s);
            GYResponse rsp;

            if (resp.result == 29002 || resp.result == 29001) {

                FeedbackReporter.reportFeedback("10110");

                SdkConfig.setGyuid(resp.gyuid);
                SdkConfig.setLastRegisterTime(System.currentTimeMillis());
                SdkConfig.saveRegisterCid(resp.cid);

                LogUtil.log("register info success");

                // first successful registration is dispatched only once
                if (!SdkConfig.isRegisterDone()) {
                    // This runs only while isRegisterDone() is false; markRegisterDone() follows, so
                    // it happens at most once for that state.
                    ResponseDispatcher.sendFailure(29003, "");
                    SdkConfig.markRegisterDone();
                }

                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            } else {

                if (resp.result == 40009) {
                    SdkConfig.clearGyuid();
                }

                if (callBack != null) {
                    rsp = GYResponse.obtain(false, resp.result, resp.msg);
                    callBack.onFailed(rsp);
                }

                LogUtil.log("result = " + resp.result + " msg = " + resp.msg);
            }
        } catch (Exception e) {
            // This also catches an exception thrown by the callback itself. If onSuccess throws,
            // onFailed with 10006 then runs as well.
            onException(e);
        }

    }

    @Override
    public final void onHttpError(int errorCode) {
        try {
            // The base class handling runs first, and any exception from it or from the callback
            // is routed to onException.
            super.onHttpError(errorCode);
            if (callBack != null) {
                GYResponse rsp = GYResponse.obtain(false, errorCode, "未知错误");
                callBack.onFailed(rsp);
            }
        } catch (Exception e) {
            onException(e);
        }
    }

    @Override
    public final void onException(Exception e) {
        if (callBack != null) {
            GYResponse rsp = GYResponse.obtain(false, 10006, "网络请求异常");
            callBack.onFailed(rsp);
        }
    }
}
