package com.geetest.onepassv2;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onepassv2.listener.OnePassListener;

import org.json.JSONObject;

/**
 * Stand-in for the one-pass (number verification) library, not packaged in the jar: for an app id
 * the server handed out it issues a token and process id for the given phone, in the format the
 * server stand-in checks (see OneLoginHelper); otherwise the request fails.
 */
public final class OnePassHelper {
    private static final OnePassHelper instance = new OnePassHelper();
    private boolean debug;
    private int connectTimeout;

    public static OnePassHelper with() {
        return instance;
    }

    public void openDebug(boolean enabled) {
        debug = enabled;
    }

    /**
     * The timeout is only echoed in the result and never applied to a connection.
     */
    public void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }

    /**
     * This answers at once on the calling thread from its inputs, with no network request.
     */
    public void getToken(String phone, String appId, OnePassListener listener) {
        try {
            JSONObject result = new JSONObject().put("clienttype", "1").put("sdk", "stub" + (debug ? "-debug" : ""))
                    .put("custom_id", appId).put("timeout", connectTimeout);
            if (!OneLoginHelper.isValidAppId(appId) || phone == null || !phone.matches("1\\d{10}")) {
                listener.onTokenFail(result.put("code", "-40101").put("msg", "app id or phone not valid"));
                return;
            }
            String processId = Long.toHexString(System.nanoTime()) + appId.substring(0, 8);
            listener.onTokenSuccess(result.put("process_id", processId)
                    .put("token", OneLoginHelper.token(phone, appId, processId)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
