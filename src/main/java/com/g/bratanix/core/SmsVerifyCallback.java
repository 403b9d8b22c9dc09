package com.g.bratanix.core;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.GYResponse;

/**
 * 短信验证回调
 */
final class SmsVerifyCallback extends AuthManager.CallbackWrapper {

    final String smsCode;
    final String srcType;
    final String gyuid;
    final CallBackWrapper verifyCallBack;

    final AuthManager authManager;

    SmsVerifyCallback(AuthManager authManager, CallBackWrapper smsCallBack, String smsCode, String srcType, String gyuid, CallBackWrapper verifyCallBack) {
        authManager.super(smsCallBack);
        this.authManager = authManager;
        this.smsCode = smsCode;
        this.srcType = srcType;
        this.gyuid = gyuid;
        this.verifyCallBack = verifyCallBack;
    }

    @Override
    public void onSuccess(GYResponse o) {
        authManager.requestSmsVerify(smsCode, srcType, gyuid, verifyCallBack);
    }

}
