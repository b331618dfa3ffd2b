package com.sybelio.monitor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.pritarel.Aes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saved passwords go through com.pritarel.Aes, whose native library is stood in by stubs.ShadowAes. */
@RunWith(RobolectricTestRunner.class)
public class SavedPasswordAesTest {

    @Test
    public void decryptGivesBackWhatEncryptWasGiven() {
        for (String password : new String[]{"123456", "pässwörd with spaces", "", "a"}) {
            String saved = Aes.aesEncrypt(password);
            assertFalse(saved.isEmpty());
            assertFalse(saved.contains(password) && !password.isEmpty());
            assertEquals(password, Aes.aesDecrypt(saved));
            assertEquals(password, Aes.aesDecrypt3(saved));
        }
    }

    @Test
    public void differentPasswordsGiveDifferentTextsAndAForeignTextGivesNothing() {
        assertNotEquals(Aes.aesEncrypt("123456"), Aes.aesEncrypt("123457"));
        assertEquals(Aes.aesEncrypt("123456"), Aes.aesEncrypt("123456"));
        assertEquals("", Aes.aesDecrypt("not a saved password"));
        assertEquals("", Aes.aesDecryptKey(Aes.aesEncryptKey("x", "key-1"), "key-2"));
        assertEquals("x", Aes.aesDecryptKey(Aes.aesEncryptKey("x", "key-1"), "key-1"));
    }
}
