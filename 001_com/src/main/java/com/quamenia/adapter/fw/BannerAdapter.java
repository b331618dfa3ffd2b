/*
 * Wraps a native express banner from the ad SDK behind the shared banner adapter base. loadAd
 * requests a banner for slot mPosID, the SDK answers through onNativeExpressAdLoad or onError, and
 * showAd puts the held ad view into a caller's container and renders it. The loaded ad, the last
 * container and two flags are shared between these calls and callbacks. Interaction callbacks
 * registered at load time forward clicks, shows, render failures and dismissals as advert events,
 * and the show event carries the container. The expected order is init, loadAd, then showAd after
 * AD_LOADED; destroy releases the ad and resets both flags.
 */
package com.quamenia.adapter.fw;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdBidLossReason;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.quamenia.advert.AdEventType;

import java.util.UUID;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements PtgAdNative.NativeExpressAdListener {

    /**
     * Holds the most recently loaded ad, which is destroyed and replaced on each new successful
     * load; it is null before the first load and after destroy.
     */
    private PtgNativeExpressAd mAdvert;
    /**
     * Container from the last showAd call, read by the show and dismiss callbacks; it stays null
     * until showAd runs.
     */
    private ViewGroup container;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public BannerAdapter(String thirdPartyID) {
        super(thirdPartyID);
    }

    @Override
    public float getEffectiveCPM() {
        // Any exception from the held ad, including the NullPointerException when nothing is
        // loaded, is reported as an eCPM of 0.
        try {
            return mAdvert.getEcpm();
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

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {

    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {
        // A bid loss is reported only while an ad is held, and the caller's ecpm is passed on as
        // the winning price.
        if (mAdvert != null) {
            AdBidLossReason adBidLossReason = new AdBidLossReason();
            adBidLossReason.setLossCode("1002");
            adBidLossReason.setWinPrice(ecpm);
            mAdvert.notifyBidLoss(adBidLossReason);
        }
    }

    public void destroy() {
        if (mAdvert != null) {
            mAdvert.destroy();
            mAdvert = null;
        }
        mIsShowing = false;
        mIsLoading = false;
    }

    // region 事件回调
    @Override
    public void onNativeExpressAdLoad(PtgNativeExpressAd passportFeedExpressAd) {
        // Clears the loading flag first so that isValid can pass once the new ad is stored.
        mIsLoading = false;
        if (passportFeedExpressAd != null) {
            // Destroys the previous ad before replacing it, so the adapter holds only one SDK ad
            // at a time.
            if (mAdvert != null) {
                mAdvert.destroy();
            }
            mAdvert = passportFeedExpressAd;
            // Each successful load gets a fresh random request ID.
            setRequestID(UUID.randomUUID().toString());
            mAdvert.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdShow() {
                    postAdvertEvent(AdEventType.AD_SHOW, container);
                }

                @Override
                public void onRenderSuccess(View adView) {

                }

                @Override
                public void onRenderFail(AdError error) {
                    postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, error.getErrorCode(), error.getMessage());
                }

                @Override
                public void onAdDismiss() {
                    postAdvertEvent(AdEventType.AD_CLOSE);
                    // Empties the container given to showAd so the dismissed banner leaves the
                    // layout.
                    container.removeAllViews();
                }
            });
            postAdvertEvent(AdEventType.AD_LOADED);
        } else {
            // A null ad that arrives without an SDK error is still reported as a failure, with a
            // fixed message.
            postAdvertEvent(AdEventType.AD_FAILED, "无广告返回");
        }
    }

    @Override
    public void onError(AdError error) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, error.getErrorCode(), error.getMessage());
    }
    // endregion 事件回调

    @Override
    public void loadAd(Activity activity, int width, int height) {
        mIsLoading = true;
        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(mPosID)
                .build();
        PtgAdSdk.get().loadBannerExpressAd(activity, adSlot, this);
    }

    @Override
    public void showAd(ViewGroup container) {
        this.container = container;
        if (mAdvert != null) {
            View adView = mAdvert.getExpressAdView();
            if (adView != null) {
                // Android's addView throws for a view that already has a parent, so the view is
                // detached first; this clears all of that parent's children.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                container.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Centres the wrap-content banner inside the container.
                params.gravity = Gravity.CENTER;
                container.addView(adView, params);

                // render is called only after the view is attached, and mIsShowing is set only
                // when there was a view to add.
                mAdvert.render();
                mIsShowing = true;
            }
        }
    }

    @Override
    public boolean isValid() {
        // A banner counts as valid while an ad is held and no new load is in flight; the showing
        // flag is not checked.
        return mAdvert != null && !isLoading();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }
}
