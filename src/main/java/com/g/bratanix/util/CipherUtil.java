package com.g.bratanix.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The type Cipher util. Be responsible for encryption and
 * decryption operations.
 */
public final class CipherUtil {

    /**
     * This function encrypts data with the given key.
     *
     * @param content content which needs to be encrypted
     * @param key     key
     * @return base 64 encrypted result of content
     */
    public static String encrypt(String content, String key) {
        if (key == null) {
            return null;
        }
        try {
            // The length is counted in chars, not bytes. The UTF-8 byte count sets the AES key
            // size, and a key of other than 16, 24 or 32 bytes fails in init and yields null.
            if (key.length() != 16) {
                return null;
            }
            byte[] raw = key.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // PKCS5 padding always adds at least one byte, up to a whole block. For example, 5
            // bytes become 16 and 16 bytes become 32. A null content throws here and yields null.
            byte[] value = cipher.doFinal(content.getBytes("utf-8"));
            // Base64.DEFAULT wraps lines and ends with a newline, so 32 bytes give 44 characters
            // plus "\n".
            return Base64.encodeToString(value, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decrypt string.
     *
     * @param content the content
     * @param key     the key
     * @return the string
     */
    public static String decrypt(String content, String key) {
        if (key == null) {
            return null;
        }
        try {
            if (key.length() != 16) {
                return null;
            }
            byte[] raw = key.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // Malformed Base64 throws IllegalArgumentException and yields null.
            byte[] encrypted = Base64.decode(content, Base64.DEFAULT);

            byte[] original;
            try {
                // A wrong key or corrupted data usually fails the padding check here and yields
                // null.
                original = cipher.doFinal(encrypted);
            } catch (Exception e) {
                return null;
            }

            return new String(original, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
