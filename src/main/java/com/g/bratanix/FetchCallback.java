package com.g.bratanix;

/**
 * Callback of phone verification: besides success and failure it is told when the server sent an
 * SMS code and when that code was read from the incoming SMS. Both go to the wrapped callback's
 * onSuccess, or through ResponseDispatcher when there is none.
 */
public class FetchCallback extends CallBackWrapper {

    public FetchCallback(GyCallBack callBack) {
        super(callBack);
    }

    /**
     * Both notices arrive as onSuccess, so an app tells them from the final result only by the
     * response's code or msg.
     */
    public void onSendVerifyCode(GYResponse gyResponse) {
        onSuccess(gyResponse);
    }

    public void onFetchVerifyCodeSuccess(GYResponse gyResponse) {
        onSuccess(gyResponse);
    }
}
