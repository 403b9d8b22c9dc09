/*
 * Single SQLiteOpenHelper for the file gy.db, owning three tables. Tables r and l are text
 * key/value tables keyed by key; table k has an autoincrementing kid plus sid, expire, etype and
 * key columns. Each read or write helper opens the database, stores it in the shared database
 * field, wraps the call in a transaction and ends it in finally, so most errors never reach the
 * caller. delete and query turn their column and value arrays into where clauses by the same
 * rules.
 */
package com.g.bratanix.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "gy.db";

    private static volatile DatabaseHelper instance = null;

    /**
     * Holds the last handle opened by any method here or by ConfigStore. Each call overwrites it,
     * and close acts on whichever handle it holds at that moment.
     */
    SQLiteDatabase database = null;

    private DatabaseHelper(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Double-checked creation over a volatile field. The first caller's context decides which
     * context is stored.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If any CREATE fails, the exception is dropped and the transaction ends without success,
        // so none of the three tables is kept.
        try {
            db.beginTransaction();
            db.execSQL("CREATE TABLE IF NOT EXISTS r(key TEXT PRIMARY KEY,value TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS k(kid INTEGER PRIMARY KEY AUTOINCREMENT,sid TEXT,expire INTEGER,etype TEXT,key TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS l(key TEXT PRIMARY KEY,value TEXT)");

            db.setTransactionSuccessful();
        } catch (Throwable e) {
        } finally {
            endTransactionSafely(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all three tables and recreates them empty, so stored data does
        // not survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS r");
        db.execSQL("DROP TABLE IF EXISTS k");
        db.execSQL("DROP TABLE IF EXISTS l");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades take the same drop-and-recreate path; onUpgrade never reads the swapped
        // version numbers.
        onUpgrade(db, newVersion, oldVersion);
    }

    public final void insert(String table, ContentValues values) {
        try {
            database = this.getWritableDatabase();
            database.beginTransaction();
            database.insert(table, null, values);
            database.setTransactionSuccessful();
        } catch (Throwable ignored) {
        } finally {
            endTransactionSafely(database);
        }
    }

    public final void insertBatch(String table, List<ContentValues> valuesList) {
        try {
            database = this.getWritableDatabase();
            database.beginTransaction();
            // A failure on one row is caught inside the loop, so the remaining rows are still
            // committed. This differs from ConfigStore.putAll, where one failure rolls back the
            // whole batch.
            for (ContentValues values : valuesList) {
                try {
                    database.insert(table, null, values);
                } catch (Throwable ignored) {
                }
            }
            database.setTransactionSuccessful();
        } catch (Throwable ignored) {
        } finally {
            endTransactionSafely(database);
        }
    }

    public final void delete(String tableName, String[] whereColumns, String[] whereValues) {
        database = this.getWritableDatabase();
        database.beginTransaction();
        try {
            // With null columns, every row is removed. One column with one value uses the
            // framework delete. One column with several values becomes an or clause: {"key"} with
            // {"a","b"} on table r runs "delete from r where  key = ? or key = ?". Several columns
            // become an and clause, with the values cut to the column count or padded with null by
            // Arrays.copyOf.
            if (whereColumns == null) {
                database.delete(tableName, null, null);
            } else if (whereColumns.length == 1) {
                if (whereValues.length == 1) {
                    database.delete(tableName, whereColumns[0] + " = ?", whereValues);
                } else {
                    database.execSQL(buildDeleteSql(tableName, buildWhereClause(whereColumns, whereValues.length)), whereValues);
                }
            } else {
                database.execSQL(buildDeleteSql(tableName, buildWhereClause(whereColumns, whereColumns.length)),
                        Arrays.copyOf(whereValues, whereColumns.length));
            }
            database.setTransactionSuccessful();
        } catch (Throwable e) {
        } finally {
            endTransactionSafely(database);
        }
    }

    static void endTransactionSafely(SQLiteDatabase db) {
        // Skips null, which occurs when no handle has been stored in the field yet.
        if (db != null) {
            db.endTransaction();
        }
    }

    public void close() {
        try {
            database.close();
        } catch (Throwable ignored) {
        }
    }

    public final Cursor rawQuery(String sql) {
        Cursor cursor = null;
        database = this.getReadableDatabase();
        database.beginTransaction();
        try {
            cursor = database.rawQuery(sql, null);
        } catch (Throwable ignored) {
        } finally {
            endTransactionSafely(database);
        }
        return cursor;
    }

    // Builds a where clause with one placeholder per value: "or" over a single column, "and" over several columns
    private static String buildWhereClause(String[] whereColumns, int length) {
        // The clause starts with a space. For one column, length is the number of values and the
        // column repeats: length 3 gives " key = ? or key = ? or key = ?". For several columns,
        // length is the column count.
        StringBuffer sbWhereClause = new StringBuffer(" ");
        if (whereColumns.length == 1) {
            for (int i = 0; i < length; i++) {
                sbWhereClause.append(whereColumns[0] + " = ?");
                if (i < length - 1) {
                    sbWhereClause.append(" or ");
                }
            }
        } else {
            for (int i = 0; i < length; i++) {
                sbWhereClause.append(whereColumns[i] + " = ?");
                if (i < length - 1) {
                    sbWhereClause.append(" and ");
                }
            }
        }
        return sbWhereClause.toString();
    }

    private static String buildDeleteSql(String tableName, String whereClause) {
        return "delete from " + tableName + " where " + whereClause;
    }

    /**
     * Follows the same column and value rules as delete, but returns a cursor over all columns,
     * sorted by order when it is not null. Returns null if the query throws.
     */
    public final Cursor query(String tableName, String[] whereColumns, String[] whereValues, String order) {
        Cursor cursor = null;
        database = this.getReadableDatabase();
        database.beginTransaction();
        try {
            if (whereColumns == null) {
                cursor = database.query(tableName, null, null, null, null, null, order);
            } else if (whereColumns.length == 1) {
                if (whereValues.length == 1) {
                    cursor = database.query(tableName, null, whereColumns[0] + " = ? ", whereValues, null, null, order);
                } else {
                    cursor = database.query(tableName, null, buildWhereClause(whereColumns, whereValues.length), whereValues, null, null, order);
                }
            } else {
                cursor = database.query(tableName, null, buildWhereClause(whereColumns, whereColumns.length),
                        Arrays.copyOf(whereValues, whereColumns.length), null, null, order);
            }
            database.setTransactionSuccessful();
        } catch (Throwable e) {
        } finally {
            endTransactionSafely(database);
        }
        return cursor;
    }
}
