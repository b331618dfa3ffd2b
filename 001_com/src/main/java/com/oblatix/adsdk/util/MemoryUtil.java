package com.oblatix.adsdk.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Memory and storage sizes of the device, in bytes as text.
 */
public class MemoryUtil {

    public static String getTotalMemory() {
        return String.valueOf(Runtime.getRuntime().maxMemory());
    }

    public static String getRomTotalSize(Context context) {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return String.valueOf(stat.getBlockCountLong() * stat.getBlockSizeLong());
        } catch (Exception e) {
            return "";
        }
    }
}
