/*
 * Answers whether the device's lower-cased Build.BRAND contains one of four fixed substrings. The
 * brand is read in the constructor, so an instance, usually obtained from getInstance, must exist
 * before any check.
 */
package com.sybelio.monitor.utils;

import android.os.Build;

public class DeviceUtil {
    private static DeviceUtil instance;


    private static String BRAND;

    public static DeviceUtil getInstance() {
        if (instance == null) {
            instance = new DeviceUtil();
        }
        return instance;
    }

    public DeviceUtil() {
        // Lower-casing here makes every contains check below case-insensitive.
        BRAND = Build.BRAND.toLowerCase();
    }

    public boolean isHonorDev() {
        return BRAND.contains("honor");
    }

    public boolean isHwDev() {
        return BRAND.contains("huawei");
    }

    public boolean isOppoDev() {
        return BRAND.contains("oppo");
    }

    public boolean isOnePlusDev() {
        return BRAND.contains("oneplus");
    }
}
