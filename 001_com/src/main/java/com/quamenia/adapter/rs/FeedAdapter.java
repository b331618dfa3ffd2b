/*
 * Wraps an SDK feed ad for the app's feed adapter type. loadAd stores the context and starts a
 * load with a fixed 600x400 slot, and onAdLoadSuccess records the eCPM. onAdRenderSuccess wraps
 * the rendered view in a single FeedAdData, which getAdList returns, and then posts AD_LOADED.
 * Failures from load, render or show become AD_FAILED: the integer code is parsed from the SDK's
 * error code string, or is -1 with a fixed message when the error object is null. A close posts
 * AD_CLOSE and destroys the ad, the list and the context.
 */
package com.quamenia.adapter.rs;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quamenia.advert.AdEventType;
import com.yd.saas.rs.base.adapter.VlionBidderSource;
import com.yd.saas.rs.core.config.VlionAdError;
import com.yd.saas.rs.core.config.VlionSlotConfig;
import com.yd.saas.rs.core.feed.VlionFeedAd;
import com.yd.saas.rs.core.feed.VlionFeedListener;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends com.quamenia.adapter.FeedAdapter implements VlionFeedListener {

    private VlionFeedAd mFeedAd;
    /**
     * Null until the first render success; it holds at most one entry and is cleared again by
     * destroy.
     */
    private List<com.quamenia.advert.FeedAdData> mAdDataList;
    /**
     * Set by loadAd and needed at render time to build the FeedAdData wrapper.
     */
    private Context mContext;
    private boolean mIsLoading = false;
    private float mEcpm = 0.0F;

    public FeedAdapter(String posID) {
        super(posID);
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        InitHelper.init(context, appID, appKey);
    }

    @Override
    public boolean isValid() {
        // Has no showing check: validity depends only on the load flag and the SDK's own check.
        return mFeedAd != null && !isLoading() && mFeedAd.isAdValid();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public List<com.quamenia.advert.FeedAdData> getAdList() {
        // Null before any render or after destroy, and empty when the rendered view was null.
        return mAdDataList;
    }

    @Override
    public float getEffectiveCPM() {
        return mEcpm;
    }

    /**
     * Releases the SDK ad and drops the list and the context; FeedAdData wrappers handed out
     * earlier are not destroyed here.
     */
    public void destroy() {
        if (mFeedAd != null) {
            mFeedAd.destroy();
            mFeedAd = null;
        }
        if (mAdDataList != null) {
            mAdDataList = null;
        }
        mContext = null;
    }

    @Override
    public void loadAd(Context context) {
        // Kept for onAdRenderSuccess, which needs it to wrap the rendered view.
        mContext = context;
        mIsLoading = true;
        // Image scale 3 and a 600x400 size are fixed for every feed slot, whereas the banner is
        // sized by its caller.
        VlionSlotConfig slotConfig = new VlionSlotConfig.Builder()
                .setImageScale(3)
                .setSlotID(mPosID)
                .setSize(600.0F, 400.0F)
                .setTolerateTime(5.0F).build();
        // The context is cast to Activity, so loadAd expects an Activity; any other Context type
        // throws ClassCastException.
        mFeedAd = new VlionFeedAd((Activity) context, slotConfig);
        mFeedAd.setVlionFeedListener(this);
        mFeedAd.loadAd();
    }

    @Override
    public void onAdLoadSuccess(double ecpm) {
        mIsLoading = false;
        mEcpm = (float) ecpm;
        if (mFeedAd != null) {
            // Reports a win price of 0.0 as soon as the ad loads.
            mFeedAd.notifyWinPrice(0.0, VlionBidderSource.OtherReason);
        }
    }

    @Override
    public void onAdLoadFailure(VlionAdError vlionAdError) {
        mIsLoading = false;
        // For example, a code string of "12" is posted as 12; a null error is posted as -1 with
        // "unknown error".
        int code = vlionAdError != null ? Integer.parseInt(vlionAdError.getCode()) : -1;
        String msg = vlionAdError != null ? vlionAdError.getFullErrorInfo() : "unknown error";
        postAdvertEvent(AdEventType.AD_FAILED, code, msg);
    }

    @Override
    public void onAdRenderSuccess(View feedView) {
        // A new list replaces any earlier one on each render, so it reflects only the latest
        // rendered view.
        mAdDataList = new ArrayList<>();
        if (mContext != null && feedView != null) {
            com.quamenia.adapter.rs.FeedAdData feedAdData = new com.quamenia.adapter.rs.FeedAdData(mContext, feedView);
            mAdDataList.add(feedAdData);
        }
        // Posted even when no wrapper was added, in which case getAdList returns an empty list.
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onAdRenderFailure(VlionAdError vlionAdError) {
        int code = vlionAdError != null ? Integer.parseInt(vlionAdError.getCode()) : -1;
        String msg = vlionAdError != null ? vlionAdError.getFullErrorInfo() : "unknown error";
        postAdvertEvent(AdEventType.AD_FAILED, code, msg);
    }

    @Override
    public void onAdExposure() {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onAdShowFailure(VlionAdError vlionAdError) {
        int code = vlionAdError != null ? Integer.parseInt(vlionAdError.getCode()) : -1;
        String msg = vlionAdError != null ? vlionAdError.getFullErrorInfo() : "unknown error";
        postAdvertEvent(AdEventType.AD_FAILED, code, msg);
    }

    @Override
    public void onAdClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdClose() {
        postAdvertEvent(AdEventType.AD_CLOSE);
        // After destroy, getAdList returns null and isValid returns false.
        destroy();
    }
}
