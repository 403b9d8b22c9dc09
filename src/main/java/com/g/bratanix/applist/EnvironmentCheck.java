package com.g.bratanix.applist;

import android.os.Environment;

/** Whether shared storage can be read now (DeviceIdReader reads the push SDK's files there). */
public final class EnvironmentCheck {

    public static boolean isNormal() {
        String state = Environment.getExternalStorageState();
        // A read-only mount counts too, since only reading is needed.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
}
