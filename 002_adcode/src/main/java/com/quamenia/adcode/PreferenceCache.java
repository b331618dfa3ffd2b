package com.quamenia.adcode;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已打开的 SharedPreferences，按名字缓存
 */
public class PreferenceCache {
    public static final Map<String, SharedPreferences> CACHE = new ConcurrentHashMap<>();
}
