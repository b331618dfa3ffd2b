/*
 * Compares dotted firmware versions segment by segment as integers. comparisonVersion pads the
 * shorter array with trailing zeros and reports whether the first version is strictly newer. The
 * fixed-threshold checks split a DeviceInfo's firmwareVersion and pass it in, while isVersion112
 * parses two segments itself. A parse or null failure gives false.
 */
package com.sybelio.monitor.utils;

import android.text.TextUtils;

import com.sybelio.monitor.bean.DeviceInfo;

/**
 * 帮助
 */
public class VersionUtil {

    /**
     * 比较版本
     *
     * @param version1 原版本
     * @param version2 比较版本
     * @return true 原版本大  false，原版本小或相等
     */
    public static boolean comparisonVersion(String[] version1, String[] version2) {
        // Empty arrays skip the loop and give false. A non-numeric segment throws
        // NumberFormatException, which is logged and also gives false.
        try {
            //若两个维度不相等，插入0补位以便比较
            if (version1.length > 0 && version2.length > 0) {
                if (version1.length > version2.length) {
                    int increase = version1.length - version2.length;
                    for (int i = 0; i < increase; i++) {
                        // Padding reassigns the local reference to a new array, so the caller's
                        // array is unchanged. For {"1","2"} against {"1","1","34"}, the first
                        // becomes {"1","2","0"}; at index 1, 2 > 1, so the result is true.
                        version2 = insert(version2, "0");
                    }
                } else if (version2.length > version1.length) {
                    int increase = version2.length - version1.length;
                    for (int i = 0; i < increase; i++) {
                        version1 = insert(version1, "0");
                    }
                }
                for (int i = 0; i < version1.length; i++) {
                    if (Integer.parseInt(version1[i]) > Integer.parseInt(version2[i])) {
                        return true;
                    } else if (Integer.parseInt(version1[i]) < Integer.parseInt(version2[i])) {
                        return false;
                    }
                }
            }
            // Reached when every segment matches, so equal versions give false.
            return false;
        } catch (Throwable ignored) {
            ignored.getMessage();
            DebugUtils.debug(ignored.getMessage());
            return false;
        }
    }

    /**
     * Returns a copy one slot longer with num appended.
     */
    private static String[] insert(String[] arr, String num) {
        int size = arr.length;
        String[] tmp = new String[size + 1];
        System.arraycopy(arr, 0, tmp, 0, size);
        tmp[size] = num;
        return tmp;
    }
    public static boolean isVersion1134(DeviceInfo deviceInfo) {
        try {
            String str= "1.1.34";
            String[] version2 = str.split("\\.");
            String[] version1 = deviceInfo.firmwareVersion.split("\\.");
            // Strictly above 1.1.34: "1.1.35" gives true, "1.1.34" false. A null firmwareVersion
            // throws, is caught, and gives false.
            return comparisonVersion(version1, version2);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isVersion9364(DeviceInfo deviceInfo) {
        try {
            String str= "9.3.64";
            String[] version2 = str.split("\\.");
            String[] version1 = deviceInfo.firmwareVersion.split("\\.");
            return comparisonVersion(version1, version2);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads only the first two segments and strips one leading zero from each. True from 11.99
     * on: "11.99" and "12.05" give true, "11.98" gives false. A version without a second segment
     * gives false.
     */
    public static boolean isVersion112(DeviceInfo deviceInfo) {
        boolean result = false;
        try {
            if (TextUtils.isEmpty(deviceInfo.firmwareVersion)) {
                return false;
            }
            String[] split = deviceInfo.firmwareVersion.split("\\.");
            String first = split[0];
            // Only one zero is stripped: "007" becomes "07", which parseInt still reads as 7.
            if (first.startsWith("0")) {
                first = first.substring(1);
            }
            String second = split[1];
            if (second.startsWith("0")) {
                second = second.substring(1);
            }
            // A lone "0" is empty after stripping, so it is restored before parsing.
            if (TextUtils.isEmpty(first)) {
                first = "0";
            }
            if (TextUtils.isEmpty(second)) {
                second = "0";
            }
            int major = Integer.parseInt(first);
            int minor = Integer.parseInt(second);
            if (major > 11 || (major == 11 && minor >= 99)) {
                result = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
