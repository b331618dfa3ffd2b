package com.quamenia.adcode;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以 SharedPreferences 为存储，取过的放进缓存
 */
public class PreferenceProvider implements PreferenceSource<SharedPreferences> {
    public final Context context;

    public PreferenceProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public SharedPreferences getCached(String name) {
        return PreferenceCache.CACHE.get(name);
    }

    @Override
    public SharedPreferences create(String name) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        PreferenceCache.CACHE.put(name, sp);
        return sp;
    }
}
