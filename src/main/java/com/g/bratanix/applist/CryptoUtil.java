package com.g.bratanix.applist;

import com.g.bratanix.util.CodecUtil;

import android.os.Build;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
    /**
     * 加密；失败时返回 null
     */
    public static String encrypt(String key, String data) {

        byte[] bytes = new byte[0];
        try {
            byte[] enCodeFormat;

            // API 23 以上使用 PBKDF2 导出密钥，否则以密钥为种子通过 SHA1PRNG 生成
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                enCodeFormat = deriveKeyPbkdf2(key.toCharArray());
            } else {
                enCodeFormat = deriveSeedKey(key.getBytes());
            }

            byte[] toEncrypt = CodecUtil.gzipCompress(data.getBytes());

            SecretKeySpec secretKeySpec = new SecretKeySpec(enCodeFormat, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            bytes = cipher.doFinal(toEncrypt);
        } catch (Exception e) {
            return null;
        }
        // 转换为16进制
        return toHexString(bytes);
    }

    /**
     * 解密；密钥不符或数据损坏时返回 null
     */
    public static String decrypt(final String key, final String sSrc) {
        byte[] bytes = new byte[0];
        try {
            byte[] enCodeFormat;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                enCodeFormat = deriveKeyPbkdf2(key.toCharArray());
            } else {
                enCodeFormat = deriveSeedKey(key.getBytes());
            }

            // 将16进制解析回byte数组
            byte[] sSrcByteArr = new byte[sSrc.length() / 2];
            for (int i = 0; i < sSrcByteArr.length; i++) {
                sSrcByteArr[i] = Integer.valueOf(sSrc.substring(i * 2, i * 2 + 2), 16).byteValue();
            }

            SecretKeySpec secretKeySpec = new SecretKeySpec(enCodeFormat, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            bytes = CodecUtil.gzipDecompress(cipher.doFinal(sSrcByteArr));
        } catch (Exception e) {
            return null;
        }
        // A payload that is not gzip gives null bytes: the key did not fit.
        return bytes == null ? null : new String(bytes);
    }

    private static byte[] deriveSeedKey(byte[] seed) throws NoSuchAlgorithmException,
            NoSuchProviderException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");

        SecureRandom random;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            random = SecureRandom.getInstance("SHA1PRNG");
        }

        random.setSeed(seed);
        kgen.init(128, random);
        return kgen.generateKey().getEncoded();
    }

    private static byte[] deriveKeyPbkdf2(char[] keyChars) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        // 盐值
        byte[] salt = new byte[16];
        PBEKeySpec pbeKeySpec = new PBEKeySpec(keyChars, salt, 1000, 128);

        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(pbeKeySpec).getEncoded();
    }

    private static String toHexString(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private final static String HEX = "0123456789ABCDEF";

    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
