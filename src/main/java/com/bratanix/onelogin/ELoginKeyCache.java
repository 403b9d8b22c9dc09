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

    /**
     * Key parts are static so every caller sees the last values loaded from storage or passed to
     * saveKey.
     */
    public static String keyPartA, keyPartB, keyPartC, keyPartD, keyPartE,
            keyPartF, keyPartG, keyPartH, keyPartI, keyPartJ;

    public boolean loaded;

    public int retryCount;

    private static ELoginKeyCache instance;

    private CtaSingleton settings = CtaSingleton.CtaSingletonHolder.instance;

    /**
     * Lazy double-checked creation; the field is not volatile, so publication relies on the JVM.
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

    /**
     * Runs callback.onSuccess right away with a null response if already loaded, else tries
     * storage first and only then asks prepareSdk.
     */
    public final void load(final GyCallBack callback) {
        if (loaded) {
            callback.onSuccess(null);
            return;
        }
        // 内存没有缓存时,从本地查找
        try {
            String keyStr = readCachedKey();
            // Needs all ten fields a to j; a missing one throws, which is swallowed and falls
            // through to prepareSdk.
            if (!TextUtils.isEmpty(keyStr)) {
                JSONObject keyObj = new JSONObject(keyStr);
                keyPartA = keyObj.getString("a");
                keyPartB = keyObj.getString("b");
                keyPartE = keyObj.getString("e");
                keyPartF = keyObj.getString("f");
                keyPartC = keyObj.getString("c");
                keyPartD = keyObj.getString("d");

                keyPartG = keyObj.getString("g");
                keyPartH = keyObj.getString("h");
                keyPartI = keyObj.getString("i");
                keyPartJ = keyObj.getString("j");

                // Set only after every field parsed, so a partial read never marks the cache
                // loaded.
                loaded = true;
                callback.onSuccess(null);
                return;
            }
        } catch (Throwable ignored) {
        }
        AuthManager.getInstance().prepareSdk(new GyCallBack() {
            @Override
            public final void onSuccess(GYResponse response) {
                // Marks loaded on success only; a failure leaves loaded false so the next load()
                // tries again.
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
     * Returns "" when nothing stored and null if the store throws; both count as empty in load().
     */
    private static String readCachedKey() {
        try {
            return CacheManager.getInstance().getConfigStore().getString("elk", "");
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Updates memory before writing storage, so a failed write still leaves the in-memory parts
     * set.
     */
    public static void saveKey(String a, String b, String c, String d,
                               String e, String f, String g, String h,
                               String i, String j) {
        try {
            keyPartA = a;
            keyPartB = b;
            keyPartC = c;
            keyPartD = d;
            keyPartE = e;
            keyPartF = f;
            keyPartG = g;
            keyPartH = h;
            keyPartI = i;
            keyPartJ = j;
            JSONObject keyObj = new JSONObject();
            keyObj.put("a", a);
            keyObj.put("b", b);
            keyObj.put("c", c);
            keyObj.put("d", d);
            keyObj.put("e", e);
            keyObj.put("f", f);
            keyObj.put("g", g);
            keyObj.put("h", h);
            keyObj.put("i", i);
            keyObj.put("j", j);
            CacheManager.getInstance().getConfigStore()
                    .putString("elk", keyObj.toString());

        } catch (Throwable ignored) {
        }
    }

}
