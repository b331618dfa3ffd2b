/*
 * Loads one native express banner through the Fission SDK and places its view, centered, inside a
 * caller's container. loadAd sends a slot request with this object as the load listener. onLoad
 * keeps the first ad, posts AD_LOADED and attaches an interaction listener that turns show, show
 * failure, click and close into AdEventType events. mIsLoading and mIsShowing are the state
 * isValid reads: an ad is offered only when it exists, no load is running and it is not on screen.
 * The container saved by showAd is shared with the listener, which reports it with AD_SHOW and
 * empties it on close.
 */
package com.quamenia.adapter.fs;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quamenia.advert.AdEventType;
import com.zm.fissionsdk.api.FissionConfig;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

import java.util.List;
import java.util.UUID;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements IFissionLoadManager.NativeLoadListener
{
    private IFissionNative mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private ViewGroup container;

    public BannerAdapter(String posID)
    {
        super(posID);
    }

    @Override
    public void init(Context context, String appID, String appKey)
    {
        // appKey is passed as the token and appID as the app id; both init callbacks are empty, so
        // the outcome of init does not reach the adapter's events.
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
        return mAdvert != null && !isLoading() && !isShowing();
    }

    @Override
    public float getEffectiveCPM()
    {
        // Reads the ad's eCPM; this works only after onLoad has stored an ad, since mAdvert is
        // null before that.
        return mAdvert.getECpm();
    }

    @Override
    public void loadAd(Activity activity, int width, int height)
    {
        mIsLoading = true;
        // One ad is requested per call, which matches onLoad using element 0 of the returned list;
        // each request gets a fresh UUID as its id.
        FissionSlot.Builder builder = new FissionSlot.Builder()
                .setContext(activity)
                .setRequestId(UUID.randomUUID().toString())
                .setSlotType(1)
                .setSlotId(mPosID)
                .setExpressType(2)
                .setCount(1);
        FissionSdk.getLoadManager().loadNative(builder.build(), this);
    }

    @Override
    public void showAd(ViewGroup container)
    {
        this.container = container;
        // Without a loaded ad nothing is added and mIsShowing stays false.
        if (mAdvert != null)
        {
            // The express view wraps its content and is centered, so it keeps its own size inside
            // a larger container.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            container.addView(mAdvert.getExpressView(container.getContext()), params);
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
    public void onLoad(List<IFissionNative> list)
    {
        // Loading ends on any result, including an empty list.
        mIsLoading = false;
        if (list != null && !list.isEmpty())
        {
            mAdvert = list.get(0);
            postAdvertEvent(AdEventType.AD_LOADED);
            mAdvert.setNativeExpressListener(new IFissionNative.NativeExpressInteractionListener()
            {
                @Override
                public void onShow()
                {
                    postAdvertEvent(AdEventType.AD_SHOW, container);
                }

                @Override
                public void onShowFailed(int errorCode, String errorMsg)
                {
                    postAdvertEvent(AdEventType.AD_FAILED, errorCode, errorMsg);
                }

                @Override
                public void onClick(View view)
                {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onCreativeClick(View view)
                {

                }

                @Override
                public void onClose()
                {
                    // After close the ad is still held and both flags are false, so isValid
                    // returns true again and the same ad can be shown once more.
                    postAdvertEvent(AdEventType.AD_CLOSE);
                    // Close clears every child of the container, not just the banner.
                    container.removeAllViews();
                    mIsShowing = false;
                }
            });
        } else
        {
            // A null or empty list is reported as AD_FAILED with no code or message.
            postAdvertEvent(AdEventType.AD_FAILED);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg)
    {
        // mAdvert is left as it was, so an ad from an earlier load can still be valid after this
        // error.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, errorCode, errorMsg);
    }
}
