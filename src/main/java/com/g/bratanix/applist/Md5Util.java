package com.g.bratanix.applist;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 Util class, it's just provide {@link #md5Hex} method.
 */
public final class Md5Util {
    
    /**
     * @param buffer bytes to hash
     * @return The MD5  string in lower-case hex format(32 characters).<br>
     *         If instance a <code>MessageDigest</code> failed, this method will return an empty string.<br>
     */
    public static String md5Hex(byte[] buffer){
        MessageDigest md5Instance;
        try{
            md5Instance = MessageDigest.getInstance("MD5");
        }catch(NoSuchAlgorithmException e){
            return "";
        }
        // Returns the 16-byte digest, which encodeHex turns into 32 hex characters.
        md5Instance.update(buffer);
        return encodeHex(md5Instance.digest());
    }

    private static String encodeHex(byte[] digest){
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < digest.length; i++){
            // Masking with 0xff keeps negative bytes from sign-extending, so each byte gives
            // exactly two lowercase digits, e.g. -1 becomes "ff".
            builder.append(String.format("%02x", digest[i] & 0xff));
        }
        return builder.toString();
    }

}
