/*
 * Once registration succeeds, uploads ecountInfo with operator type 4 and the current device info
 * to the token_upload path on an HttpClient worker thread, and TokenHandler reports the result to
 * listener. Registration failures reach the wrapped callback through FailureForwardingCallback.
 */
package com.g.bratanix.core;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.GYResponse;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.callback.TokenHandler;
import com.g.bratanix.core.model.DeviceInfo;
import com.g.bratanix.core.model.EcountRequest;
import com.g.bratanix.http.HttpClient;

import org.json.JSONObject;

public final class TokenUploadCallback extends AuthManager.FailureForwardingCallback {
  final AuthManager authManager;
  final int operatorType = 4;
  final JSONObject ecountInfo;
  final CallBackWrapper listener;

  public TokenUploadCallback(AuthManager authManager, CallBackWrapper callback, JSONObject ecountInfo,
      CallBackWrapper listener) {
    // Qualified super call binds the inner superclass to this AuthManager.
    authManager.super(callback);
    this.authManager = authManager;
    this.ecountInfo = ecountInfo;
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
            EcountRequest verifyRequest = new EcountRequest();
            verifyRequest.gyuid = gyuid;
            verifyRequest.setTimestamp(System.currentTimeMillis());
            verifyRequest.operatorType = operatorType;
            verifyRequest.ecountInfo = ecountInfo;
            verifyRequest.deviceInfo = deviceInfo;
            // Body encoded as UTF-8, and the URL is built on the business host by
            // AuthManager.buildUrl.
            HttpClient.getInstance().post(AuthManager.buildUrl("/v1/gy/ct_login/token_upload"), verifyRequest.toJson().getBytes("UTF-8"), new TokenHandler(listener));
          } catch (Throwable t) {
            // Any throwable while building or posting becomes code 10006, sent only when listener
            // is non-null.
            if (listener != null) listener.notifyFailed(10006, "网络请求异常");
          }
        }
      });
  }
}
