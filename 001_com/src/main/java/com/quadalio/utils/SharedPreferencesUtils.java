package com.quadalio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preference files.
 */
public final class SharedPreferencesUtils {
    private SharedPreferencesUtils() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferenceValue(Context context, String name, String key) {
        return getSharedPreferences(context, name).getString(key, null);
    }

    public static void commitSharedPreferencesValue(Context context, String name, String key, Object value) {
        commitSharedPreferencesValue(getSharedPreferences(context, name), key, value);
    }

    public static void commitSharedPreferencesValue(SharedPreferences preferences, String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.commit();
    }

    public static void deleteSharedPreferencesValue(Context context, String name, String key) {
        getSharedPreferences(context, name).edit().remove(key).commit();
    }

    /** Lowers a stored long total by the amount, not below 0. */
    public static void minusSharedPreferencesValue(Context context, String name, String key, long amount) {
        SharedPreferences preferences = getSharedPreferences(context, name);
        long value = Math.max(0, preferences.getLong(key, 0) - amount);
        preferences.edit().putLong(key, value).commit();
    }
}
