package com.sybelio.monitor.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what users type as account, phone and password.
 */
public class EmaliUtil {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** A mainland mobile number: 11 digits starting with 1 and 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 8 to 20 letters, digits or punctuation, without blanks (login refuses fewer than 8). */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{8,20}$");

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isPhone(String text) {
        return !TextUtils.isEmpty(text) && PHONE.matcher(text.trim()).matches();
    }

    public static boolean isCorrectPwd(String text) {
        return !TextUtils.isEmpty(text) && PASSWORD.matcher(text).matches();
    }

    /** An account id as the server hands them out: 4 to 32 letters, digits or underscores. */
    public static boolean isAccountID(String text) {
        return !TextUtils.isEmpty(text) && text.trim().matches("^[A-Za-z0-9_]{4,32}$");
    }
}
