/*
 * Wraps the SDK full-screen video ad. loadAd creates a new FullScreenVideoAd with this class as
 * listener and starts loading, and each SDK callback is forwarded as one AdEventType through
 * postAdvertEvent. Price, loading and validity state are read from the SDK object rather than
 * local flags, so those getters need loadAd to have run first.
 */
package com.quamenia.adapter.zy;

import android.app.Activity;
import android.content.Context;

import com.octopus.ad.FullScreenVideoAd;
import com.octopus.ad.FullScreenVideoAdListener;
import com.octopus.ad.Octopus;
import com.quamenia.advert.AdEventType;

public class FullScreenAdapter extends com.quamenia.adapter.FullScreenAdapter implements FullScreenVideoAdListener {

    private FullScreenVideoAd mAdvert;

    /**
     * zy
     *
     * @param posID 广告id
     */
    public FullScreenAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getPrice();
    }

    @Override
    public boolean isLoading() {
        // Delegates to the SDK object, so there is no local flag to keep in step.
        return mAdvert.isLoading();
    }

    @Override
    public boolean isValid() {
        return mAdvert.isValid();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        Octopus.init(context, appID);
    }

    @Override
    public void loadAd(Activity activity) {
        mAdvert = new FullScreenVideoAd(activity, mPosID, this);
        mAdvert.openAdInNativeBrowser(true);
        mAdvert.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        // If no ad has been loaded or the SDK reports it not valid, nothing is shown and no event
        // is posted.
        if (mAdvert != null && mAdvert.isValid()){
            mAdvert.show(activity);
        }
    }

    /**
     * Caching posts nothing; AD_SHOW is posted when the ad is shown.
     */
    @Override
    public void onAdCacheLoaded(boolean isVideoCached) {
        //广告缓存回调, isVideoCached为true标识广告缓存完成，否则为缓存失败
    }

    @Override
    public void onAdShown() {
        this.postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onAdClicked() {
        this.postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdClosed() {
        this.postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onAdLoaded() {
        // AD_LOADED comes from the load callback, independent of the caching result.
        this.postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.postAdvertEvent(AdEventType.AD_FAILED, errorCode);
    }
}
