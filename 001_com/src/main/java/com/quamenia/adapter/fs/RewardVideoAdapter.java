/*
 * Adapts the Fission reward video to the app's reward video contract, using the same two-step load
 * as the other Fission adapters. onLoad keeps the first ad, and onMaterialCached ends loading,
 * attaches this object as the interaction listener and posts AD_LOADED. Unlike the other adapters
 * it tracks no showing state, so isValid depends only on a held ad and an idle load. During
 * playback the listener forwards show, click, completion, reward, error and close as AdEventType
 * events.
 */
package com.quamenia.adapter.fs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quamenia.advert.AdEventType;
import com.zm.fissionsdk.api.FissionConfig;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;
import com.zm.fissionsdk.api.interfaces.IFissionRewardVideo;

import java.util.List;
import java.util.UUID;

public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements IFissionLoadManager.RewardVideoLoadListener, IFissionRewardVideo.RewardVideoInteractionListener
{

    private IFissionRewardVideo mAdvert;
    private boolean mIsLoading = false;

    public RewardVideoAdapter(String posID)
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
        // With no showing flag, an ad stays valid while it is on screen and after it closes, as
        // long as no new load is running.
        return mAdvert != null && !isLoading();
    }

    @Override
    public float getEffectiveCPM()
    {
        // mAdvert is null until onLoad runs, so this needs a stored ad.
        return mAdvert.getECpm();
    }

    @Override
    public void loadAd(Context context)
    {
        // Takes a plain Context rather than an Activity; the Activity is supplied later to showAd.
        mIsLoading = true;
        // One ad is requested per load and read as element 0 in onLoad; each request id is a fresh
        // UUID.
        FissionSlot.Builder builder = new FissionSlot.Builder()
                .setContext(context)
                .setRequestId(UUID.randomUUID().toString())
                .setSlotType(2)
                .setSlotId(mPosID)
                .setCount(1);
        FissionSdk.getLoadManager().loadRewardVideo(builder.build(), this);
    }

    @Override
    public void showAd(Activity activity)
    {
        mAdvert.showReward(activity);
    }

    @Override
    public boolean isLoading()
    {
        return mIsLoading;
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, Bundle extra)
    {
        // The reward is posted only when the SDK verifies it; a failed verification produces no
        // event.
        if (rewardVerify)
            postAdvertEvent(AdEventType.AD_REWARD);
    }

    @Override
    public void onVideoComplete()
    {
        postAdvertEvent(AdEventType.PLAY_FINISH);
    }

    @Override
    public void onVideoError()
    {
        // Playback errors carry no code, unlike onShowFailed, which forwards both code and
        // message.
        postAdvertEvent(AdEventType.AD_FAILED);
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
    }

    @Override
    public void onShowFailed(int errorCode, String errorMsg)
    {
        postAdvertEvent(AdEventType.AD_FAILED, errorCode, errorMsg);
    }

    @Override
    public void onLoad(List<IFissionRewardVideo> list)
    {
        // Stores the ad only; isLoading stays true until onMaterialCached or a failure callback.
        mAdvert = list.get(0);
    }

    @Override
    public void onMaterialCacheFailed(int code, String message)
    {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, code, message);
    }

    @Override
    public void onError(int errorCode, String errorMsg)
    {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, errorCode, errorMsg);
    }

    @Override
    public void onMaterialCached()
    {
        mIsLoading = false;
        // The listener is registered before AD_LOADED is posted, so it is in place before any
        // caller can act on that event.
        mAdvert.setRewardInteractionListener(this);
        postAdvertEvent(AdEventType.AD_LOADED);
    }
}
