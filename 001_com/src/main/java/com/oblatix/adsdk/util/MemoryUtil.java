package com.oblatix.adsdk.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Memory and storage sizes of the device, in bytes as text.
 */
public class MemoryUtil {

    public static String getTotalMemory() {
        // the MemTotal line of /proc/meminfo, in kB
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    return String.valueOf(Long.parseLong(line.replaceAll("\\D", "")) * 1024);
                }
            }
        } catch (Exception e) {
        }
        return "";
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
