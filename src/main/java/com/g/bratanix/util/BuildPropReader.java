/*
 * Loads build.prop from the system root directory into a Properties table once at construction,
 * throwing IOException if it cannot be read, and answers lookups with null for absent keys.
 */
package com.g.bratanix.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Reads the system build.prop properties.
 */
public final class BuildPropReader {
    private final Properties properties;

    BuildPropReader() throws IOException {
        properties = new Properties();
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(),
                "build.prop"))) {
            properties.load(in);
        }
    }

    public final String getProperty(final String key) {
        return properties.getProperty(key, null);
    }
}
