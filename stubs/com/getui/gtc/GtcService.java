package com.getui.gtc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push client's service (not packaged in the jar): a started service that
 * starts GtcManager and binds to nothing.
 */
public class GtcService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GtcManager.init(this);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
