package com.g.bratanix.d.sensor;

import android.text.TextUtils;

import org.json.JSONObject;

/** The app's facts as JSON text; SdkConfig.setSecondaryStore replaces it whole. */
public final class CacheStore {
    private final String json;

    public CacheStore(String json) {
        this.json = json;
    }

    /** An empty or unreadable text gives an empty object. */
    public JSONObject toJson() {
        try {
            return TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
