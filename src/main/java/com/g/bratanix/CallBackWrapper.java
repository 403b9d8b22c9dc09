package com.g.bratanix;

import com.g.bratanix.config.ResponseDispatcher;
import com.g.bratanix.config.SdkConfig;

/**
 * Wraps the caller's callback so an exception thrown by it never reaches SDK code. With no
 * callback, responses go to ResponseDispatcher instead.
 */
public class CallBackWrapper implements GyCallBack {

    private GyCallBack callBack;

    public CallBackWrapper(GyCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(GYResponse gyResponse) {
        if (callBack != null) {
            // The gyuid is stamped only once init is done. Earlier responses pass through without
            // it.
            if (gyResponse != null && SdkConfig.isInitDone()) {
                gyResponse.setGyuid(SdkConfig.getGyuid());
            }
            try {
                this.callBack.onSuccess(gyResponse);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            ResponseDispatcher.sendResponse(gyResponse);
        }
    }

    /**
     * Goes through onSuccess rather than the callback, so subclass overrides such as
     * DialogCallBack's teardown still run.
     */
    public final void notifySuccess(int code, String msg) {
        onSuccess(GYResponse.obtain(true, code, msg));
    }

    @Override
    public void onFailed(GYResponse gyResponse) {
        if (callBack != null) {
            if (gyResponse != null && SdkConfig.isInitDone()) {
                gyResponse.setGyuid(SdkConfig.getGyuid());
            }
            try {
                this.callBack.onFailed(gyResponse);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            ResponseDispatcher.sendResponse(gyResponse);
        }
    }

    public final void notifyFailed(int code, String msg) {
        onFailed(GYResponse.obtain(false, code, msg));
    }
}
