/*
 * Timer task that retries device registration while no gyuid is stored, counting attempts in the
 * shared authManager.counter. Once five attempts are used or a gyuid appears, it cancels the
 * timer. It records the register time only when a gyuid exists.
 */
package com.g.bratanix.core;

import android.text.TextUtils;

import com.g.bratanix.callback.RegisterHandler;
import com.g.bratanix.config.SdkConfig;

import java.util.TimerTask;

/**
 * 未取得 gyuid 时重新注册，最多五次
 */
public final class ReconnectTask extends TimerTask {

    final AuthManager authManager;

    public ReconnectTask(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public void run() {
        try {
            if (authManager.counter < 5 &&
                    TextUtils.isEmpty(SdkConfig.getGyuid())) {
                authManager.registerDevice(new RegisterHandler());
                // The counter rises after the call, so if registerDevice throws, the increment is
                // skipped and the same attempt repeats on the next run.
                authManager.counter++;
            } else {
                if (!TextUtils.isEmpty(SdkConfig.getGyuid())) {
                    SdkConfig.setLastRegisterTime(System.currentTimeMillis());
                }
                authManager.cancelTimer();
            }
        } catch (Exception e) {
        }
    }
}
