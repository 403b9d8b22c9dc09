package com.g.bratanix;

import com.g.bratanix.config.ResponseDispatcher;
import com.g.bratanix.config.SdkConfig;

/**
 * On success or failure, this callback tears down the helper's dialogs and timer before the caller
 * is told. onPicReady only closes the loading dialog.
 */
public final class DialogCallBack extends CallBackWrapper implements PicCallBack {
    private PicCallBack picCallBack;
    boolean autoDismiss;

    public DialogCallBack(PicCallBack listener, boolean autoDismiss, VCodeDialogHelper dialogHelper) {
        super(listener);
        this.picCallBack = listener;
        this.autoDismiss = autoDismiss;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onSuccess(GYResponse response) {
        // Teardown runs first, so the dialogs and timer are gone before the caller hears the
        // result.
        this.dismissDialog();
        releaseResources();
        super.onSuccess(response);
    }

    @Override
    public final void onFailed(GYResponse response) {
        this.dismissDialog();
        releaseResources();
        super.onFailed(response);
    }

    @Override
    public final void onPicReady(GYResponse response) {
        // The verify dialog and timer stay alive here. They are released only on success or
        // failure.
        this.dismissDialog();
        if(this.picCallBack != null) {
            if(response != null && SdkConfig.isInitDone()) {
                response.setGyuid(SdkConfig.getGyuid());
            }

            try {
                this.picCallBack.onPicReady(response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            ResponseDispatcher.sendResponse(response);
        }

    }


    /**
     * This runs only when autoDismiss is set. A null helper or a UI error is swallowed.
     */
    private void dismissDialog() {
        try {
            if (this.autoDismiss) {
                VCodeDialogHelper helper = this.dialogHelper;
                try {
                    if (helper.loadingDialog != null && helper.loadingDialog.isShowing()) {
                        helper.loadingDialog.dismiss();
                    }
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }

    }
    private void releaseResources() {
        if (dialogHelper != null) {
            // 关闭对话框并取消超时计时器
            VCodeDialogHelper helper = dialogHelper;
            if (helper.verifyDialog != null) {
                helper.verifyDialog.dismiss();
                helper.verifyDialog = null;
            }
            if (helper.loadingDialog != null) {
                helper.loadingDialog.dismiss();
                helper.loadingDialog = null;
            }
            if (helper.timer != null) {
                helper.timer.cancel();
                helper.timer = null;
            }
            // Dropping the helper makes later teardowns no-ops, so a second result, such as the
            // timeout after a cancel, finds nothing left to close.
            dialogHelper = null;
        }
    }

    public VCodeDialogHelper dialogHelper;

}
