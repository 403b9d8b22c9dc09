package com.g.bratanix.d.sensor;

import android.content.Context;

/** Runs the device collection once SensorChecker's first sensor pass is scheduled to be done. */
public final class CollectorStartTask implements SensorChecker.Callback {
    final CollectorManager collectorManager;
    final Context context;

    public CollectorStartTask(CollectorManager collectorManager, Context context) {
        this.collectorManager = collectorManager;
        this.context = context;
    }

    @Override
    public void onDone() {
        collectorManager.collect(context);
    }
}
