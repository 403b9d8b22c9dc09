package com.g.bratanix.applist;

import com.g.bratanix.util.CursorUtil;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

/**
 * Class use for find a device id stored locally by the push SDK
 * 
 */
public class DeviceIdReader {
    private static final String TAG = DeviceIdReader.class.getSimpleName();
    private static final int bufferSize = 64;
    /**
     * need reading deviceId from server
     */
    public static boolean needReadFromServer() {
        // Always false, so callers never fetch the id from a server.
        return false;
    }

    /**
     * Obtains the locally stored deviceId
     */
    public static String getDeviceId() {
        // Returns null without touching the files unless EnvironmentCheck.isNormal() holds.
        if (!EnvironmentCheck.isNormal()) {
            return null;
        }

        String deviceId = null;
        try {
            // The compressed file is tried first. The plain file is read only when the first gives
            // null or an empty string.
            deviceId = readCompressedDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            deviceId = readPlainDeviceId();
            if (!TextUtils.isEmpty(deviceId)){
                return deviceId;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Read the deviceID from the gzip-compressed id file (8 leading and 8 trailing bytes are skipped)
     */
    private static String readCompressedDeviceId() {
        byte[] content = null;
        File file = new File("/sdcard/libs/com.getui.sdk.deviceId.db");
        if (file.exists()) {
            content = readFileBytes(file);
            // A file too short to hold the header and trailer has no id; the plain file is tried.
            if (content == null || content.length < 16) {
                return null;
            }
            // Strips an 8-byte header and an 8-byte trailer around the gzip payload. For example,
            // a 40-byte file yields a 24-byte payload.
            byte[] realContent = new byte[content.length - 16];
            System.arraycopy(content, 8, realContent, 0, content.length - 16);
            byte[] decodeContent = gunzip(realContent);
            if (decodeContent == null) {
                return null;
            }

            try {
                String enContent = new String(decodeContent, "utf-8");
                if (TextUtils.isEmpty(enContent)) {
                    return null;
                }
                // When a '|' is present, only the second '|'-separated field is taken as the id;
                // an empty one gives "", so the plain file is tried.
                if (enContent.contains("|")) {
                    return enContent.split("\\|", -1)[1];
                } else {
                    return enContent;
                }
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Read the deviceID from the plain-text id file
     */
    private static String readPlainDeviceId() {
        byte[] content = null;
        File file = new File("/sdcard/libs/com.igexin.sdk.deviceId.db");
        if (file.exists()) {
            content = readFileBytes(file);
            if (content == null) {
                return null;
            }
            try {
                // The whole file content is the id, including any trailing whitespace or newline.
                return new String(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * read file from disk
     */
    private static byte[] readFileBytes(File file) {
        // Returns null if the file is missing or cannot be read. An existing empty file gives an
        // empty array.
        byte[] content = null;
        if (file.exists()) {
            FileInputStream fin = null;
            byte[] buffer = new byte[bufferSize];
            try {
                fin = new FileInputStream(file);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int bytes = fin.read(buffer, 0, bufferSize);
                while (bytes != -1) {
                    out.write(buffer, 0, bytes);
                    bytes = fin.read(buffer, 0, bufferSize);
                }
                return out.toByteArray();
            } catch (FileNotFoundException e) {
                return null;
            } catch (IOException e) {
                return null;
            } finally {
                CursorUtil.closeQuietly(fin);
            }
        }
        return content;
    }

    /**
     * Decompression reading data
     */
    private static byte[] gunzip(byte[] content) {
        GZIPInputStream in = null;
        byte[] buffer = new byte[bufferSize];
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(content));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int bytes = in.read(buffer, 0, bufferSize);
            while (bytes != -1) {
                out.write(buffer, 0, bytes);
                bytes = in.read(buffer, 0, bufferSize);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A corrupt or non-gzip payload gives null instead of throwing.
            return null;
        } finally {
            CursorUtil.closeQuietly(in);
        }
    }
}
