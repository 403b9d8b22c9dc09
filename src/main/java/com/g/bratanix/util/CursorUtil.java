/*
 * Closes a Closeable or Cursor when non-null and ignores failures; the Cursor overload swallows
 * any Throwable, the other only IOException.
 */
package com.g.bratanix.util;

import android.database.Cursor;

import java.io.Closeable;
import java.io.IOException;

public final class CursorUtil {
    public static void closeQuietly(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
        }

    }

    public static void closeQuietly(Cursor c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Throwable e) {
        }

    }
}
