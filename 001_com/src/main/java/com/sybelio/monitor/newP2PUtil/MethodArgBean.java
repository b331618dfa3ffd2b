/*
 * Argument holder for preset calls. Its static getPresetId builds a five-digit id from a random
 * leading digit and the clock's last four digits.
 */
package com.sybelio.monitor.newP2PUtil;

import java.util.Random;

public class MethodArgBean {
    public Long presetId;
    public String presetName;
    public int setType;

    public static Long getPresetId() {
        String timestamp = "" + (System.nanoTime());
        String lastDigits = timestamp.substring(timestamp.length() - 4);
        Random random = new Random();
        int firstDigit = random.nextInt(9) + 1;
        // Example: a nanoTime ending in 3071 and a random digit of 6 give 63071, so every result
        // lies in 10000..99999.
        String id = firstDigit + lastDigits;
        return Long.parseLong(id);
    }
}
