package com.quamenia.adcode;

/**
 * 键值存储
 */
public interface PreferenceStorage {
    String getString(String key, String defValue);

    void putString(String key, String value);
}
