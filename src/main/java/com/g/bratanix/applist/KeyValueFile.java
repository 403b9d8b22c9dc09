package com.g.bratanix.applist;

import com.g.bratanix.util.CursorUtil;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Key/value file reader/writer.
 */
public final class KeyValueFile {
    /**
     *
     * @param path output file path
     * @param config the config need to be output
     * @return <code>true</code> if write succeeded, <code>false</code> if config is null or empty.
     */
    public static boolean writeMap(String path, HashMap<String, String> config){
        // warning parameters
        if (config == null || config.size() <= 0)
            return false;

        FileWriter writer = null;
        // try to save file
        try {
            // Folder path: if the file path is empty, use it as is; otherwise its parent folder
            String config_folder = "";
            if (TextUtils.isEmpty(path)) {
                config_folder = path;
            } else {
                // Only File.separator counts as a folder break, so a path with no separator gets
                // an empty folder and is written relative to the working directory.
                int index = path.lastIndexOf(File.separator);
                config_folder = index == -1 ? "" : path.substring(0, index);
            }
            // Create the folder if it is named and does not exist yet
            if (!TextUtils.isEmpty(config_folder)) {
                File file = new File(config_folder);
                // An existing non-directory at the folder path also leads to mkdirs. Its result is
                // not checked, so any failure shows up when the FileWriter opens.
                if (!file.exists() || !file.isDirectory()) {
                    file.mkdirs();
                }
            }
            // Create config file
            writer = new FileWriter(path, false);
            // Parameters need to be write into file
            int i = 0;
            // HashMap order is unspecified, so line order in the file can differ between runs for
            // the same map.
            for(Map.Entry<String, String> entry : config.entrySet()) {
                // Switch lines, except the first
                if (i++ > 0) writer.write("\r\n");
                writer.write(entry.getKey() + "=" + entry.getValue());
            }
            return true;
        } catch (IOException e) {
            // IO failures come back as an unchecked exception rather than false. False is returned
            // only for a null or empty map.
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            // close and release stream
            CursorUtil.closeQuietly(writer);
        }
    }

    /**
     * read key/value from config
     * @param path config file path
     * @param encode charset name of the file
     * @return config map
     */
    public static HashMap<String, String> readMap(String path, String encode) {
        // current path
        File config = new File(path);
        // current content`s map
        HashMap<String, String> params = new HashMap<String, String>();
        // condition to break
        if (!config.isFile())
            return params;

        BufferedReader reader = null;
        // read config value
        try {
            // stream
            InputStreamReader input = new InputStreamReader(
                    new FileInputStream(config), encode);
            // reader
            reader = new BufferedReader(input);
            // key/value
            String line;
            // list of params
            while ((line = reader.readLine()) != null) {
                // parse key=value
                String[] paramPair = line.split("=", 2);
                // save
                if (paramPair.length > 1) {
                    // The key ends at the first '='; the rest of the line, '=' and empty values
                    // included, is the value. Lines without '=' are dropped, and a repeated key
                    // keeps its last value.
                    params.put(paramPair[0], paramPair[1]);
                }
            }

            return params;
        } catch (IOException e) {
            // A read error returns whatever pairs were parsed before it, not an empty map.
            return params;
        } finally {
            // close and release stream
            CursorUtil.closeQuietly(reader);
        }
    }
}
