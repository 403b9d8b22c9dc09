package com.g.bratanix.device;

import android.content.Context;

import com.g.bratanix.applist.CryptoUtil;
import com.g.bratanix.applist.KeyValueFile;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * The SDK's file-backed record store (values encrypted with their storage key) and the holder of
 * the device facts gathered while the SDK runs.
 */
public final class DbStore {
    private static DbStore instance;

    private final String path;
    public Config config = new Config();
    /** The sensor states SensorChecker found. */
    public JSONArray sensorJson;

    public static final class Config {
        public String advertisingId;
    }

    private DbStore(Context context) {
        path = new File(context.getFilesDir(), "bratanix.db.properties").getAbsolutePath();
    }

    public static synchronized DbStore getInstance(Context context) {
        if (instance == null) {
            instance = new DbStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void save(String key, String value, String storageKey) {
        HashMap<String, String> values = KeyValueFile.readMap(path, "UTF-8");
        values.put(key, CryptoUtil.encrypt(storageKey, value));
        KeyValueFile.writeMap(path, values);
    }
}
