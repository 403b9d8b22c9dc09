package com.g.bratanix.core;

import android.app.Activity;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.DialogCallBack;
import com.g.bratanix.GYResponse;

/**
 * 验证后显示对话框的回调
 */
public final class VerifyWithDialogCallback extends AuthManager.CallbackWrapper {

    final String smsCode;
    final String srcType;
    final String gyuid;
    final Activity activity;
    final DialogCallBack dialogCallBack;

    final AuthManager authManager;

    public VerifyWithDialogCallback(AuthManager authManager, CallBackWrapper mainCallBack, String smsCode, String srcType, String gyuid, Activity activity, DialogCallBack dialogCallBack) {
        authManager.super(mainCallBack);
        this.authManager = authManager;
        this.smsCode = smsCode;
        this.srcType = srcType;
        this.gyuid = gyuid;
        this.activity = activity;
        this.dialogCallBack = dialogCallBack;
    }

    @Override
    public void onSuccess(GYResponse o) {
        authManager.checkCaptcha(smsCode, srcType, gyuid, activity, dialogCallBack);
    }
}
