/*
 * Encrypted list-like store in table l. put encrypts the key and value and inserts a row, getAll
 * returns every decrypted value, and clear deletes all rows. Keys are written here but never read
 * back.
 */
package com.g.bratanix.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.util.CipherUtil;
import com.g.bratanix.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

public final class ValueStore extends BaseStore {

    public ValueStore(DatabaseHelper databaseHelper) {
        this.dbHelper = databaseHelper;
    }

    public final void put(String key, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("key", CipherUtil.encrypt(key, SdkConfig.getDbEncryptKey()));
            values.put("value", CipherUtil.encrypt(value, SdkConfig.getDbEncryptKey()));
            // This uses insert rather than replace, so a second put whose key encrypts to an
            // already stored key hits the primary key. SQLiteDatabase.insert reports that by
            // returning -1, and the first value is kept.
            dbHelper.insert("l", values);
        } catch (Exception ignored) {
        }
    }

    public final List<String> getAll() {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.rawQuery("SELECT * FROM l");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    list.add(CipherUtil.decrypt(value, SdkConfig.getDbEncryptKey()));
                }
            }
        } catch (Exception ignored) {
        } finally {
            CursorUtil.closeQuietly(cursor);
        }
        return list;
    }

    public final void clear() {
        try {
            dbHelper.delete("l", null, null);
        } catch (Exception ignored) {
        }
    }
}
