/*
 * Completes the one-tap login by turning a token reply into the listener's success message. On
 * result 20000, the phone number, token, device id and key-cache loaded flag are stored as
 * eLoginResult JSON in the CacheManager store and in DbStore. A message with verifyType 0 and the
 * token with its expiry is then sent with code 30000. With a null listener the reply is parsed,
 * but nothing is cached or reported.
 */
package com.g.bratanix.callback;

import android.content.Context;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.response.TokenResponse;
import com.g.bratanix.cache.CacheManager;
import com.g.bratanix.config.SdkConfig;
import com.bratanix.onelogin.ELoginKeyCache;
import com.g.bratanix.http.ResultCallback;
import com.g.bratanix.device.DbStore;
import com.g.bratanix.applist.DeviceInfo;

import org.json.JSONObject;


public final class TokenHandler extends ResultCallback {

    private CallBackWrapper listener;

    public TokenHandler(CallBackWrapper listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(String s) {

        try {

            TokenResponse resp = new TokenResponse(s);
            if (listener != null) {

                if (resp.result == 20000) {

                    ELoginKeyCache keyCache = ELoginKeyCache.getInstance();
                    Context context = SdkConfig.getAppContext();
                    String phoneNumber = resp.phoneNumber;
                    String token = resp.token;

                    // cache the login result in memory and in persistent storage
                    try {
                        JSONObject loginResult = new JSONObject();
                        loginResult.put("a", phoneNumber);
                        loginResult.put("c", token);
                        loginResult.put("b", SdkConfig.getPrimaryStore().deviceId);
                        loginResult.put("d", keyCache.loaded);
                        CacheManager.getInstance().getStore().put("eLoginResult", loginResult.toString());
                        // The same string goes to both stores. A failure is swallowed so the
                        // success notification below still runs, though a failure in the first
                        // store skips the second.
                        DbStore.getInstance(context).save("eLoginResult", loginResult.toString(), "YOUR_STORAGE_KEY");
                    } catch (Throwable ignore) {
                    }

                    // The resulting string has the shape
                    // {"verifyType":0,"data":{"token":...,"expiredTime":...}}.
                    JSONObject message = new JSONObject();
                    message.put("verifyType", 0);

                    JSONObject data = new JSONObject();
                    data.put("token", resp.token);
                    data.put("expiredTime", resp.expiredTime);

                    message.put("data", data);

                    listener.notifySuccess(30000, message.toString());
                } else {
                    listener.notifyFailed(resp.result, resp.msg);
                }
            }

        } catch (Throwable e) {

            if (listener != null) {
                listener.notifyFailed(10008, "未知错误");
            }
        }

    }

    @Override
    public final void onHttpError(int errorCode) {

        if (listener != null) {
            // The HTTP status code itself is used as the failure code.
            listener.notifyFailed(errorCode, "网络请求异常");
        }

    }

    @Override
    public final void onException(Exception e) {

        if (listener != null) {
            listener.notifyFailed(10006, "网络请求异常");
        }
    }
}
