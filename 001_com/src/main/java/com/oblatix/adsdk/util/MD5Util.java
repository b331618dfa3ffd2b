package com.oblatix.adsdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class MD5Util {

    public static String getMD5String(String s) {
        if (s == null) {
            s = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5Crypto(String s) {
        return getMD5String(s);
    }

    public static boolean isMD5Str(String s) {
        return s != null && s.matches("[0-9a-fA-F]{32}");
    }
}
