/*
 * Handles the reply to an SMS request. Unless smsType is "2", the listener gets a GYResponse:
 * results 22002 and 20003 become a success carrying the request id, and all other results a
 * failure. For type "2" the error paths are silent as well.
 */
package com.g.bratanix.callback;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.GYResponse;
import com.g.bratanix.response.SmsResponse;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.http.ResultCallback;


public final class SmsVerifyHandler extends ResultCallback {

    private String smsType;
    private CallBackWrapper listener;

    public SmsVerifyHandler(String smsType, CallBackWrapper listener) {
        this.smsType = smsType;
        this.listener = listener;
    }

    @Override
    public final void onResponse(String s) {

        try {

            SmsResponse resp = SmsResponse.create(s);

            // type "2" requests report nothing back to the listener
            if (!"2".equals(smsType)) {

                if (listener != null) {

                    int result = resp.result;
                    String msg = resp.msg;
                    String reqId = resp.reqId;

                    // The response is built as a failure first, and the switch makes it a success
                    // only for the two accepted codes.
                    GYResponse rsp = GYResponse.obtain(false, result, msg);
                    if (SdkConfig.isInitDone()) {
                        rsp.setGyuid(SdkConfig.getGyuid());
                    }

                    // Example: result 20003 with reqId r1 leads to onSuccess with success true and
                    // reqId r1, while 40009 reaches onFailed exactly as the default does.
                    switch (result) {

                        case 22002:
                        case 20003:

                            rsp.setSuccess(true);
                            rsp.setReqId(reqId);

                            listener.onSuccess(rsp);

                            break;

                        case 40009:
                        default:
                            listener.onFailed(rsp);
                            break;
                    }

                }
            }

            // This check comes after notifying and sits outside the smsType test, so even silent
            // type "2" requests clear the gyuid.
            if (resp.result == 40009) {
                SdkConfig.clearGyuid();
            }

        } catch (Exception e) {

            if (!"2".equals(smsType)) {
                if (listener != null) {
                    listener.notifyFailed(10008, "未知错误");
                }
            }
        }

    }

    @Override
    public final void onHttpError(int errorCode) {

        try {

            // An exception from the base handling is reported as 10008 instead of 10006.
            super.onHttpError(errorCode);

            if (!"2".equals(smsType)) {
                if (listener != null) {
                    listener.notifyFailed(10006, "网络请求异常");
                }
            }

        } catch (Exception e) {

            if (!"2".equals(smsType)) {
                if (listener != null) {
                    listener.notifyFailed(10008, "未知错误");
                }
            }
        }

    }

    @Override
    public final void onException(Exception e) {

        if (!"2".equals(smsType)) {
            if (listener != null) {
                listener.notifyFailed(10006, "网络请求异常");
            }
        }

    }
}
