/*
 * Keeps the ids and keys used by the login and pass helpers in static fields. load fills them from
 * a JSON string stored in the config store under "elk". When that string is empty or cannot be
 * read, load calls AuthManager.prepareSdk instead and passes its result on. saveKey sets the
 * fields and writes the same JSON back. Both sides map the fields to the keys "a" to "j", so a
 * change to one mapping must be made in the other.
 */
package com.bratanix.onelogin;

import android.text.TextUtils;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;
import com.g.bratanix.cache.CacheManager;
import com.g.bratanix.core.AuthManager;

import org.json.JSONObject;

/**
 * E登录key缓存
 */
public class ELoginKeyCache {

    public static String ctId, ctKey, cmId, cmKey, cuId,
            cuKey, oneLoginId, oneLoginKey, onePassId, onePassKey;

    /**
     * Set after a successful cache read or a successful prepareSdk; once true, load reports
     * success at once with a null response and does no other work.
     */
    public boolean loaded;

    public int retryCount;

    private static ELoginKeyCache instance;

    private CtaSingleton settings = CtaSingleton.CtaSingletonHolder.instance;

    /**
     * Double-checked lazy creation: the lock is taken only while instance is still null.
     */
    public static ELoginKeyCache getInstance() {
        if (instance == null) {
            synchronized (ELoginKeyCache.class) {
                if (instance == null) {
                    instance = new ELoginKeyCache();
                }
            }
        }
        return instance;
    }

    public final void load(final GyCallBack callback) {
        if (loaded) {
            callback.onSuccess(null);
            return;
        }
        // 内存没有缓存时,从本地查找
        try {
            String keyStr = readCachedKey();
            // Needs all ten stored fields "a" to "j"; a missing one throws, which is swallowed and
            // falls through to prepareSdk.
            if (!TextUtils.isEmpty(keyStr)) {
                JSONObject keyObj = new JSONObject(keyStr);
                ctId = keyObj.getString("a");
                ctKey = keyObj.getString("b");
                cuId = keyObj.getString("e");
                cuKey = keyObj.getString("f");
                cmId = keyObj.getString("c");
                cmKey = keyObj.getString("d");

                oneLoginId = keyObj.getString("g");
                oneLoginKey = keyObj.getString("h");
                onePassId = keyObj.getString("i");
                onePassKey = keyObj.getString("j");

                loaded = true;
                callback.onSuccess(null);
                return;
            }
        } catch (Throwable ignored) {
        }
        // Reached when the stored string is empty or null, or when parsing it threw; loaded is set
        // only on success, so after a failed prepare the next load tries again.
        AuthManager.getInstance().prepareSdk(new GyCallBack() {
            @Override
            public final void onSuccess(GYResponse response) {
                loaded = true;
                callback.onSuccess(response);
            }

            @Override
            public final void onFailed(GYResponse response) {
                callback.onFailed(response);
            }
        });
    }

    /**
     * Returns the stored string, the empty default when nothing is stored, or null if the store
     * throws; load treats both empty and null as a miss.
     */
    private static String readCachedKey() {
        try {
            return CacheManager.getInstance().getConfigStore().getString("elk", "");
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static void saveKey(String ctId, String ctKey, String cmId, String cmKey,
                               String cuId, String cuKey, String oneLoginId, String oneLoginKey,
                               String onePassId, String onePassKey) {
        try {
            // Fields are set before anything is written, and saveKey does not touch loaded. If
            // building or storing the JSON throws, the error is swallowed and the stored copy
            // keeps its old value. A null argument removes that key from the JSON, so a later load
            // throws on it and falls back to prepareSdk.
            ELoginKeyCache.ctId = ctId;
            ELoginKeyCache.ctKey = ctKey;
            ELoginKeyCache.cmId = cmId;
            ELoginKeyCache.cmKey = cmKey;
            ELoginKeyCache.cuId = cuId;
            ELoginKeyCache.cuKey = cuKey;
            ELoginKeyCache.oneLoginId = oneLoginId;
            ELoginKeyCache.oneLoginKey = oneLoginKey;
            ELoginKeyCache.onePassId = onePassId;
            ELoginKeyCache.onePassKey = onePassKey;
            JSONObject keyObj = new JSONObject();
            keyObj.put("a", ctId);
            keyObj.put("b", ctKey);
            keyObj.put("c", cmId);
            keyObj.put("d", cmKey);
            keyObj.put("e", cuId);
            keyObj.put("f", cuKey);
            keyObj.put("g", oneLoginId);
            keyObj.put("h", oneLoginKey);
            keyObj.put("i", onePassId);
            keyObj.put("j", onePassKey);
            CacheManager.getInstance().getConfigStore()
                    .putString("elk", keyObj.toString());

        } catch (Throwable ignored) {
        }
    }

}
