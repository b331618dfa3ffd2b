package com.oblatix.adsdk.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request id: AES/ECB/PKCS5Padding, hex encoded. The 16-byte key is the setting
 * {@code oblatix.sign.key}.
 */
public class AesEcbPkcd5Util {

    private static final String DEFAULT_KEY = "oblatix-adsdk-16";

    private static byte[] key() {
        byte[] raw = System.getProperty("oblatix.sign.key", DEFAULT_KEY).getBytes(StandardCharsets.UTF_8);
        byte[] key = new byte[16];
        System.arraycopy(raw, 0, key, 0, Math.min(raw.length, key.length));
        return key;
    }

    public static String encryptHex(String content) {
        if (content == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"));
            byte[] out = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
