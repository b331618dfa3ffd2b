package com.quamenia.adcode;

import android.content.SharedPreferences;

/**
 * 默认：异步提交
 */
public class DefaultStrategy implements StorageStrategy {
    @Override
    public void save(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
