/*
 * Session records in table k. save appends a new row on every call. load reads only the newest row
 * by kid and returns its fields when it has not expired; otherwise it deletes that row. Values
 * here are written without CipherUtil, unlike the other stores.
 */
package com.g.bratanix.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.g.bratanix.model.SdkSettings;
import com.g.bratanix.util.CursorUtil;

public final class TokenStore extends BaseStore {

    public TokenStore(DatabaseHelper databaseHelper) {
        this.dbHelper = databaseHelper;
    }

    public final void save(SdkSettings settings) {
        try {
            String expire = String.valueOf(settings.expire);
            ContentValues values = new ContentValues();
            values.put("sid", settings.sid);
            values.put("expire", expire);
            values.put("etype", settings.etype);
            values.put("key", settings.key);
            dbHelper.insert("k", values);
        } catch (Exception ignored) {
        }
    }

    public final SdkSettings load() {
        SdkSettings session = new SdkSettings();
        Cursor cursor = null;
        try {
            // Only the first row of the descending order is read. If it has expired, every row
            // with that same expire value is deleted and an empty SdkSettings is returned, without
            // falling back to older rows. Example: with rows kid 1 expire 9000 and kid 2 expire
            // 3000, a load when currentTimeMillis is 4000 deletes kid 2 and returns empty.
            cursor = dbHelper.query("k", null, null, "kid DESC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long expire = cursor.getLong(cursor.getColumnIndexOrThrow("expire"));
                if (System.currentTimeMillis() > expire) {
                    dbHelper.delete("k", new String[]{"expire"}, new String[]{String.valueOf(expire)});
                } else {
                    session.sid = cursor.getString(cursor.getColumnIndexOrThrow("sid"));
                    session.expire = cursor.getLong(cursor.getColumnIndexOrThrow("expire"));
                    session.etype = cursor.getString(cursor.getColumnIndexOrThrow("etype"));
                    session.key = cursor.getString(cursor.getColumnIndexOrThrow("key"));
                }
            }
        } catch (Exception ignored) {
        } finally {
            CursorUtil.closeQuietly(cursor);
        }
        return session;
    }
}
