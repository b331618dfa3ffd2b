/*
 * Wraps SharedPreferences access two ways: a static factory that builds a
 * StrategyPreferenceStorage around a cached or newly opened file, and instance get/put methods
 * that go through the PreferenceSource in adapter. Both look a file up by name first and create it
 * only when that lookup returns null.
 */
package com.quamenia.adcode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

//包装了sp接口
public class PreferenceStore
{
    public PreferenceSource<?> adapter;


    public static class SingletonHolder
    {
        public static PreferenceStore INSTANCE = new PreferenceStore();
    }

    /**
     * mode does not affect how the file is opened, which is always MODE_PRIVATE; it only picks the
     * strategy: 1, 2 and 3 map to their own strategies, and any other value, such as 0, to
     * DefaultStrategy.
     */
    public static PreferenceStorage getPreferences(Context context, String name, int mode) {
        SharedPreferences sharedPreferences = null;
        try {
            Map<String, SharedPreferences> cache = PreferenceCache.CACHE;
            sharedPreferences = cache.get(name);
            if (sharedPreferences == null && context != null && !TextUtils.isEmpty(name)) {
                sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                cache.put(name, sharedPreferences);
            }
        } catch (Throwable ignored) {}
        if (mode != 1) {
            if (mode != 2) {
                if (mode != 3)
                    return new StrategyPreferenceStorage(sharedPreferences, new DefaultStrategy());
                return new StrategyPreferenceStorage(sharedPreferences, new ModeThreeStrategy());
            }
            return new StrategyPreferenceStorage(sharedPreferences, new ModeTwoStrategy());
        }
        return new StrategyPreferenceStorage(sharedPreferences, new ModeOneStrategy());
    }

    public void putString(String name, String key, String value)
    {
        SharedPreferences shared ;
        PreferenceProvider provider ;

        // With adapter null the write is silently dropped; unlike getString, exceptions here,
        // including a failed cast, are not caught.
        if(adapter != null)
        {
            provider = (PreferenceProvider)adapter;
            shared = provider.getCached(name) ;
            if(shared == null)shared = provider.create(name) ;
            if(shared != null)shared.edit().putString(key, value).apply();
        }
    }
    public String getString(String name, String key, String old)
    {
        PreferenceProvider provider ;
        SharedPreferences shared ;
        // old is the fallback returned when adapter is null, the file cannot be obtained, the key
        // is absent, or any exception occurs.
        String  values = old ;

        if(adapter != null)
        {
            try
            {
                provider = (PreferenceProvider) adapter;
                shared = provider.getCached(name) ;
                if(shared == null)shared = provider.create(name) ;
                if(shared != null){
                    values = shared.getString(key, old);
                }
            }catch (Exception ex)
            {

            }
        }

        return  values ;
    }
}
