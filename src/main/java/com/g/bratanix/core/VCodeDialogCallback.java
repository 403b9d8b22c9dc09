/*
 * Shows the image verification-code dialog after a preceding call succeeds. Failures of that call
 * go to deviceCallBack through the FailureForwardingCallback parent.
 */
package com.g.bratanix.core;

import android.app.Activity;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.DialogCallBack;
import com.g.bratanix.GYResponse;
import com.g.bratanix.VCodeDialogHelper;

/**
 * 图形验证码回调
 */
public final class VCodeDialogCallback extends AuthManager.FailureForwardingCallback {

    final Activity activity;
    final VCodeDialogHelper dialogHelper;
    final DialogCallBack dialogCallBack;

    final AuthManager authManager;

    public VCodeDialogCallback(AuthManager authManager, CallBackWrapper deviceCallBack, Activity activity, VCodeDialogHelper dialogHelper, DialogCallBack dialogCallBack) {
        authManager.super(deviceCallBack);
        this.authManager = authManager;
        this.activity = activity;
        this.dialogHelper = dialogHelper;
        this.dialogCallBack = dialogCallBack;
    }

    @Override
    public void onSuccess(GYResponse gyResponse) {

        // runOnUiThread makes the dialog get built on the UI thread, whichever thread delivers
        // onSuccess. If the caller is already on the UI thread, it runs at once. An empty string
        // is passed as showVerifyCode's second argument.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogHelper.showVerifyCode(activity, "", dialogCallBack);
            }
        });

    }

}
