/*
 * Second step of an SMS flow. When the preceding call succeeds, it asks authManager to verify the
 * saved process id, SMS code and phone, reporting to verifyCallBack. Failures of the preceding
 * call reach smsCallBack through the FailureForwardingCallback parent.
 */
package com.g.bratanix.core;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.GYResponse;

/**
 * 短信验证回调
 */
final class SmsVerifyCallback extends AuthManager.FailureForwardingCallback {

    final String processId;
    final String smsCode;
    final String phone;
    final CallBackWrapper verifyCallBack;

    final AuthManager authManager;

    SmsVerifyCallback(AuthManager authManager, CallBackWrapper smsCallBack, String processId, String smsCode, String phone, CallBackWrapper verifyCallBack) {
        authManager.super(smsCallBack);
        this.authManager = authManager;
        this.processId = processId;
        this.smsCode = smsCode;
        this.phone = phone;
        this.verifyCallBack = verifyCallBack;
    }

    @Override
    public void onSuccess(GYResponse o) {
        authManager.requestSmsVerify(processId, smsCode, phone, verifyCallBack);
    }

}
