package com.miremex.utils;

/**
 * Text checks of the base views.
 */
public class TxtUtils {

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
