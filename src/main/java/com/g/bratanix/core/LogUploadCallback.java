/*
 * Uploads cached log entries once a preceding call succeeds. onSuccess reads every stored string
 * from the cache's value store and parses each one as a JSON object. It wraps them in a
 * LogUploadRequest with the current gyuid and timestamp, then posts that to the log endpoint with
 * a ResetHandler. onFailed does nothing.
 */
package com.g.bratanix.core;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.cache.CacheManager;
import com.g.bratanix.callback.ResetHandler;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.core.model.LogUploadRequest;
import com.g.bratanix.http.HttpClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传日志
 */
public final class LogUploadCallback implements GyCallBack {

    final AuthManager authManager;

    public LogUploadCallback(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public void onSuccess(GYResponse gyResponse) {

        try {
            JSONArray array = new JSONArray();
            List<String> lists = CacheManager.getInstance().getValueStore().getAll();
            // An empty cache means no request is built or sent.
            if (!lists.isEmpty()) {

                for (String list : lists) {
                    // Each cached entry must be a JSON object string. A single malformed entry
                    // throws, and the catch below then skips the whole upload.
                    array.put(new JSONObject(list));
                }
                String gyuid = SdkConfig.getGyuid();
                LogUploadRequest request = new LogUploadRequest();
                request.gyuid = gyuid;
                request.logArray = array;
                request.setTimestamp(System.currentTimeMillis());
                HttpClient.getInstance().post(AuthManager.buildUrl("/v2/gy/log"), request.toJson().getBytes(), new ResetHandler());
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onFailed(GYResponse gyResponse) {
    }
}
