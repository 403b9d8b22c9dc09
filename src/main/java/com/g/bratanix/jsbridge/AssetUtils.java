/*
 * Reads a text asset line by line into one string, dropping each line whose first non-blank
 * characters are "//", and returns null if the asset cannot be opened or read.
 */
package com.g.bratanix.jsbridge;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetUtils {
    public static String readAsset(final Context context, final String assetName) {
        InputStream in = null;
        try {
            final AssetManager assetManager = context.getAssets();
            in = assetManager.open(assetName);
            // Lines are appended with no separator, so "a;" and "b;" become "a;b;"; a line such as
            // "x(); // note" is kept whole because only whole-line comments match.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            final StringBuilder sb = new StringBuilder();
            String line;
            do {
                line = reader.readLine();
                // skip single-line "//" comments
                if (line != null && !line.matches("^\\s*\\/\\/.*")) {
                    sb.append(line);
                }
            } while (line != null);
            reader.close();
            in.close();
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e2) {
                }
            }
        }
    }
}
