/*
 * Process-wide holder for the SDK's local storage. A single lazily built instance owns one
 * DatabaseHelper and hands out three SQLite-backed stores that all use it, plus an in-memory map
 * that is never written to the database. The constructor builds all three stores at once, so the
 * helper is created with SdkConfig's context on the first getInstance call.
 */
package com.g.bratanix.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.g.bratanix.config.SdkConfig;

public class CacheManager {

    private static volatile CacheManager instance = null;

    private DatabaseHelper dbHelper;
    private ConfigStore configStore;
    private TokenStore sessionStore;
    private ValueStore valueStore;
    /** Records kept for this process only. */
    private final Map<String, String> store = new ConcurrentHashMap<>();

    /**
     * Building the stores here ties their creation to the first getInstance call instead of to the
     * first use of each getter.
     */
    private CacheManager() {
        getConfigStore();
        getSessionStore();
        getValueStore();
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each store receives this same helper, so all of them share its database connection field.
     */
    private DatabaseHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = DatabaseHelper.getInstance(SdkConfig.getAppContext());
        }
        return dbHelper;
    }

    public final ConfigStore getConfigStore() {
        if (configStore == null) {
            configStore = new ConfigStore(getDbHelper());
        }
        return configStore;
    }

    public final TokenStore getSessionStore() {
        if (sessionStore == null) {
            sessionStore = new TokenStore(getDbHelper());
        }
        return sessionStore;
    }

    public final Map<String, String> getStore() {
        return store;
    }

    public final ValueStore getValueStore() {
        if (valueStore == null) {
            valueStore = new ValueStore(getDbHelper());
        }
        return valueStore;
    }
}
