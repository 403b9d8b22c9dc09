/*
 * Maps an SMS verification reply onto FetchCallback methods by result code. Results 90002, 90003
 * and 90006 are plain failures, and 90001, 90004 and 90005 are merged into one failure coded
 * 90001. Results 20001, 20003, 21001 and 22002 are successes carrying gyuid and reqId, 20002 and
 * 22001 go to onSendVerifyCode, and 11000 goes to onFetchVerifyCodeSuccess. After dispatch, 90006
 * releases SmsVerifyManager, the template is stored, and 40009 clears the gyuid.
 */
package com.g.bratanix.callback;

import com.g.bratanix.FetchCallback;
import com.g.bratanix.GYResponse;
import com.g.bratanix.response.SmsResponse;
import com.g.bratanix.config.FeedbackReporter;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.http.ResultCallback;
import com.g.bratanix.sms.SmsVerifyManager;


public final class VerifyHandler extends ResultCallback {

    private FetchCallback listener;

    public VerifyHandler(FetchCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(String s) {

        try {

            SmsResponse resp = SmsResponse.create(s);

            FeedbackReporter.reportFeedback("10210");

            int result = resp.result;
            String msg = resp.msg;
            String reqId = resp.reqId;

            // The response starts as a failure carrying the server code and message, and the cases
            // below adjust it.
            GYResponse rsp = GYResponse.obtain(false, result, msg);
            if (SdkConfig.isInitDone()) {
                rsp.setGyuid(SdkConfig.getGyuid());
            }

            // The default label sits among the cases, but case order does not affect matching;
            // 20001 still reaches its own case.
            switch (result) {

                case 90002:
                case 90003:
                case 90006:

                    rsp.setSuccess(false);


                    if (listener != null) {
                        listener.onFailed(rsp);
                    }

                    break;

                case 90001:
                case 90004:
                case 90005:

                    // these results are all reported as a cloud verification failure
                    rsp.setSuccess(false);
                    // Example: a server result of 90004 with its own message reaches onFailed with
                    // code 90001 and this fixed message.
                    rsp.setCode(90001);
                    rsp.setMsg("云验证失败");


                    if (listener != null) {
                        listener.onFailed(rsp);
                    }

                    break;

                case 40009:
                default:


                    if (listener != null) {
                        listener.onFailed(rsp);
                    }

                    break;

                case 20001:

                    rsp.setSuccess(true);
                    // reqId is attached only when init is done, together with the gyuid already
                    // set above.
                    if (SdkConfig.isInitDone()) {
                        rsp.setGyuid(SdkConfig.getGyuid());
                        rsp.setReqId(reqId);
                    }

                    if (listener != null) {
                        listener.onSuccess(rsp);
                    }

                    break;

                case 20003:
                case 21001:
                case 22002:

                    rsp.setSuccess(true);
                    if (SdkConfig.isInitDone()) {
                        rsp.setGyuid(SdkConfig.getGyuid());
                        rsp.setReqId(reqId);
                    }

                    if (listener != null) {
                        listener.onSuccess(rsp);
                    }

                    break;

                case 20002:
                case 22001:

                    rsp.setSuccess(true);

                    if (listener != null) {
                        // This reply is marked as a success but is passed to onSendVerifyCode
                        // rather than onSuccess.
                        listener.onSendVerifyCode(rsp);
                    }

                    break;

                case 11000:

                    if (listener != null) {
                        // The response is left with success false, as built above.
                        listener.onFetchVerifyCodeSuccess(rsp);
                    }

                    break;

            }

            // This runs after the listener call, so the callback sees the reply before the manager
            // is released.
            if (resp.result == 90006) {
                SmsVerifyManager.release();
            }

            // The template is stored for every reply that gets this far. A reply without one
            // overwrites the previous template with an empty string, or with null when data is
            // empty.
            SdkConfig.setSmsTemplate(resp.template);
            if (resp.result == 40009) {
                SdkConfig.clearGyuid();
            }

        } catch (Exception e) {
            if (listener != null) {
                listener.notifyFailed(10008, "未知错误");
            }
        }

    }

    @Override
    public final void onHttpError(int errorCode) {

        try {

            // An exception here is reported as 10008; otherwise the error is reported as 10006.
            super.onHttpError(errorCode);

            if (listener != null) {
                listener.notifyFailed(10006, "网络请求异常");
            }

        } catch (Exception e) {
            if (listener != null) {
                listener.notifyFailed(10008, "未知错误");
            }
        }

    }

    @Override
    public final void onException(Exception e) {

        if (listener != null) {
            listener.notifyFailed(10006, "网络请求异常");
        }

    }
}
