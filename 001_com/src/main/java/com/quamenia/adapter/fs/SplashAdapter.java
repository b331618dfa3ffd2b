/*
 * Adapts the Fission splash to the app's splash contract. loadAd requests one splash slot with
 * this object as the load listener, and the same object receives the interaction callbacks once
 * material is cached. showAd empties the given container and hands it to the SDK, keeping it so
 * that AD_SHOW can report it. Besides mAdvert, mIsLoading and mIsShowing, isValid also asks the ad
 * itself whether it is ready.
 */
package com.quamenia.adapter.fs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quamenia.advert.AdEventType;
import com.zm.fissionsdk.api.FissionConfig;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;
import com.zm.fissionsdk.api.interfaces.IFissionSplash;

import java.util.List;
import java.util.UUID;

/**
 * Fission splash. Loading has two steps: onLoad stores the ad, onMaterialCached ends loading and
 * reports AD_LOADED. mIsShowing is cleared when the splash is skipped or closed.
 */
public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements IFissionLoadManager.SplashLoadListener, IFissionSplash.SplashInteractionListener
{
    private IFissionSplash mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private ViewGroup container;

    public SplashAdapter(String posID)
    {
        super(posID);
    }

    @Override
    public void init(Context context, String appID, String appKey)
    {
        FissionSdk.init(context, new FissionConfig.Builder().setToken(appKey).setAppId(appID).build(), new FissionSdk.InitCallback()
        {
            @Override
            public void onFailed(int errorCode, String errorMsg)
            {
            }

            @Override
            public void onSuccess()
            {
            }
        });
    }

    @Override
    public boolean isValid()
    {
        // The null test comes first so isReady is never called on a missing ad; a held, idle ad
        // whose isReady returns false is still not offered.
        return mAdvert != null && mAdvert.isReady() && !isLoading() && !isShowing();
    }

    @Override
    public float getEffectiveCPM()
    {
        // Reads the ad's eCPM; mAdvert is set only by onLoad, so this needs a loaded ad.
        return mAdvert.getECpm();
    }

    @Override
    public void loadAd(Activity activity)
    {
        mIsLoading = true;
        // A single ad is requested and onLoad reads element 0; each request carries a fresh UUID
        // as its id.
        FissionSlot.Builder builder = new FissionSlot.Builder()
                .setContext(activity)
                .setRequestId(UUID.randomUUID().toString())
                .setSlotType(2)
                .setSlotId(mPosID)
                .setCount(1);
        FissionSdk.getLoadManager().loadSplash(builder.build(), this);
    }

    @Override
    public void showAd(ViewGroup container)
    {
        this.container = container;
        // Without an ad, the container is saved but left untouched and mIsShowing stays false.
        if (mAdvert != null)
        {
            // Existing children are removed so the splash is placed into an empty container.
            container.removeAllViews();
            mAdvert.showSplash(this.container);
            mIsShowing = true;
        }
    }

    @Override
    public boolean isLoading()
    {
        return mIsLoading;
    }

    @Override
    public boolean isShowing()
    {
        return mIsShowing;
    }

    @Override
    public void biddingFailed(String adpCode, float ecpm)
    {

    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm)
    {

    }

    @Override
    public void onLoad(List<IFissionSplash> list)
    {
        // Stores the ad only; loading ends in onMaterialCached or in one of the failure callbacks.
        mAdvert = list.get(0);
    }

    @Override
    public void onMaterialCacheFailed(int i, String s)
    {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, i, s);
    }

    @Override
    public void onMaterialCached()
    {
        mIsLoading = false;
        mAdvert.setSplashInteractionListener(this);
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onShowFailed(int errorCode, String errorMsg)
    {
        // Posted without the error code and message, unlike onError and onMaterialCacheFailed.
        postAdvertEvent(AdEventType.AD_FAILED);
    }

    @Override
    public void onError(int errorCode, String errorMsg)
    {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, errorCode, errorMsg);
    }

    @Override
    public void onShow()
    {
        postAdvertEvent(AdEventType.AD_SHOW, container);
    }

    /**
     * No event is posted when the splash is presented; AD_SHOW comes from onShow.
     */
    @Override
    public void onPresent()
    {
    }

    @Override
    public void onClick(View view)
    {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onSkip()
    {
        // The flag is cleared before AD_CLOSE is posted, so isShowing is already false when the
        // close event goes out; skip and close are reported the same way.
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onClose()
    {
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }
}
