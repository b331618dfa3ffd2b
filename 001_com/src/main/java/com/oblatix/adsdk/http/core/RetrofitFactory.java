/*
 * Builds Retrofit instances and caches them per integer type, each using the OkHttp client
 * OblatixHttpClient gives for that type, the base URL from OblatixAdVariable, Gson conversion and
 * the OblatixCall and RxJava2 call adapters. All builds share one static Retrofit.Builder, so
 * create is synchronized; clearCache empties this cache and the client cache together.
 */
package com.oblatix.adsdk.http.core;

import android.util.SparseArray;

import com.oblatix.adsdk.data.cache.OblatixAdVariable;
import com.oblatix.adsdk.http.core.adapter.call.OblatixCallAdapterFactory;
import com.oblatix.adsdk.http.core.adapter.converter.OblatixGsonConverterFactory;
import com.oblatix.adsdk.http.core.adapter.rxjava.OblatixRxJava2CallAdapterFactory;
import com.oblatix.adsdk.http.core.client.OblatixHttpClient;

import retrofit2.Retrofit;

public class RetrofitFactory{

    private static final String TAG = "RetrofitFactory";

    public enum BaseUrlType {
        DEFAULT,
        BY_DOMAIN,
        CUSTOM
    }

    private static Retrofit.Builder mDefaultBuilder = new Retrofit.Builder()
            .addConverterFactory(OblatixGsonConverterFactory.create())
            .addCallAdapterFactory(OblatixCallAdapterFactory.INSTANCE)
            .addCallAdapterFactory(OblatixRxJava2CallAdapterFactory.create());

    /**
     * 缓存保存
     */
    private static SparseArray<Retrofit> mRetrofits = new SparseArray<>();

    /**
     * @label 清空缓存
     */
    public static synchronized void clearCache(){
        mRetrofits.clear();
        OblatixHttpClient.clearCache();
    }

    public static Retrofit create() {
        return create(0, BaseUrlType.BY_DOMAIN);
    }


    public static Retrofit create(int type) {
        return create(type, BaseUrlType.BY_DOMAIN);
    }

    public static synchronized Retrofit create(int type, BaseUrlType urlType) {
        // The cache key is the type alone, so the base URL read on the first build for a type
        // stays in use until clearCache runs.
        Retrofit retrofit = mRetrofits.get(type);
        if (retrofit == null) {
            String baseUrl = OblatixAdVariable.getApiBaseUrl();

            retrofit = mDefaultBuilder
                    .client(OblatixHttpClient.getInstance(type).getHttpClient())
                    .baseUrl(baseUrl)
                    .build();
            mRetrofits.put(type, retrofit);
        }
        return retrofit;
    }

    public static Retrofit createV3() {
        return create(1);
    }



    public static Retrofit createV3(int type) {
        // Setting the low bit maps type 2 to 3 and leaves 3 as 3, so each V3 type shares the cache
        // slot of its odd value.
        return create(type | 1);
    }



}
