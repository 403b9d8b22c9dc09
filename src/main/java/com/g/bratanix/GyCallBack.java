package com.g.bratanix;

/** The app's callback for one request: success or failure, each with its GYResponse. */
public interface GyCallBack {
    /**
     * May be passed as null to GYManager; results then go to the GYEventHandler.
     */
    void onSuccess(GYResponse gyResponse);

    void onFailed(GYResponse gyResponse);
}
