/*
 * Adapts the app's own BannerAdLoader2 to the banner adapter base class. loadAd creates a loader
 * with this adapter as its listener. The onLoad and onError callbacks then update mIsLoading and
 * post the matching AdEventType. showAd renders the loaded material with BannerAdRenderer and
 * queues each URL of the material's "show" section as a raw request on AdManager2's shared queue.
 * init and both bidding hooks do nothing, so this adapter needs no SDK setup and ignores auction
 * results.
 */
package com.quamenia.adapter.zx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quamenia.ad.AdManager2;
import com.quamenia.ad.AdMaterial2;
import com.quamenia.ad.AdPlatform;
import com.quamenia.ad.BannerAdLoader2;
import com.quamenia.ad.BannerAdRenderer;
import com.quamenia.ad.RawUrlRequest;
import com.quamenia.advert.AdEventType;
import com.quamenia.listener.OnBannerAdListener;
import com.quamenia.listener.error.ErrorMessage;

import java.util.List;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements OnBannerAdListener{

    private ViewGroup container;
    private BannerAdLoader2 mAdvert;
    private boolean mIsLoading = false, mIsShowing = false;

    public BannerAdapter(String posID) {
        super(posID);
    }

    @Override
    public boolean isValid() {
        // Unlike SDK-backed adapters there is no extra validity check: a loaded, not yet shown
        // loader is enough.
        return mAdvert != null && !isLoading() && !isShowing();
    }

    @Override
    public void onViewCreated(AdPlatform platform, View view) {

    }

    @Override
    public void onClick(AdPlatform platform, View view) {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onClose(AdPlatform platform, View view) {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onShow(AdPlatform platform, View view) {
        // container is assigned at the start of showAd before onShow is triggered there, so this
        // event carries the container in use.
        postAdvertEvent(AdEventType.AD_SHOW, container);
    }

    @Override
    public float getEffectiveCPM() {
        // Returns 0 before any load, while a load is pending, or after a failed load has cleared
        // mAdvert, and the loader's price otherwise.
        if (mAdvert != null && !mIsLoading){
            return mAdvert.price;
        } else{
            return 0.0f;
        }
    }

    @Override
    public void loadAd(Activity activity, int width, int height) {
        // The width and height arguments are not used; the loader is built from the activity and
        // position ID alone.
        mIsLoading = true;
        mAdvert = new BannerAdLoader2(activity, mPosID, this);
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
        // A failure while loading drops the loader, so isValid turns false and the CPM reads 0. An
        // error after loading keeps the loader and is reported as AD_RESOURCE_ERROR.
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
        // Stored first so that the onShow call below posts AD_SHOW with this container.
        this.container = container;
        // Dereferenced without a null check, so showAd requires a load that succeeded and was not
        // followed by a load error.
        BannerAdLoader2 mAdvert = this.mAdvert;
        OnBannerAdListener listener = mAdvert.listener;
        // The loader was built with this adapter as listener in loadAd, which is how this call
        // reaches onShow above.
        if (listener != null) {
            listener.onShow(AdPlatform.QUAMENIA, container);
        }
        // The renderer is built only for its effect of drawing the material into the container,
        // and no reference to it is kept.
        new BannerAdRenderer(mAdvert.activity, container, mAdvert.listener, mAdvert.advert);
        // report the "show" tracking urls of the material
        AdMaterial2 material = mAdvert.advert;
        if (material != null) {
            List<AdMaterial2.Section> trackEvents = material.sections;
            if (trackEvents != null) {
                for (AdMaterial2.Section trackEvent : trackEvents) {
                    // Only sections named exactly "show" that hold URLs count, and each URL
                    // becomes one queued request. A "show" section with two URLs queues two
                    // requests.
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
        // Nothing in this class clears the flag, so once shown this instance stays invalid.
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
