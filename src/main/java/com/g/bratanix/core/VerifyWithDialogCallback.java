/*
 * When a preceding call succeeds, runs authManager.checkCaptcha with the saved process id, token,
 * phone, activity and dialog callback. Failures of that call go to mainCallBack through the
 * FailureForwardingCallback parent.
 */
package com.g.bratanix.core;

import android.app.Activity;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.DialogCallBack;
import com.g.bratanix.GYResponse;

/**
 * 验证后显示对话框的回调
 */
public final class VerifyWithDialogCallback extends AuthManager.FailureForwardingCallback {

    final String processId;
    final String token;
    final String phone;
    final Activity activity;
    final DialogCallBack dialogCallBack;

    final AuthManager authManager;

    public VerifyWithDialogCallback(AuthManager authManager, CallBackWrapper mainCallBack, String processId, String token, String phone, Activity activity, DialogCallBack dialogCallBack) {
        // The parent is an inner class of AuthManager, so it must be bound to this instance
        // through the qualified super call.
        authManager.super(mainCallBack);
        this.authManager = authManager;
        this.processId = processId;
        this.token = token;
        this.phone = phone;
        this.activity = activity;
        this.dialogCallBack = dialogCallBack;
    }

    @Override
    public void onSuccess(GYResponse o) {
        authManager.checkCaptcha(processId, token, phone, activity, dialogCallBack);
    }
}
