/*
 * Wraps an ad SDK's splash template ad in the app's splash adapter contract and turns its
 * callbacks into AdEventType events. init registers the SDK with a permission config. loadAd
 * requests a template sized to the screen, onLoadSuccess starts rendering, and onRenderSuccess or
 * a failure callback ends loading. The rendered ad is kept in mAdvert and shown by showAd into a
 * caller's container, and that container is also sent with AD_SHOW. mIsLoading and mIsShowing,
 * together with the ad's own readiness, decide whether isValid lets the ad be offered.
 */
package com.quamenia.adapter.dm;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.common.config.DMConfig;
import com.domob.sdk.common.config.PermissionConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.domob.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.quamenia.advert.AdEventType;

import java.util.UUID;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements DMSplashAdListener
{

    private DMTemplateAd mAdvert;
    private ViewGroup container;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public SplashAdapter(String posID)
    {
        super(posID);
    }

    @Override
    public void init(Context context, String appID, String appKey)
    {
        // The permission config answers false to isCanGetOAID and returns the device OAID from the
        // DeviceIdentifier library through getOAID.
        DMConfig dmConfig = new DMConfig().setPermission(new PermissionConfig()
        {
            @Override
            public boolean isCanGetOAID()
            {
                return false;
            }

            @Override
            public String getOAID()
            {
                return DeviceIdentifier.getOAID(context);
            }
        });
        DMAdSdk.getInstance().init(context, dmConfig);
    }

    @Override
    public boolean isValid()
    {
        // All four checks must pass; between loadAd and a render result mIsLoading is true, so an
        // ad held from before is not offered.
        return mAdvert != null && !isLoading() && !isShowing() && mAdvert.isReady();
    }

    @Override
    public float getEffectiveCPM()
    {
        // Reads the bid price of the rendered ad; mAdvert is null until onRenderSuccess and after
        // a post-load failure, so call this only when isValid is true.
        return mAdvert.getBidPrice();
    }

    @Override
    public void loadAd(Activity activity)
    {
        mIsLoading = true;
        // Template size comes from the current configuration in dp, e.g. a 360 by 780 dp screen
        // requests a 360x780 template; a new UUID gives each request a distinct id.
        Configuration metrics = activity.getResources().getConfiguration();
        DMAdConfig config = new DMAdConfig()
                .setTemplateViewSize(metrics.screenWidthDp, metrics.screenHeightDp)
                .setRequestId(UUID.randomUUID().toString())
                .setCodeId(mPosID);
        DMAdSdk.getInstance().loadSplashAdTemplate(activity, config, this);
    }

    @Override
    public void showAd(ViewGroup container)
    {
        this.container = container;
        // Earlier children are removed so the splash is the only content of the container.
        container.removeAllViews();
        mAdvert.showSplashAd(container);
        mIsShowing = true;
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
    public void onLoadSuccess(DMTemplateAd dmSplashAd)
    {
        // Load success alone does not end loading; rendering starts here and its outcome arrives
        // in onRenderSuccess or onRenderFail.
        dmSplashAd.startRender();
    }

    @Override
    public void onLoadFail(int i, String s)
    {
        // While a load is in progress, the failure ends it and reports AD_FAILED with the SDK's
        // code and message.
        if (mIsLoading)
        {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, i, s);
        } else
        {
            // A failure after loading drops the ad; if it is on screen, report it and close
            mAdvert = null;
            if (mIsShowing)
            {
                postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, i, s);
                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        }
    }

    @Override
    public void onRenderSuccess(DMTemplateAd dmSplashAd)
    {
        mIsLoading = false;
        // The ad is stored and its listener attached before AD_LOADED is posted, so mAdvert and
        // mIsLoading already reflect the rendered ad when the event goes out.
        mAdvert = dmSplashAd;
        mAdvert.setSplashAdListener(new DMTemplateAd.SplashAdListener()
        {
            @Override
            public void onAdShow()
            {
                // Reports the show together with the container saved by showAd.
                postAdvertEvent(AdEventType.AD_SHOW, container);
            }

            @Override
            public void onAdClick()
            {
                postAdvertEvent(AdEventType.AD_CLICK);
            }

            @Override
            public void onAdClose(int i)
            {
                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        });
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onRenderFail(int i, String s)
    {
        // Handled like onLoadFail: a render failure during loading reports AD_FAILED, while a
        // later one drops the ad and closes it if it is on screen.
        if (mIsLoading)
        {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, i, s);
        } else
        {
            mAdvert = null;
            if (mIsShowing)
            {
                postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, i, s);
                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        }
    }
}
