/*
 * Shows a YLH unified banner inside a caller-supplied container and turns its callbacks into the
 * app's ad events. loadAd creates a new banner view with this object as listener, onADReceive ends
 * the load, showAd attaches the view and marks it showing, and onADClosed clears that mark. A
 * random request ID is handed to setRequestID when an ad arrives while the banner is already
 * showing, and it is replaced after each exposure. Errors are split by whether a load is pending
 * or the banner is on screen.
 */
package com.quamenia.adapter.ylh;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.quamenia.advert.AdEventType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * @Description: The {@link com.quamenia.adapter.BannerAdapter BannerAdapter} implementation of YLH.
 */
@SuppressWarnings("unused")
public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements UnifiedBannerADListener {

    private UnifiedBannerView mAdvert;
    private ViewGroup container;
    private String requestID = UUID.randomUUID().toString();

    private boolean mIsLoading = false, mIsShowing = false;

    public BannerAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getECPM();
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
        return mAdvert != null && !isLoading() && !isShowing() && mAdvert.isValid();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void onADClicked() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onADClosed() {
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onADExposure() {
        // Exposures are reported only while the banner is attached. Each one retires the current
        // request ID, so the next ad received while showing gets a new one.
        if (isShowing()) {
            postAdvertEvent(AdEventType.AD_SHOW, container);
            requestID = UUID.randomUUID().toString();
        }
    }

    @Override
    public void onADLeftApplication() {
        postAdvertEvent(AdEventType.APP_ACTIVATION);
    }

    @Override
    public void onADReceive() {
        mIsLoading = false;
        // An ad received while a banner is already on screen is tagged with the current request ID
        // before the load event is posted.
        if (isShowing()) {
            setRequestID(requestID);
        }
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void showAd(ViewGroup container) {
        this.container = container;
        // A view can have only one parent, so the banner is detached from any earlier parent
        // first. This clears every child of that parent, not just the banner.
        if (mAdvert.getParent() != null) {
            ((ViewGroup) mAdvert.getParent()).removeAllViews();
        }
        container.removeAllViews();
        container.addView(mAdvert, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mIsShowing = true;
    }

    @Override
    public void onNoAD(AdError adError) {
        // Errors during a load are failures, errors while on screen are resource errors, and
        // errors in neither state are dropped.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, adError.getErrorCode(), adError.getErrorMsg());
        } else if (isShowing()) {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void loadAd(Activity activity, int widthInDp, int heightInDp) {
        mIsLoading = true;
        mAdvert = new UnifiedBannerView(activity, mPosID, this);
        mAdvert.loadAD();
    }

    @Override
    public void biddingSuccess(String requestID, float price) {

    }

    @Override
    public void biddingFailed(String requestID, float winningPrice) {
        if (mAdvert == null) return;
        // Reports the lost bid with the winning price and the fixed lossReason and adnId codes.
        // Nothing is sent if no banner was ever loaded.
        Map<String, Object> biddingResult = new HashMap<>();
        biddingResult.put("winPrice", winningPrice);
        biddingResult.put("lossReason", 1);
        biddingResult.put("adnId", 2);
        mAdvert.sendLossNotification(biddingResult);
    }
}
