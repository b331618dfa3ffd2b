/*
 * Adapts the app's own SplashAd2 to the splash adapter base class. loadAd creates a SplashAd2 with
 * this adapter as listener. Its callbacks clear mIsLoading and post load, error, click, close and
 * show events. showAd clears the container, hands the material to SplashAdController for display,
 * and queues the "show" tracking URLs on AdManager2's request queue. init and the bidding hooks
 * are empty, and the price comes from the loaded ad's ecpm field.
 */
package com.quamenia.adapter.zx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.quamenia.ad.AdManager2;
import com.quamenia.ad.AdMaterial2;
import com.quamenia.ad.AdPlatform;
import com.quamenia.ad.RawUrlRequest;
import com.quamenia.ad.SplashAd2;
import com.quamenia.ad.SplashAdController;
import com.quamenia.advert.AdEventType;
import com.quamenia.listener.OnSplashAdListener;
import com.quamenia.listener.error.ErrorMessage;

import java.util.List;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements OnSplashAdListener {

    private ViewGroup container;
    private SplashAd2 mAdvert;
    private boolean mIsLoading = false, mIsShowing = false;

    public SplashAdapter(String posID) {
        super(posID);
    }

    @Override
    public boolean isValid() {
        // Valid only between a finished load and the first show; there is no further expiry check
        // here.
        return mAdvert != null && !isLoading() && !isShowing();
    }

    @Override
    public void onClick(AdPlatform platform) {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onClose(AdPlatform platform) {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onShow(AdPlatform platform) {
        // Relies on container having been set by showAd before the controller reports the show.
        postAdvertEvent(AdEventType.AD_SHOW, container);
    }

    @Override
    public float getEffectiveCPM() {
        // Reports 0 before a load finishes or after a load failure has nulled mAdvert.
        if (mAdvert != null && !mIsLoading){
            return mAdvert.ecpm;
        } else{
            return 0.0f;
        }
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        mAdvert = new SplashAd2(activity, mPosID, this);
        mAdvert.loadAd();
    }

    @Override
    public void init(Context context, String appID, String appKey) {

    }

    @Override
    public void onLoad(AdPlatform platform) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onError(AdPlatform platform, ErrorMessage message) {
        // Only a failure during the pending load discards the ad; later errors keep it and are
        // reported as AD_RESOURCE_ERROR.
        if (mIsLoading){
            mAdvert = null;
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED);
        } else{
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        this.container = container;
        // Cleared so the splash is the only content in the container.
        container.removeAllViews();
        SplashAd2 mAdvert = this.mAdvert;
        // Unlike the banner and interstitial adapters, showAd does not call onShow itself. AD_SHOW
        // depends on the controller invoking the listener.
        new SplashAdController(mAdvert.activity, this.container, mAdvert.listener, mAdvert.advert);
        // report the "show" tracking urls of the material
        AdMaterial2 material = mAdvert.advert;
        if (material != null) {
            List<AdMaterial2.Section> trackEvents = material.sections;
            if (trackEvents != null) {
                for (AdMaterial2.Section trackEvent : trackEvents) {
                    // Sections named "show" that list URLs each turn every URL into one raw
                    // request on the shared queue.
                    if (TextUtils.equals(trackEvent.name, "show") && !trackEvent.items.isEmpty()) {
                        for (String url : trackEvent.items) {
                            AdManager2 manager = AdManager2.getInstance();
                            RawUrlRequest request = new RawUrlRequest(url, null, null);
                            manager.requestQueue.add(request);
                        }
                    }
                }
            }
        }
        // No method in this class clears this flag, including onClose, so the instance stays
        // invalid after one show.
        mIsShowing = true;
    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {

    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {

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
