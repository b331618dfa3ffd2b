/*
 * Provides one shared instance whose getCommonString returns a string from a native library that
 * is loaded once when the class initializes. If the library fails to load or the native call
 * throws, callers get an empty string instead of an error.
 */
package com.ja.adx.qiming.biz.utils;

public class QiMingNativeCommonUtil {

    private static boolean loaded = true;

    static {
        try {
            System.loadLibrary("native-qiming-common");
        } catch (Throwable th) {
            loaded = false;
        }
    }

    private QiMingNativeCommonUtil() {
    }

    public String getCommonString() {
        if (!loaded) {
            return "";
        }
        String string = "";
        try {
            return A();
        } catch (Throwable th) {
            return string;
        }
    }

    private native String A();

    public static QiMingNativeCommonUtil getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily and the JVM's class initialization guards its creation.
     */
    private static abstract class InstanceHolder {
        private static QiMingNativeCommonUtil instance = new QiMingNativeCommonUtil();
    }
}
