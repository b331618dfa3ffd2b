/*
 * Adapts the Fission interstitial to the app's interstitial contract. Loading is split across two
 * callbacks: onLoad stores the first returned ad, and onMaterialCached ends loading, registers
 * this object as the interaction listener and posts AD_LOADED. The error and cache-failure
 * callbacks end loading with AD_FAILED instead. showAd opens the ad over the given activity, and
 * the interaction callbacks map show, click, show failure and close to events, clearing mIsShowing
 * again on close or show failure.
 */
package com.quamenia.adapter.fs;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quamenia.advert.AdEventType;
import com.zm.fissionsdk.api.FissionConfig;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionInterstitial;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;

import java.util.List;
import java.util.UUID;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements IFissionLoadManager.InterstitialLoadListener, IFissionInterstitial.InterstitialInteractionListener
{
    private IFissionInterstitial mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public InterstitialAdapter(String posID)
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
        // Between onLoad and onMaterialCached, mAdvert is already set but mIsLoading is still
        // true, so the ad is offered only once its material is cached.
        return mAdvert != null && !isLoading() && !isShowing();
    }

    @Override
    public float getEffectiveCPM()
    {
        return mAdvert.getECpm();
    }

    @Override
    public void loadAd(Activity activity)
    {
        mIsLoading = true;
        // One ad is requested per load and onLoad reads index 0 of the result; the request id is a
        // fresh UUID.
        FissionSlot.Builder builder = new FissionSlot.Builder()
                .setContext(activity)
                .setRequestId(UUID.randomUUID().toString())
                .setSlotType(3)
                .setSlotId(mPosID)
                .setCount(1);
        FissionSdk.getLoadManager().loadInterstitial(builder.build(), this);
    }

    @Override
    public void showAd(Activity activity)
    {
        // The flag is set before showInterstitial is called.
        mIsShowing = true;
        mAdvert.showInterstitial(activity);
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
    public void onLoad(List<IFissionInterstitial> adsList)
    {
        // Only stores the ad; loading stays in progress until one of the material cache callbacks
        // arrives.
        mAdvert = adsList.get(0);
    }

    @Override
    public void onMaterialCached()
    {
        mIsLoading = false;
        // The interaction listener is attached before AD_LOADED is posted, so it is in place
        // before a caller can react by showing the ad.
        mAdvert.setInterstitialInteractionListener(this);
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onShowFailed(int errorCode, String errorMsg)
    {
        // A show failure clears mIsShowing that showAd set.
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_FAILED, errorCode, errorMsg);
    }

    @Override
    public void onError(int errorCode, String errorMsg)
    {
        mIsLoading = false;
        // Unlike the other failures, this one posts AD_FAILED without the error code and message.
        postAdvertEvent(AdEventType.AD_FAILED);
    }

    @Override
    public void onMaterialCacheFailed(int code, String message)
    {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, code, message);
    }


    @Override
    public void onShow()
    {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onClick(View view)
    {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onClose()
    {
        postAdvertEvent(AdEventType.AD_CLOSE);
        // Because mAdvert is kept, clearing the flag makes isValid true again after close.
        mIsShowing = false;
    }
}
