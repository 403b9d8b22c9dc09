package com.g.bratanix;

import android.content.Context;

/** Supplied by the app at init; receives every result that no request callback takes. */
public interface GYEventHandler {
    void onInit(Context context, boolean success);

    void onCaptchaVerify(Context context, GYResponse response);

    void onPicReady(Context context, GYResponse response);

    void onVerify(Context context, GYResponse response);

    void onSendVerifyCode(Context context, GYResponse response);

    void onError(Context context, GYResponse response);

    /**
     * Only these two carry a plain String instead of a GYResponse: the SMS code read and the gyuid
     * received.
     */
    void onFetchVerifyCodeSuccess(Context context, String code);

    void onGyUidReceived(Context context, String gyuid);
}
