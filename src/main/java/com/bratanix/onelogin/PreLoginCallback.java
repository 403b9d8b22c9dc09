/*
 * Bridges key loading to the login helper's pre-fetch and maps its result onto the wrapped
 * callback. A load failure is passed through unchanged. On success, the helper's JSON result is
 * recorded and stripped of status, app_id and sdk. It is then reported as 30000 on status 200, or
 * as 30005 with tagged error data otherwise. An exception thrown while starting the pre-fetch
 * gives 10015; one thrown while handling its result gives 10008.
 */
package com.bratanix.onelogin;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.stat.ServiceRecorder;
import com.g.bratanix.util.LogUtil;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONObject;

/**
 * Runs after ELoginKeyCache.load succeeds and starts pre-fetching with the one-login id and the
 * given timeout.
 */
public final class PreLoginCallback implements GyCallBack {

    final int timeout;

    final CallBackWrapper callBack;

    final OneLoginManager oneLoginManager;

    public PreLoginCallback(OneLoginManager oneLoginManager, int timeout, CallBackWrapper callBack) {
        this.oneLoginManager = oneLoginManager;
        this.timeout = timeout;
        this.callBack = callBack;
    }

    @Override
    public final void onSuccess(GYResponse response) {
        try {
            // Reads the static oneLoginId from ELoginKeyCache at call time; if that field was
            // never set, null is passed to the helper.
            OneLoginHelper.with().preGetToken(ELoginKeyCache.oneLoginId, timeout, new AbstractOneLoginListener() {
                public final void onResult(JSONObject jsonObject) {
                    try {
                        int status = jsonObject.getInt("status");
                        try {
                            // 服务调用记录
                            ServiceRecorder.record("preLogin",
                                    "jy", status == 200,
                                    status,
                                    jsonObject.toString());
                        } catch (Throwable ignored) {
                        }
                        jsonObject.remove("status");
                        jsonObject.remove("app_id");
                        jsonObject.remove("sdk");
                        if (status == 200) {
                            // 预取号成功
                            oneLoginManager.preGetTime = System.currentTimeMillis();

                            callBack.notifySuccess(
                                    30000, jsonObject.toString());
                        } else {
                            // 预取号失败
                            OneLoginManager.putServiceErrorData(jsonObject, "errorCode");
                            callBack.notifyFailed(30005, jsonObject.toString());
                        }
                    } catch (Throwable e) {
                        LogUtil.log(e.getLocalizedMessage());
                        callBack.notifyFailed(10008, "未知错误");
                    }
                }
            });
        } catch (Throwable e) {
            LogUtil.log(e.getLocalizedMessage());
            callBack.notifyFailed(10015, "接口调用异常");
        }
    }

    @Override
    public final void onFailed(GYResponse gyResponse) {
        // Forwards the load failure response as it is, without a code of this class's own.
        callBack.onFailed(gyResponse);
    }
}
