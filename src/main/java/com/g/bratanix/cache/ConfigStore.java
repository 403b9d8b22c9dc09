/*
 * Encrypted key/value configuration table r, accessed through DatabaseHelper. On write, both the
 * key and the value of each row pass through CipherUtil with SdkConfig's database key. Lookups and
 * deletes encrypt the requested key the same way before matching. Writes are upserts through store
 * or putAll, and reads return defaults instead of throwing because database and cipher errors are
 * swallowed. On construction the table is seeded from ConfigDefaults when no version entry can be
 * read.
 */
package com.g.bratanix.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.config2.ConfigDefaults;
import com.g.bratanix.util.CipherUtil;
import com.g.bratanix.util.CursorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConfigStore extends BaseStore {

    public ConfigStore(DatabaseHelper databaseHelper) {
        this.dbHelper = databaseHelper;
        Map<String, String> config = ConfigDefaults.buildDefaults();
        // Seeding happens only when reading version gives an empty result and an encryption key is
        // set. On a first run with an empty table, getRaw returns "", so every default is inserted
        // in one batch.
        if ("".equals(getString("version", "")) && !TextUtils.isEmpty(SdkConfig.getDbEncryptKey())) {
            List<ContentValues> contentValuesList = new ArrayList<>();
            for (Map.Entry<String, String> entry : config.entrySet()) {
                contentValuesList.add(toContentValues(entry.getKey(), entry.getValue()));
            }
            dbHelper.insertBatch("r", contentValuesList);
        }
    }

    /**
     * Upserts one row: replace overwrites any row with the same encrypted key, which is the
     * primary key of r. Errors are dropped, and without setTransactionSuccessful, ending the
     * transaction rolls the write back.
     */
    private void store(String key, String value) {
        try {
            DatabaseHelper databaseHelper = this.dbHelper;
            ContentValues contentValues = toContentValues(key, value);
            // The opened database goes into the helper's shared field, so endTransactionSafely
            // acts on the same handle.
            databaseHelper.database = databaseHelper.getWritableDatabase();
            databaseHelper.database.beginTransaction();
            try {
                databaseHelper.database.replace("r", null, contentValues);
                databaseHelper.database.setTransactionSuccessful();
            } catch (Throwable ignored) {
            } finally {
                DatabaseHelper.endTransactionSafely(databaseHelper.database);
            }
        } catch (Exception ignored) {
        }
    }

    public final void putString(String key, String value) {
        store(key, value);
    }

    public final void putInt(String key, int value) {
        store(key, String.valueOf(value));
    }

    public final void putLong(String key, long value) {
        store(key, String.valueOf(value));
    }

    /**
     * All entries commit together. If any replace throws, none is kept and the transaction is
     * still ended.
     */
    public final void putAll(Map<String, String> data) {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    database.replace("r", null, toContentValues(entry.getKey(), entry.getValue()));
                }
                database.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransactionSafely(database);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns the decrypted value of the first matching row, or an empty string when there is no
     * row or any step throws.
     */
    private String getRaw(String key) {
        String v = "";
        Cursor cursor = null;
        try {
            cursor = dbHelper.query("r", new String[]{"key"}, new String[]{CipherUtil.encrypt(key, SdkConfig.getDbEncryptKey())}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                v = CipherUtil.decrypt(value, SdkConfig.getDbEncryptKey());
            }
        } catch (Exception ignored) {
        } finally {
            CursorUtil.closeQuietly(cursor);
        }
        return v;
    }

    public final String getString(String key, String defaultValue) {
        try {
            String v = getRaw(key);
            // A value that decrypts to empty reads back as defaultValue, the same as a missing
            // key.
            return TextUtils.isEmpty(v) ? defaultValue : v;
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    public final int getInt(String key) {
        try {
            String v = getRaw(key);
            // Missing, empty and non-numeric values all give 0. For example, "42" yields 42, while
            // "abc" makes Integer.valueOf throw and the catch returns 0.
            return TextUtils.isEmpty(v) ? 0 : Integer.valueOf(v);
        } catch (Exception ignored) {
            return 0;
        }
    }

    public final Map<String, String> getAll() {
        // Every row of r is decrypted into this new map. If two rows decrypt to the same key, the
        // row read later wins. On error, the rows read so far are returned.
        Map<String, String> configStore = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.rawQuery("SELECT * FROM r");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String key = cursor.getString(cursor.getColumnIndex("key"));
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    configStore.put(CipherUtil.decrypt(key, SdkConfig.getDbEncryptKey()), CipherUtil.decrypt(value, SdkConfig.getDbEncryptKey()));
                }
            }
        } catch (Exception ignored) {
        } finally {
            CursorUtil.closeQuietly(cursor);
        }
        return configStore;
    }

    public final void remove(String key) {
        try {
            // Deletes the row whose stored key equals the encrypted form of key. Errors are
            // ignored, so a failed delete leaves the row in place.
            dbHelper.delete("r", new String[]{"key"}, new String[]{CipherUtil.encrypt(key, SdkConfig.getDbEncryptKey())});
        } catch (Exception ignored) {
        }
    }

    private static ContentValues toContentValues(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", CipherUtil.encrypt(key, SdkConfig.getDbEncryptKey()));
        values.put("value", CipherUtil.encrypt(value, SdkConfig.getDbEncryptKey()));
        return values;
    }
}
