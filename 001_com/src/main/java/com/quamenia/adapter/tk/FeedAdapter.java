/*
 * Loads native feed ads through anythink's ATNative and collects up to three before reporting.
 * loadAd stores the context and sends one request. Each onNativeAdLoaded moves the fetched
 * NativeAd into the cache and requests again until three are held, then posts AD_LOADED. A failure
 * or an empty response ends the chain, posting AD_LOADED if anything is cached and an error
 * otherwise. getAdList later wraps each cached ad in a rendered ATNativeAdView built with the
 * stored context and attaches click, impression and close listeners. The ATNative instance is
 * created once and reused, and loadAd does not clear the cache, so later loads add to the same
 * list.
 */
package com.quamenia.adapter.tk;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.quamenia.advert.AdEventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息流适配器
 */
public class FeedAdapter extends com.quamenia.adapter.FeedAdapter implements ATNativeNetworkListener {
    private boolean mIsLoading = false;
    /**
     * Set by loadAd and used by getAdList to build the views, so getAdList needs a loadAd first.
     */
    public Context mContext;
    /**
     * Updated on every successful fetch that has top ad info, scaled by 100.
     */
    private float mEcpm = 0;
    /**
     * Created on the first loadAd with this adapter as its network listener, then reused.
     */
    private ATNative mATNative;
    /**
     * getAdList() hands out the cached ads and then empties this cache.
     */
    private List<NativeAd> mCachedNativeAdList = new ArrayList<>();

    /**
     * 初始化
     *
     * @param posID    广告位ID
     */
    public FeedAdapter(final String posID) {
        super(posID);
    }

    @Override
    public void init(final Context context, final String appID, final String appKey) {
        ATSDK.init(context, appID, appKey);
        ATSDK.start();
    }

    @Override
    public boolean isValid() {
        // One cached ad is enough for the adapter to count as valid.
        return mCachedNativeAdList != null && !mCachedNativeAdList.isEmpty() && !mIsLoading;
    }

    @Override
    public List<com.quamenia.advert.FeedAdData> getAdList() {
        // Every call wraps each cached ad in a new view, sets its listeners and then empties the
        // cache, so each ad is handed out once.
        final List<com.quamenia.advert.FeedAdData> adList = new ArrayList<>();
        for (final NativeAd it : mCachedNativeAdList) {
            final ATNativeAdView adView = new ATNativeAdView(mContext);
            it.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(final ATNativeAdView atNativeAdView, final ATAdInfo atAdInfo) {
                    // The view is removed only if its parent is a ViewGroup, but AD_CLOSE is
                    // posted either way.
                    if (null != atNativeAdView && atNativeAdView.getParent() instanceof ViewGroup) {
                        final ViewGroup adContainer = (ViewGroup) atNativeAdView.getParent();
                        adContainer.removeView(atNativeAdView);
                    }
                    postAdvertEvent(AdEventType.AD_CLOSE);
                }
            });
            it.setNativeEventListener(new ATNativeEventListener() {

                // 广告被点击回调
                @Override
                public void onAdClicked(final ATNativeAdView atNativeAdView, final ATAdInfo atAdInfo) {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                // 广告展示回调
                @Override
                public void onAdImpressed(final ATNativeAdView atNativeAdView, final ATAdInfo atAdInfo) {
                    postAdvertEvent(AdEventType.AD_SHOW);
                }

                @Override
                public void onAdVideoStart(final ATNativeAdView atNativeAdView) {

                }

                @Override
                public void onAdVideoEnd(final ATNativeAdView atNativeAdView) {

                }

                @Override
                public void onAdVideoProgress(final ATNativeAdView atNativeAdView, final int i) {

                }
            });
            // The ad is rendered into its view and prepared on it before the view is wrapped, so
            // the returned items are ready to be attached.
            it.renderAdContainer(adView, null);
            it.prepare(adView, null);
            adList.add(new FeedAdData(adView));
        }
        mCachedNativeAdList.clear();
        return adList;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public float getEffectiveCPM() {
        return mEcpm;
    }

    @Override
    public void loadAd(final Context context) {
        mIsLoading = true;
        mContext = context;
        // Reusing the instance means the listener is registered only once, whatever the number of
        // loads.
        if (mATNative == null) {
            mATNative = new ATNative(context, mPosID, this);
        }
        // A fresh extras map is set before every request in the chain started here.
        final Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", -1);
        localExtra.put("key_height", -2);
        mATNative.setLocalExtra(localExtra);
        mATNative.makeAdRequest();
    }

    @Override
    public void onNativeAdLoaded() {
        // Cleared on the first success although more requests may follow. A later failure in the
        // same chain therefore posts AD_LOADED for the ads already cached.
        mIsLoading = false;
        if (mATNative != null) {
            // Example: each fetched ad takes the cache from 0 to 1, then from 1 to 2, sending
            // another request each time; the fetch that brings it to 3 posts AD_LOADED and stops
            // the chain.
            final NativeAd mATNativeAd = mATNative.getNativeAd();
            if (mATNativeAd != null) {
                mCachedNativeAdList.add(mATNativeAd);
                if (mATNative.checkAdStatus().getATTopAdInfo() != null) {
                    // The eCPM comes from the latest fetch and overwrites earlier values; for
                    // example, 0.8 becomes 80.0.
                    mEcpm = (float) mATNative.checkAdStatus().getATTopAdInfo().getEcpm() * 100.0F;
                }
                if (mCachedNativeAdList.size() < 3) {
                    mATNative.makeAdRequest();
                } else {
                    postAdvertEvent(AdEventType.AD_LOADED);
                }
            } else {
                // An empty fetch ends the chain, posting AD_LOADED if earlier fetches left ads
                // cached.
                if (!mCachedNativeAdList.isEmpty()) {
                    postAdvertEvent(AdEventType.AD_LOADED);
                } else {
                    // This failure carries a message but no error code.
                    postAdvertEvent(AdEventType.AD_FAILED, "无广告返回");
                }
            }
        }
    }

    @Override
    public void onNativeAdLoadFail(final AdError adError) {
        // The loading flag is still set only if no fetch has succeeded since loadAd, so this
        // branch handles a chain that fails on its first request.
        if (mIsLoading) {
            if (!mCachedNativeAdList.isEmpty()) {
                mIsLoading = false;
                postAdvertEvent(AdEventType.AD_LOADED);
            } else {
                mIsLoading = false;
                postAdvertEvent(AdEventType.AD_FAILED, adError.getCode(), adError.getDesc());
            }
        } else if (!mCachedNativeAdList.isEmpty()) {
            postAdvertEvent(AdEventType.AD_LOADED);
        } else {
            // With nothing cached outside the first request, the failure is reported as
            // AD_RESOURCE_ERROR rather than AD_FAILED.
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, adError.getCode(), adError.getDesc());
        }
    }
}
