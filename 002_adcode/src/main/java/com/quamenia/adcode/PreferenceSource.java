package com.quamenia.adcode;

/**
 * 按名字取存储的来源
 */
public interface PreferenceSource<T> {
    T getCached(String name);

    T create(String name);
}
