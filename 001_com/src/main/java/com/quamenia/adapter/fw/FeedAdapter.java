/*
 * Adapts the SDK's native express feed ad to the shared feed adapter base. loadAd requests an ad
 * for slot mPosID, onNativeExpressAdLoad wraps the result in a FeedAdData and wires its
 * interaction callbacks, and getAdList hands that wrapper to callers. Callers render through
 * FeedAdData.render, and the render-success callback stores the produced view on the wrapper so
 * getAdView can return it.
 */
package com.quamenia.adapter.fw;

import android.content.Context;
import android.view.View;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.quamenia.advert.AdEventType;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends com.quamenia.adapter.FeedAdapter implements PtgAdNative.NativeExpressAdListener {

    /**
     * Only the latest loaded ad is kept, and each load overwrites it.
     */
    private FeedAdData mAdvert;
    private boolean mIsLoading = false;

    public FeedAdapter(String thirdPartyID) {
        super(thirdPartyID);
    }

    @Override
    public float getEffectiveCPM() {
        try {
            // Delegates to the wrapper; any exception, such as when nothing has loaded yet, yields
            // 0.
            return mAdvert.getEffectiveCPM();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        PtgAdSdk.init(context, new PtgSDKConfig.Builder()
                .setMediaId(appID)
                .setMediaSecret(appKey)
                .setDebug(true)
                .build());
    }

    // region 事件回调
    @Override
    public void onNativeExpressAdLoad(PtgNativeExpressAd passportFeedExpressAd) {
        mIsLoading = false;
        // The final local lets the listener below update and read this wrapper even after a later
        // load overwrites mAdvert.
        final FeedAdData advert = new FeedAdData(passportFeedExpressAd);
        mAdvert = advert;
        passportFeedExpressAd.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                postAdvertEvent(AdEventType.AD_CLICK);
            }

            @Override
            public void onAdShow() {
                postAdvertEvent(AdEventType.AD_SHOW);
            }

            @Override
            public void onRenderSuccess(View adView) {
                advert.setAdView(adView);
            }

            @Override
            public void onRenderFail(AdError error) {
                // Unlike the banner, a feed render failure is reported as AD_FAILED, with both
                // code and message.
                postAdvertEvent(AdEventType.AD_FAILED, error.getErrorCode(), error.getMessage());
            }

            @Override
            public void onAdDismiss() {
                postAdvertEvent(AdEventType.AD_CLOSE);
                // Before an earlier render success, getAdView returns null.
                View view = advert.getAdView();
                if (view != null) {
                    // The adapter never adds this view to a layout, so on dismiss it only hides
                    // the view.
                    view.setVisibility(View.GONE);
                }
            }
        });
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onError(AdError error) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, error.getErrorCode(), error.getMessage());
    }
    // endregion 事件回调

    @Override
    public void loadAd(Context context) {
        mIsLoading = true;
        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(mPosID)
                .build();
        PtgAdSdk.get().loadNativeExpressAd(context, adSlot, this);
    }

    @Override
    public List<com.quamenia.advert.FeedAdData> getAdList() {
        List<com.quamenia.advert.FeedAdData> ans = new ArrayList<>();
        // The returned list always has exactly one element, the latest wrapper.
        ans.add(mAdvert);
        return ans;
    }

    @Override
    public boolean isValid() {
        // Valid once a wrapper exists and no load is in flight, so a new load makes the adapter
        // invalid until its callback arrives.
        return mAdvert != null && !isLoading();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }
}
