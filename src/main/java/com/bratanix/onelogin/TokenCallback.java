/*
 * Runs the pass helper's token request once the keys are ready. On success it sets the helper's
 * connect timeout, then requests a token with the given token and the cached one-pass id. The
 * result goes to an OnePassTokenListener that reads callBack from this object. An exception before
 * the request gives 10015; a key failure is forwarded unchanged.
 */
package com.bratanix.onelogin;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.util.LogUtil;
import com.geetest.onepassv2.OnePassHelper;

public final class TokenCallback implements GyCallBack {

    final int timeout;

    final String token;

    final CallBackWrapper callBack;

    final OneLoginManager oneLoginManager;

    public TokenCallback(OneLoginManager oneLoginManager, int timeout, String token, CallBackWrapper callBack) {
        this.oneLoginManager = oneLoginManager;
        this.timeout = timeout;
        this.token = token;
        this.callBack = callBack;
    }

    @Override
    public final void onSuccess(GYResponse response) {
        try {
            OnePassHelper.with().setConnectTimeout(timeout);
            // Uses the one-pass id, so load() must have filled it.
            OnePassHelper.with().getToken(token, ELoginKeyCache.onePassId, new OnePassTokenListener(this));
        } catch (Throwable e) {
            LogUtil.log(e.getLocalizedMessage());
            callBack.notifyFailed(10015, "接口调用异常");
        }
    }

    @Override
    public final void onFailed(GYResponse gyResponse) {
        callBack.onFailed(gyResponse);
    }

}
