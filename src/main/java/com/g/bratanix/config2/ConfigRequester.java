package com.g.bratanix.config2;

import com.g.bratanix.cache.CacheManager;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.http.HttpClient;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches the SDK config. The reply is JSON: {"tag": String, "config": {entry: value}}; its
 * entries are stored and applied, and its tag is sent with the next request.
 */
public final class ConfigRequester {

    /** Posts body and returns the reply bytes, or null when the status is not 200. */
    public byte[] postForm(String url, byte[] body) throws java.io.IOException {
        HttpURLConnection connection = HttpClient.send(url, body, "application/x-www-form-urlencoded");
        try {
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK
                    ? HttpClient.readAll(connection.getInputStream()) : null;
        } finally {
            connection.disconnect();
        }
    }

    public static void parseSdkConfig(byte[] reply) throws Exception {
        if (reply == null) {
            return;
        }
        JSONObject json = new JSONObject(new String(reply, "UTF-8"));
        JSONObject config = json.optJSONObject("config");
        Map<String, String> entries = new HashMap<>();
        if (config != null) {
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                entries.put(key, config.getString(key));
            }
        }
        CacheManager.getInstance().getConfigStore().putAll(entries);
        SdkConfig.applyEntries(entries);
        SdkConfig.setConfigTag(json.optString("tag", ""));
    }
}
