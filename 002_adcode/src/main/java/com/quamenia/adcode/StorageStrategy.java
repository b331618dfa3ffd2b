package com.quamenia.adcode;

import android.content.SharedPreferences;

/**
 * 写入方式：异步提交或同步提交
 */
public interface StorageStrategy {
    void save(SharedPreferences.Editor editor);
}
