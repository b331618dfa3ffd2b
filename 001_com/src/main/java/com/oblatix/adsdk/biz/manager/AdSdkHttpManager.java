/*
 * Wraps the blocking calls of AdSdkRemoteDataSource in RxJava Observables, exposed through a
 * lazily created singleton. Each method returns a cold Observable. Nothing happens until
 * subscription, and then a fresh data source makes the request on the subscribing thread, emits
 * the single result and completes, or passes any Throwable to onError. Threading is left to the
 * caller's subscribeOn/observeOn.
 */
package com.oblatix.adsdk.biz.manager;

import com.oblatix.adsdk.data.datasource.AdSdkRemoteDataSource;
import com.oblatix.adsdk.data.http.resp.AdvertisementInfoResp;
import com.oblatix.adsdk.data.model.AdSdkConfigInfo;
import com.oblatix.adsdk.exception.AdSDKException;
import com.oblatix.adsdk.http.core.AsyncListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 网络请求管理类
 */
public class AdSdkHttpManager {

    private static AdSdkHttpManager mInstance;

    private AdSdkHttpManager() {
    }

    /**
     * Locks only while no instance exists, then rechecks inside the lock so two racing first calls
     * still create one object.
     */
    public static AdSdkHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (AdSdkHttpManager.class) {
                if (mInstance == null)
                    mInstance = new AdSdkHttpManager();
            }
        }
        return mInstance;
    }

    /**
     * 获取广告SDK配置参数
     *
     * @param appId
     * @return
     */
    public Observable<AdSdkConfigInfo> getAdSdkConfig(String appId) {

        return Observable.create(new ObservableOnSubscribe<AdSdkConfigInfo>() {
            @Override
            public void subscribe(ObservableEmitter<AdSdkConfigInfo> emitter) throws Exception {
                // Disposal is checked only once, before the blocking request starts. A subscriber
                // that disposes during the request is not rechecked here.
                if (!emitter.isDisposed()) {
                    try {
                        AdSdkConfigInfo adSdkConfigInfo = new AdSdkRemoteDataSource().getAdSdkConfig(appId);
                        emitter.onNext(adSdkConfigInfo);
                        emitter.onComplete();
                    } catch (Throwable e) {
                        // Every failure, including Errors, reaches the subscriber through onError
                        // instead of escaping subscribe.
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    /**
     * 获取广告信息
     *
     * @param sourceType
     * @param appId
     * @param token
     * @return
     */
    public Observable<AdvertisementInfoResp> getAdvertisement(final int sourceType,
                                                              final String appId,
                                                              final String token) {
        return Observable.create(new ObservableOnSubscribe<AdvertisementInfoResp>() {
            @Override
            public void subscribe(ObservableEmitter<AdvertisementInfoResp> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    try {
                        // The three arguments go to the data source unchanged and are not
                        // validated here.
                        AdvertisementInfoResp advertisementInfoResp = new AdSdkRemoteDataSource().getAdvertisement(sourceType, appId, token);
                        emitter.onNext(advertisementInfoResp);
                        emitter.onComplete();
                    } catch (Throwable e) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    /**
     * 查询域名
     *
     * @param domain
     * @return
     */
    public Observable<String> queryDomain(String domain) {

        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    try {
                        // The string is emitted as returned. RxJava 2 rejects a null onNext value
                        // and signals an error in its place.
                        String urlCheckResp = new AdSdkRemoteDataSource().queryDomain(domain);
                        emitter.onNext(urlCheckResp);
                        emitter.onComplete();
                    } catch (Throwable e) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    public void recordAdActivity(int sourceType, AsyncListener<Boolean, AdSDKException> listener) {

    }
}
