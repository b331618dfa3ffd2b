/*
 * Thin static wrappers around the app's default SharedPreferences, so all keys from SharePrefKey
 * share one store. Each setter calls apply(), which updates memory at once and writes to disk in
 * the background, so a following get already sees the new value. Getters return defValue when the
 * key is absent and throw ClassCastException when it was stored with another type.
 */
package com.sybelio.monitor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtil {
    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }
    /**
     * True for a stored value of any type, so hasKey can be true while getInt on the same key
     * throws.
     */
    public static boolean hasKey(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }


    public static void setInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key,int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void setFloat(Context context, String key, float value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
    }


    /**
     * Clears whichever SharedPreferences is passed in, not necessarily the default one the other
     * methods use; context is not read.
     */
    public static void clear(Context context,SharedPreferences pref) {
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Keys are made per device by appending uid to the base key, so uid "A1" gives
     * "baby_care_modeA1". Storing 0 turns cry detection off for that device only.
     */
    public static void cleanUidSpValue(Context context,String uid){
        SharedPreferencesUtil.setInt(context, SharePrefKey.BABY_CARE_MODE + uid,0);//关闭哭声检测
    }

}
