package com.g.bratanix;

/** The app's callback for a risk check. */
public interface CheckCallBack {
    /**
     * GYManager wraps this callback in CheckCallbackAdapter before handing it to AuthManager.
     */
    void onSuccess(GYResponse gyResponse);

    void onFailed(GYResponse gyResponse);
}
