/*
 * Timer task that detaches the AuthManager's shared sensorListener from the given SensorManager
 * when it runs. A null manager makes the run do nothing.
 */
package com.g.bratanix.core;

import android.hardware.SensorManager;

import java.util.TimerTask;

/**
 * 取消注册传感器
 *
 */
public final class SensorUnregisterTask extends TimerTask {

    final AuthManager authManager;
    final SensorManager sensorManager;

    public SensorUnregisterTask(AuthManager authManager, SensorManager sensorManager) {
        this.authManager = authManager;
        this.sensorManager = sensorManager;
    }

    @Override
    public void run() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(authManager.sensorListener);
        }

    }
}
