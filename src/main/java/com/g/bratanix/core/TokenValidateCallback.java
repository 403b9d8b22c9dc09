/*
 * Once registration succeeds, posts the token, phone and processId with operator type 4 and the
 * current device info to the token_validate path on an HttpClient worker thread.
 * SimpleResultHandler reports the response to listener, and registration failures go to the
 * wrapped callback instead.
 */
package com.g.bratanix.core;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.GYResponse;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.callback.SimpleResultHandler;
import com.g.bratanix.core.model.DeviceInfo;
import com.g.bratanix.core.model.TokenRequest;
import com.g.bratanix.http.HttpClient;

public final class TokenValidateCallback extends AuthManager.FailureForwardingCallback {
  final AuthManager authManager;
  final int operatorType = 4;
  final String token;
  final String processId;
  final String phone;
  final CallBackWrapper listener;

  public TokenValidateCallback(AuthManager authManager, CallBackWrapper callback, String token, String processId,
      String phone, CallBackWrapper listener) {
    // Qualified superclass call, required because FailureForwardingCallback is an inner class of
    // AuthManager.
    authManager.super(callback);
    this.authManager = authManager;
    this.token = token;
    this.processId = processId;
    this.phone = phone;
    this.listener = listener;
  }

  @Override
  public void onSuccess(GYResponse gyResponse) {
    HttpClient.execute(new Runnable() {
        public void run() {
          try {
            DeviceInfo deviceInfo = DeviceInfo.create(SdkConfig.getAppId(), SdkConfig.getCid(),
                SdkConfig.getPrimaryStore(), SdkConfig.getSecondaryStore());
            String gyuid = SdkConfig.getGyuid();
            TokenRequest tokenRequest = new TokenRequest();
            tokenRequest.gyuid = gyuid;
            tokenRequest.deviceInfo = deviceInfo;
            tokenRequest.setTimestamp(System.currentTimeMillis());
            tokenRequest.operatorType = operatorType;
            tokenRequest.token = token;
            tokenRequest.phone = phone;
            tokenRequest.processId = processId;
            // Body encoded as UTF-8; the path sits on the business host returned through
            // AuthManager.buildUrl.
            HttpClient.getInstance().post(AuthManager.buildUrl("/v1/gy/ct_login/token_validate"), tokenRequest.toJson().getBytes("UTF-8"), new SimpleResultHandler(listener));
          } catch (Throwable t) {
            // listener must be non-null here, because the failure path calls it without a check.
            listener.notifyFailed(10006, "网络请求异常");
          }
        }
      });
  }
}
