package com.em.ads.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.em.ads.model.consts.GlobalConst;

/**
 * The SDK's SharedPreferences ("em_ads_sp"), opened on the application set by EmAds.init. Before
 * that there is no store: reads answer their default and writes are dropped.
 */
public class PreferencesUtil {
    private static final String SP_NAME = "em_ads_sp";
    private static final PreferencesUtil INSTANCE = new PreferencesUtil();

    public static PreferencesUtil get() {
        return INSTANCE;
    }

    public SharedPreferences getSp() {
        Context app = GlobalConst.app;
        return app == null ? null : app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        SharedPreferences sp = getSp();
        return sp == null ? def : sp.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        SharedPreferences sp = getSp();
        return sp == null ? def : sp.getBoolean(key, def);
    }

    /** Stores a String, Boolean, Integer, Long or Float; anything else as its string form. */
    public void putObject(String key, Object value) {
        SharedPreferences sp = getSp();
        if (sp == null) return;
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
