package com.quamenia.adcode;

import android.content.SharedPreferences;

/**
 * 按写入方式存到 SharedPreferences；没有存储时读回默认值、写入作罢
 */
public class StrategyPreferenceStorage implements PreferenceStorage {
    public final SharedPreferences preferences;
    public final StorageStrategy strategy;

    public StrategyPreferenceStorage(SharedPreferences preferences, StorageStrategy strategy) {
        this.preferences = preferences;
        this.strategy = strategy;
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences == null ? defValue : preferences.getString(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        if (preferences != null) {
            strategy.save(preferences.edit().putString(key, value));
        }
    }
}
