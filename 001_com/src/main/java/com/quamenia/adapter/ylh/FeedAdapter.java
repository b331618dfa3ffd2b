/*
 * Loads YLH native express feed ads at full width and automatic height and exposes them as the
 * app's feed items. loadAd asks the SDK for three ads, and onADLoaded stores the returned list,
 * which getAdList wraps and getEffectiveCPM averages. Click, show and close callbacks post events
 * without saying which view caused them.
 */
package com.quamenia.adapter.ylh;

import android.content.Context;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.quamenia.advert.AdEventType;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: The {@link com.quamenia.adapter.FeedAdapter FeedAdapter} implementation of YLH.
 */
@SuppressWarnings("unused")
public class FeedAdapter extends com.quamenia.adapter.FeedAdapter implements NativeExpressAD.NativeExpressADListener {

    private List<NativeExpressADView> mAdvert;

    private boolean mIsLoading = false;

    public FeedAdapter(String posID) {
        super(posID);
    }

    @Override
    public List<com.quamenia.advert.FeedAdData> getAdList() {
        // Builds new wrappers on every call, so callers get a fresh list around the same stored
        // views.
        List<com.quamenia.advert.FeedAdData> datas = new ArrayList<>();
        for (NativeExpressADView advert : mAdvert) {
            datas.add(new FeedAdData(advert));
        }
        return datas;
    }

    @Override
    public float getEffectiveCPM() {
        float cpm = 0;
        for (NativeExpressADView advert : mAdvert) {
            cpm += (float) advert.getECPM();
        }
        // Averages over the stored views, so ECPMs of 100, 200 and 300 give 200.
        return cpm / mAdvert.size();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        GDTAdSdk.initWithoutStart(context, appID);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFailed(Exception e) {
                //初始化失败回调；
            }
        });
    }

    @Override
    public boolean isValid() {
        // Checks only that a list is stored and no load is pending; the SDK is not asked whether
        // the views are still valid.
        return mAdvert != null && !mIsLoading;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
        postAdvertEvent(AdEventType.APP_ACTIVATION);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        mIsLoading = false;
        // A null or empty result is posted as a failure, and any list from an earlier load stays
        // stored.
        if (list == null || list.isEmpty()) {
            postAdvertEvent(AdEventType.AD_FAILED, "Ad list is empty.");
        } else {
            mAdvert = list;
            postAdvertEvent(AdEventType.AD_LOADED);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // An error that arrives when no load is pending is posted as a resource error instead of a
        // failure.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, adError.getErrorCode(), adError.getErrorMsg());
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
    }

    @Override
    public void loadAd(Context context) {
        mIsLoading = true;
        new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), mPosID, this).loadAD(3);
    }

}
