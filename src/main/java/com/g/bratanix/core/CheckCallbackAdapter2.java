package com.g.bratanix.core;

import com.g.bratanix.CheckCallBack;
import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;

/**
 * Same null-tolerant forwarding as CheckCallbackAdapter, kept as a separate type.
 */
public final class CheckCallbackAdapter2 implements GyCallBack {
  final AuthManager authManager;
  final CheckCallBack callback;

  public CheckCallbackAdapter2(AuthManager authManager, CheckCallBack callback) {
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
