/*
 * Adapts a CheckCallBack to the GyCallBack interface, passing success and failure responses
 * through unchanged and doing nothing when no callback was given.
 */
package com.g.bratanix.core;

import com.g.bratanix.CheckCallBack;
import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;

public final class CheckCallbackAdapter implements GyCallBack {
  final AuthManager authManager;
  final CheckCallBack callback;

  public CheckCallbackAdapter(AuthManager authManager, CheckCallBack callback) {
    this.authManager = authManager;
    this.callback = callback;
  }

  @Override
  public void onSuccess(GYResponse gyReps) {
    if (callback != null) {
      callback.onSuccess(gyReps);
    }
  }

  @Override
  public void onFailed(GYResponse gyReps) {
    if (callback != null) {
      callback.onFailed(gyReps);
    }
  }
}
