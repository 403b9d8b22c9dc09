/*
 * Static helpers for gzip compression and decompression of whole in-memory byte arrays, and for an
 * MD5 hex digest with a 16-character short form built from it. Each helper swallows its failures
 * and signals them through its return value: null for the gzip helpers, and an empty string or
 * null for the digest.
 */
package com.g.bratanix.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CodecUtil {

    public static byte[] gzipCompress(byte[] data) {
        byte[] byCompressed = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // finish writes the gzip trailer into bos, so reading bos before it would give an
            // incomplete stream.
            gzip.finish();
            byCompressed = bos.toByteArray();
        } catch (Throwable e) {

        }finally {
            CursorUtil.closeQuietly(gzip);
            CursorUtil.closeQuietly(bos);
        }
        // Null when compression fails, since the array is set only after finish succeeds.
        return byCompressed;
    }



    public static String md5(String str)  {
        try {
            // Null or empty input gives an empty string, but a missing MD5 provider below gives
            // null, so callers must handle both.
            if (TextUtils.isEmpty(str)) {
                return "";
            }
            byte[] input = str.getBytes();
            char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                    '9', 'a', 'b', 'c', 'd', 'e', 'f'};

            MessageDigest mdInst = null;
            try {
                mdInst = MessageDigest.getInstance("MD5");
            } catch (Throwable e) {

            }

            if (null == mdInst) {
                return null;
            }
            mdInst.update(input);

            byte[] md = mdInst.digest();

            char[] hexChars = new char[md.length * 2];
            int k = 0;

            for (int i = 0; i < md.length; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, so the mask keeps only the high nibble: byte
                // 0xAB (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to 0xA, writing
                // 'a', and the next line writes 'b'.
                hexChars[k++] = hexDigits[byte0 >>> 4 & 0xf];
                hexChars[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(hexChars);
        } catch (Exception e) {

        }
        return "";
    }

    // Middle 16 hex characters of the MD5 digest.
    public static String md5Short(String input) {
        String s = md5(input);
        // Catches both the empty and the null result of md5.
        if (TextUtils.isEmpty(s))
            return "";
        return s.substring(8, 24);
    }

    public static byte[] gzipDecompress(byte[] compressedData) {
        byte[] decompressed = null;
        ByteArrayOutputStream bos = null;
        // Built outside the try, so a null argument throws instead of returning null, while
        // corrupt or non-gzip data is caught and gives null.
        ByteArrayInputStream bis = new ByteArrayInputStream(compressedData);
        GZIPInputStream gis = null;
        try {
            gis = new GZIPInputStream(bis);
            bos = new ByteArrayOutputStream();
            int b;
            while ((b = gis.read()) != -1) {
                bos.write(b);
            }
            decompressed= bos.toByteArray();
        }catch (Throwable e){

        }finally {
            CursorUtil.closeQuietly(bos);
            CursorUtil.closeQuietly(gis);
            CursorUtil.closeQuietly(bis);
        }
        return decompressed;
    }
}
