package com.g.bratanix.d.sensor;

import java.util.TimerTask;

public final class ReadyTask extends TimerTask {
    final SensorChecker.Callback callback;
    final SensorChecker checker;

    public ReadyTask(SensorChecker sensorChecker, SensorChecker.Callback callback) {
        this.checker = sensorChecker;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            if (this.callback != null) {
                this.callback.onDone();
            }
            this.checker.ready = true;
        } catch (Exception exception) {
        }

    }
}
