/*
 * Turns the login helper's JSON result into a callback outcome. The status is recorded first, then
 * status, app_id and sdk are stripped from the object. On 200, token and process_id are copied to
 * accessToken and processId and handed to a TokenUploadCallback that AuthManager runs when ready.
 * Any other status fails with 30006 and the remaining JSON. A missing field or any other exception
 * fails with 10008.
 */
package com.bratanix.onelogin;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.core.AuthManager;
import com.g.bratanix.core.TokenUploadCallback;
import com.g.bratanix.stat.ServiceRecorder;
import com.g.bratanix.util.LogUtil;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONObject;

/**
 * Handles the login result; on 200 the token and process id are uploaded once registration is
 * ensured, instead of going straight to the caller.
 */
public final class LoginResultListener implements AbstractOneLoginListener {

    final CallBackWrapper callBack;

    final OneLoginManager oneLoginManager;

    public LoginResultListener(OneLoginManager oneLoginManager, CallBackWrapper callBack) {
        this.oneLoginManager = oneLoginManager;
        this.callBack = callBack;
    }

    public final void onResult(JSONObject jsonObject) { // 结果处理
        try {
            int status = jsonObject.getInt("status");
            try {
                // 服务调用记录
                ServiceRecorder.record("elogin",
                        "jy", status == 200,
                        status,
                        jsonObject.toString());
            } catch (Throwable ignored) {
            }
            // The fields are stripped only after recording, so the record keeps the full response
            // while the caller's error text does not include them.
            jsonObject.remove("status");
            jsonObject.remove("app_id");
            jsonObject.remove("sdk");

            if (status == 200) {
                JSONObject result = new JSONObject();
                result.put("accessToken", jsonObject.getString("token"));
                result.put("processId", jsonObject.getString("process_id"));
                AuthManager authManager = AuthManager.getInstance();
                // The same wrapper fills both callback arguments of TokenUploadCallback.
                CallBackWrapper wrappedCallBack = new CallBackWrapper(callBack);
                authManager.runWhenReady(
                        new TokenUploadCallback(authManager, wrappedCallBack, result, wrappedCallBack));
            } else {
                // 处理错误
                OneLoginManager.putServiceErrorData(jsonObject, "errorCode");
                callBack.notifyFailed(
                        30006, jsonObject.toString());
            }
        } catch (Throwable e) {
            LogUtil.log(e.getLocalizedMessage());
            callBack.notifyFailed(10008, "未知错误");
        }

    }
}
