/*
 * Encrypts and decrypts with AES in GCM mode, using the raw bytes of a caller-supplied string as
 * the key. Each encrypt call draws a fresh random 12-byte IV, prepends it to the ciphertext plus
 * 128-bit tag, and Base64-encodes the whole without line breaks; each decrypt call reverses that
 * layout. The byte and String variants share one format, so output of encryptString can be read by
 * decryptBytes and the reverse. Failures are logged and rethrown as a plain Exception whose
 * message names the failing stage.
 */
package com.quamenia.st.util;

import android.util.Base64;

import com.quamenia.st.log.LogUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESGCM {
    private final static String TAG = "AESGCM";

    public native static String getSecretKey();


    public static String encryptBytes(String secret, byte[] source) throws Exception {
        // A null or empty key or input returns an empty string instead of throwing, so callers
        // must check for that empty result.
        if (secret == null || secret.isEmpty() || source==null || source.length == 0) {
            return "";
        }
        try {
            // The key bytes come from the platform default charset, and AES accepts only 16, 24 or
            // 32 of them; any other length makes cipher.init throw, which reaches callers as
            // Encryption failed.
            byte[] ks = secret.getBytes();
            final SecretKeySpec secretKey = new SecretKeySpec(ks, "AES");
            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            final byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            final GCMParameterSpec ivSpec = new GCMParameterSpec(128, iv);

            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            final byte[] cipherText = cipher.doFinal(source);
            // Layout is IV then ciphertext-with-tag: a 5-byte input gives 5 + 16 = 21 cipher
            // bytes, 33 bytes in total, which Base64 turns into 44 characters.
            final byte[] enc = new byte[12 + cipherText.length];
            System.arraycopy(iv, 0, enc, 0, 12);
            System.arraycopy(cipherText, 0, enc, 12, cipherText.length);

            return Base64.encodeToString(enc, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            LogUtils.error(TAG, e);
            throw new Exception("Invalid encryption parameters: " + e.getMessage(), e);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
            throw new Exception("Encryption failed: " + e.getMessage(), e);
        }
    }

    public static byte[] decryptBytes(String secret, String text) throws Exception {
        if (secret == null || secret.isEmpty()|| text==null || text.isEmpty()) {
            return new byte[0];
        }
        try {
            byte[] ks = secret.getBytes();
            final SecretKeySpec secretKey = new SecretKeySpec(ks, "AES");
            final byte[] src = Base64.decode(text, Base64.NO_WRAP);
            // Input must be longer than the 12-byte IV; this check throws inside the try, so it
            // reaches callers as Decryption failed: Invalid encrypted data length.
            if (src.length <= 12) {
                throw new Exception("Invalid encrypted data length");
            }
            final byte[] iv = new byte[12];
            System.arraycopy(src, 0, iv, 0, 12);

            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            final GCMParameterSpec ivSpec = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

            final byte[] cipherText = new byte[src.length - 12];
            System.arraycopy(src, 12, cipherText, 0, cipherText.length);

            // doFinal verifies the GCM tag, so a wrong key or altered data throws here instead of
            // returning garbage.
            return cipher.doFinal(cipherText);
        } catch (IllegalArgumentException e) {
            // Malformed Base64 input throws IllegalArgumentException from decode and is reported
            // through this branch.
            LogUtils.error(TAG, e);
            throw new Exception("Invalid decryption parameters: " + e.getMessage(), e);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
            throw new Exception("Decryption failed: " + e.getMessage(), e);
        }
    }

    public static String encryptString(String id, String source) throws Exception {
        if (id == null || id.isEmpty()) {
            return "";
        }

        // Handle null source string
        if (source == null) {
            return "";
        }

        try {
            byte[] ks = id.getBytes();
            final SecretKeySpec secretKey = new SecretKeySpec(ks, "AES");
            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            final byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            final GCMParameterSpec ivSpec = new GCMParameterSpec(128, iv);

            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            // Unlike encryptBytes, an empty source is encrypted: it yields 12 + 16 = 28 bytes, or
            // 40 Base64 characters.
            final byte[] cipherText = cipher.doFinal(source.getBytes());
            final byte[] enc = new byte[12 + cipherText.length];
            System.arraycopy(iv, 0, enc, 0, 12);
            System.arraycopy(cipherText, 0, enc, 12, cipherText.length);

            return Base64.encodeToString(enc, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            LogUtils.error(TAG, e);
            throw new Exception("Invalid encryption parameters: " + e.getMessage(), e);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
            throw new Exception("Encryption failed: " + e.getMessage(), e);
        }
    }

    public static String decryptString(String id, String text) throws Exception {
        if(id==null||id.isEmpty()||text==null||text.isEmpty()){
            return "";
        }
        try {
            byte[] ks = id.getBytes();
            final SecretKeySpec secretKey = new SecretKeySpec(ks, "AES");
            final byte[] src = Base64.decode(text, Base64.NO_WRAP);
            if (src.length <= 12) {
                throw new Exception("Invalid encrypted data length");
            }
            final byte[] iv = new byte[12];
            System.arraycopy(src, 0, iv, 0, 12);

            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            final GCMParameterSpec ivSpec = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

            final byte[] cipherText = new byte[src.length - 12];
            System.arraycopy(src, 12, cipherText, 0, cipherText.length);

            final byte[] plain = cipher.doFinal(cipherText);

            // Plain bytes are decoded with the platform default charset, matching the getBytes
            // call used when encrypting.
            return new String(plain);
        } catch (IllegalArgumentException e) {
            LogUtils.error(TAG, e);
            throw new Exception("Invalid decryption parameters: " + e.getMessage(), e);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
            throw new Exception("Decryption failed: " + e.getMessage(), e);
        }
    }
}
