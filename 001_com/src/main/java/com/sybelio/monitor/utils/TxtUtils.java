/*
 * Static helpers that turn loose text or objects into numbers or trimmed strings. Null or empty
 * input gives 0 or "" rather than an exception.
 */
package com.sybelio.monitor.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文本处理工具类
 */
public class TxtUtils {

    /**
     * 安全转换 int，支持 "3058.00"
     */
    public static int safeToInt(Object obj) {
        if (obj == null) return 0;

        try {
            if (obj instanceof Number) {
                return ((Number) obj).intValue();
            }
            // Parsing through double lets "3058.00" become 3058. The cast truncates toward zero,
            // so "-2.7" gives -2, and unparseable text ends in the catch with 0.
            return (int) Double.parseDouble(obj.toString());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 处理空格和换行
     */
    public static String HandCharacterSpecial(String messageResult) {
        if (TextUtils.isEmpty(messageResult)) {
            return "";
        }
        // Only plain spaces, CR and LF are removed; tabs stay.
        return messageResult.replaceAll(" ", "")
                .replaceAll("\r", "")
                .replaceAll("\n", "");
    }

    /**
     * 去除字符串小数后的后缀，
     * 例如 传入 123.00  输出 123
     *
     * @param text 需要格式的字符串
     * @return 格式后的字符串
     */
    public static String getCap(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.contains(".")) {
            // Keeps the text before the first dot, so ".5" gives "".
            return text.split("\\.")[0];
        } else {
            return text;
        }
    }

    /**
     * 传入字符窜 保留一位小数并返回
     */
    public static float getFloatOne(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // Non-numeric text throws NumberFormatException here; it is not caught.
        BigDecimal b = new BigDecimal(text);
        return b.setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * 4舍5入  保留0位小数 取整数
     */
    public static int getFloatZero(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        BigDecimal b = new BigDecimal(text);
        // HALF_UP rounds ties away from zero: "2.5" gives 3, "-2.5" gives -3.
        return b.setScale(0, RoundingMode.HALF_UP).intValue();
    }

}
