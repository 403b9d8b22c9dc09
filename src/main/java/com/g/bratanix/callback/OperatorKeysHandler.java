/*
 * Processes the reply that supplies per-operator login keys. On result 20000 all ten id/key values
 * are stored in ELoginKeyCache before the CallBackWrapper is notified of success. Other results,
 * parse failures and network errors are forwarded as failures.
 */
package com.g.bratanix.callback;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.response.OperatorKeysResponse;
import com.g.bratanix.config.SdkConfig;
import com.bratanix.onelogin.ELoginKeyCache;
import com.g.bratanix.http.ResultCallback;


public final class OperatorKeysHandler extends ResultCallback {

    private CallBackWrapper listener;

    public OperatorKeysHandler(CallBackWrapper listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(String s) {

        try {

            OperatorKeysResponse resp = new OperatorKeysResponse(s);

            // This is recorded before the result is checked, so a non-20000 reply also updates the
            // last key time.
            SdkConfig.setLastEloginKeyTime(System.currentTimeMillis());

            if (resp.result == 20000) {

                // If a section was missing from the data JSON, OperatorKeysResponse leaves the
                // later fields null, and they are passed here as null.
                ELoginKeyCache.saveKey(resp.ctId, resp.ctKey, resp.cmId, resp.cmKey, resp.cuId, resp.cuKey, resp.loginId, resp.loginKey, resp.passId, resp.passKey);

                if (listener != null) {
                    listener.notifySuccess(resp.result, resp.data);
                }

            } else {

                if (listener != null) {
                    listener.notifyFailed(resp.result, resp.msg);
                }

            }

        } catch (Throwable throwable) {

            if (listener != null) {
                listener.notifyFailed(10008, "未知错误");
            }

        }

    }

    @Override
    public final void onHttpError(int errorCode) {

        if (listener != null) {
            // Unlike onException, the HTTP status code itself is used as the failure code.
            listener.notifyFailed(errorCode, "网络请求异常");
        }

    }

    @Override
    public final void onException(Exception e) {

        if (listener != null) {
            listener.notifyFailed(10006, "网络请求异常");
        }

    }

}
