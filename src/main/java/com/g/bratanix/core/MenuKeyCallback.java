/*
 * Chains a menukey fetch onto a preceding successful step. onSuccess passes a Runnable to
 * HttpClient.execute. That Runnable builds a MenuKeyRequest from SdkConfig's app id, cid, stores
 * and gyuid, then posts it so OperatorKeysHandler reports to menuCallBack. Failures of the
 * preceding step go through the FailureForwardingCallback parent to the callBack given to the
 * constructor.
 */
package com.g.bratanix.core;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.GYResponse;
import com.g.bratanix.callback.OperatorKeysHandler;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.core.model.DeviceInfo;
import com.g.bratanix.core.model.MenuKeyRequest;
import com.g.bratanix.http.HttpClient;

/**
 * 获取 menukey 的回调
 */
final class MenuKeyCallback extends AuthManager.FailureForwardingCallback {

    final CallBackWrapper menuCallBack;

    final AuthManager authManager;

    MenuKeyCallback(AuthManager authManager, CallBackWrapper callBack, CallBackWrapper menuCallBack) {
        // The parent is an inner class of AuthManager, so this qualified super call binds it to
        // this authManager instance.
        authManager.super(callBack);
        this.authManager = authManager;
        this.menuCallBack = menuCallBack;
    }

    @Override
    public void onSuccess(GYResponse gyResponse) {
        HttpClient.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The primary store fills the device slot and the secondary store fills the
                    // app-info slot of DeviceInfo.create, which adds no umc data.
                    DeviceInfo deviceInfo = DeviceInfo.create(SdkConfig.getAppId(), SdkConfig.getCid(),
                            SdkConfig.getPrimaryStore(), SdkConfig.getSecondaryStore());
                    String gyuid = SdkConfig.getGyuid();
                    MenuKeyRequest menuKeyRequest = new MenuKeyRequest();
                    menuKeyRequest.gyuid = gyuid;
                    menuKeyRequest.deviceInfo = deviceInfo;
                    menuKeyRequest.setTimestamp(System.currentTimeMillis());
                    HttpClient.getInstance().post(AuthManager.buildUrl("/v1/gy/ct_login/get_menukey"),
                            menuKeyRequest.toJson().getBytes("UTF-8"), new OperatorKeysHandler(menuCallBack));
                } catch (Throwable e) {
                    // Any throwable while building or posting is reported to menuCallBack as code
                    // 10006 with a network-request error message, so the caller still gets an
                    // answer. This includes an unsupported-encoding error from getBytes.
                    menuCallBack.notifyFailed(10006, "网络请求异常");
                }
            }
        });
    }
}
