package com.quamenia.adcode;

import android.content.SharedPreferences;

/**
 * 模式 1：同步提交
 */
public class ModeOneStrategy implements StorageStrategy {
    @Override
    public void save(SharedPreferences.Editor editor) {
        editor.commit();
    }
}
