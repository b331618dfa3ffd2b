/*
 * Adapts the app's own InterstitialAdLoader2 to the interstitial adapter base class. It follows
 * the same flow as the banner adapter: loadAd creates a loader with this adapter as listener, the
 * onLoad and onError callbacks update mIsLoading and post events, and showAd renders with
 * InterstitialAdRenderer and queues the material's "show" tracking URLs on AdManager2's request
 * queue. Unlike the banner, closing the ad clears mIsShowing. The same loaded instance therefore
 * reports valid again after it is dismissed.
 */
package com.quamenia.adapter.zx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quamenia.ad.AdManager2;
import com.quamenia.ad.AdMaterial2;
import com.quamenia.ad.AdPlatform;
import com.quamenia.ad.InterstitialAdLoader2;
import com.quamenia.ad.InterstitialAdRenderer;
import com.quamenia.ad.RawUrlRequest;
import com.quamenia.advert.AdEventType;
import com.quamenia.listener.OnInterstitialAdListener;
import com.quamenia.listener.error.ErrorMessage;

import java.util.List;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements OnInterstitialAdListener {

    private InterstitialAdLoader2 mAdvert;
    private boolean mIsLoading = false, mIsShowing = false;

    public InterstitialAdapter(String posID) {
        super(posID);
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && !isLoading() && !isShowing();
    }

    /**
     * The sdkId argument is ignored; only the click itself is reported.
     */
    @Override
    public void onClick(AdPlatform platform, int sdkId) {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onClose(AdPlatform platform) {
        postAdvertEvent(AdEventType.AD_CLOSE);
        // Resetting here is what makes isValid true again after a close, while mAdvert still holds
        // the earlier loader.
        mIsShowing = false;
    }

    @Override
    public void onShow(AdPlatform platform, int sdkId) {
        // No container exists for an interstitial, so AD_SHOW carries no view.
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public float getEffectiveCPM() {
        // Yields 0 until a load completes, and again after a failed load sets mAdvert to null.
        if (mAdvert != null && !mIsLoading){
            return mAdvert.price;
        } else{
            return 0.0f;
        }
    }

    @Override
    public void showAd(Activity activity) {
        // This local copy of the field is dereferenced unguarded, so showAd needs a successful
        // load first. The activity argument is unused, and rendering uses the activity captured at
        // load time.
        InterstitialAdLoader2 mAdvert = this.mAdvert;
        OnInterstitialAdListener listener = mAdvert.listener;
        if (listener != null) {
            // The loader was built with this adapter as listener, so this call reaches onShow
            // above and posts AD_SHOW.
            listener.onShow(AdPlatform.QUAMENIA, 100);
        }
        // The same constant 100 is passed to the loader in loadAd and to onShow above.
        new InterstitialAdRenderer(mAdvert.activity, 100, mAdvert.listener, mAdvert.advert);
        // report the "show" tracking urls of the material
        AdMaterial2 material = mAdvert.advert;
        if (material != null) {
            List<AdMaterial2.Section> trackEvents = material.sections;
            if (trackEvents != null) {
                for (AdMaterial2.Section trackEvent : trackEvents) {
                    // Each URL under a section named "show" is queued as its own request, so a
                    // section with three URLs adds three.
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
        // Set only after rendering and tracking have been queued; onClose is the only place that
        // clears it.
        mIsShowing = true;
    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {

    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {

    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        mAdvert = new InterstitialAdLoader2(activity, 100, mPosID, this);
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
        // A failure during loading discards the loader and reports AD_FAILED, and a later error is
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
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }
}
