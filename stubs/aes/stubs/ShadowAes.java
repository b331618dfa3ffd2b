// Stands in for the native "aes" library behind com.pritarel.Aes: a Robolectric shadow that
// encrypts with AES-128/CBC under a key of its own (the IV is derived from the text, so one text
// always gives one cipher text, as the callers compare stored values) and decrypts it back.
package stubs;

import com.pritarel.Aes;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@Implements(Aes.class)
public class ShadowAes {
    private static final String OWN_KEY = "sybelio-monitor-local-aes-key";

    @Implementation
    protected static String aesEncrypt(String src) {
        return encrypt(src, OWN_KEY);
    }

    @Implementation
    protected static String aesEncrypt2(String str) {
        return encrypt(str, OWN_KEY);
    }

    @Implementation
    protected static String aesDecrypt(String src) {
        return decrypt(src, OWN_KEY);
    }

    @Implementation
    protected static String aesDecrypt1(String src) {
        return decrypt(src, OWN_KEY);
    }

    @Implementation
    protected static String aesDecrypt3(String src) {
        return decrypt(src, OWN_KEY);
    }

    @Implementation
    protected static String aesEncryptKey(String src, String psd) {
        return encrypt(src, psd);
    }

    @Implementation
    protected static String aesDecryptKey(String src, String psd) {
        return decrypt(src, psd);
    }

    private static byte[] digest(String algorithm, String text) throws Exception {
        return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Base64 of IV (16 bytes) followed by the cipher text; "" for a null text. */
    static String encrypt(String src, String key) {
        if (src == null) {
            return "";
        }
        try {
            byte[] k = Arrays.copyOf(digest("SHA-256", key), 16);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(digest("SHA-256", "iv" + key), "HmacSHA256"));
            byte[] iv = Arrays.copyOf(mac.doFinal(src.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(src.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + body.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text given to encrypt, or "" when src is not a cipher text of this key. */
    static String decrypt(String src, String key) {
        if (src == null || src.isEmpty()) {
            return "";
        }
        try {
            byte[] in = Base64.getDecoder().decode(src);
            if (in.length < 32) {
                return "";
            }
            byte[] k = Arrays.copyOf(digest("SHA-256", key), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"),
                    new IvParameterSpec(Arrays.copyOf(in, 16)));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
