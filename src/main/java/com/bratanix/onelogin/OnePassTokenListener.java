/*
 * Relays the pass helper's token result to the CallBackWrapper held by its TokenCallback. Both
 * outcomes record the raw JSON first and strip clienttype and sdk. Failure also strips custom_id,
 * tags listed error codes via putServiceErrorData and fails with 30007. Success adds operatorType
 * 4 and succeeds with 30000.
 */
package com.bratanix.onelogin;

import com.g.bratanix.stat.ServiceRecorder;
import com.g.bratanix.util.LogUtil;
import com.geetest.onepassv2.listener.OnePassListener;

import org.json.JSONObject;

final class OnePassTokenListener extends OnePassListener {

    final TokenCallback tokenCallback;

    OnePassTokenListener(TokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public final void onTokenFail(JSONObject jsonObject) {  // 取号失败
        try {
            // Recording is not guarded on its own here, so an exception it throws ends in 10008
            // rather than 30007.
            ServiceRecorder.recordOnePass(false, 200, jsonObject.toString());

            jsonObject.remove("clienttype");
            jsonObject.remove("sdk");
            jsonObject.remove("custom_id");
            // 处理错误
            OneLoginManager.putServiceErrorData(jsonObject, "code");

            tokenCallback.callBack.notifyFailed(
                    30007, jsonObject.toString());
        } catch (Throwable e) {
            LogUtil.log(e.getLocalizedMessage());
            tokenCallback.callBack.notifyFailed(10008, "未知错误");
        }
    }

    @Override
    public final void onTokenSuccess(JSONObject jsonObject) {  // 取号成功
        try {
            ServiceRecorder.recordOnePass(true, 500, jsonObject.toString());

            jsonObject.remove("clienttype");
            jsonObject.remove("sdk");
            jsonObject.put("operatorType", 4);

            tokenCallback.callBack.notifySuccess(
                    30000, jsonObject.toString());
        } catch (Throwable e) {
            LogUtil.log(e.getLocalizedMessage());
            tokenCallback.callBack.notifyFailed(10008, "未知错误");
        }
    }

}
