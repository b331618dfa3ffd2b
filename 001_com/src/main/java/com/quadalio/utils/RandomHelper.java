/*
 * Wraps one shared SecureRandom behind a singleton and fills caller-supplied byte arrays with
 * random bytes.
 */
package com.quadalio.utils;

import java.security.SecureRandom;

public class RandomHelper {
    public static final RandomHelper INSTANCE = new RandomHelper();

    private final SecureRandom secureRandom;

    private RandomHelper() {
        this.secureRandom = new SecureRandom();
    }

    public void generateSecureRandom(byte[] bytes){
        secureRandom.nextBytes(bytes);
    }
}
