package com.baidu.quickmind.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptHelper {
    private static final String TAG = "CryptHelper";

    /**
     * The lower-case hex MD5 of the UTF-8 bytes of text; null when MD5 is not available.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            QuickmindLog.e(TAG, "md5 " + e.getMessage());
            return null;
        }
    }
}
