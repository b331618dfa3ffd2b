/*
 * Adapts a splash ad from the ad SDK to the app's splash adapter contract and reports bidding
 * results back to the SDK. loadAd marks the adapter as loading, builds a screen-sized slot with
 * bid notification on, and lets this object receive the result. onSplashLoadSuccess stores the ad
 * and posts AD_LOADED, after which showAd puts the ad into a caller's container. mIsLoading and
 * mIsShowing are shared across these steps: isValid and getEffectiveCPM reject a loading ad, and
 * the two failure callbacks use the flags to choose between a load failure, a resource error
 * followed by close, or silently dropping the ad.
 */
package com.quamenia.adapter.csj;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.quamenia.advert.AdEventType;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements TTAdNative.CSJSplashAdListener {
    /**
     * Null until a load succeeds. It is set back to null by any failure that arrives after loading
     * has ended.
     */
    private CSJSplashAd mAdvert;
    private boolean mIsLoading = false;
    /**
     * Set by showAd and cleared only by the next loadAd, so a shown ad is not valid again until a
     * new load starts.
     */
    private boolean mIsShowing = false;
    /**
     * Kept from showAd so that onSplashAdShow can hand the container to listeners with the AD_SHOW
     * event.
     */
    private ViewGroup container;

    public SplashAdapter(String posID) {
        super(posID);
    }

    /**
     * 竞价失败
     *
     * @param adpCode 代码
     * @param ecpm    出价
     */
    @Override
    public void biddingFailed(String adpCode, float ecpm) {
        // biddingFailed and biddingSuccess both act on the held ad, and the bid price is widened
        // to double for the SDK's loss and win reports.
        mAdvert.loss((double) ecpm, "竞价失败", adpCode);
    }

    /**
     * 竞价成功
     *
     * @param adpCode 代码
     * @param ecpm    出价
     */
    @Override
    public void biddingSuccess(String adpCode, float ecpm) {
        mAdvert.win((double) ecpm);
    }

    /**
     * 是否有效
     *
     * @return 广告是否有效
     */
    @Override
    public boolean isValid() {
        return mAdvert != null && !(isLoading()) && !(isShowing()) && mAdvert.getMediationManager().isReady();
    }

    /**
     * 获取当前广告的价格
     *
     * @return 广告的价格
     */
    @Override
    public float getEffectiveCPM() {
        Object price;
        // Returns 0 while there is no ad or a load is running. Otherwise it parses the "price"
        // extra, so "3.2" yields 3.2f and a missing key yields 0.
        return mAdvert != null && !mIsLoading ? ((price = mAdvert.getMediaExtraInfo().get("price")) != null ? Float.parseFloat(price.toString()) : 0) : 0;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param appID   应用ID
     * @param appKey  应用密钥
     */
    @Override
    public void init(Context context, String appID, String appKey) {
        TTAdConfig adConfig = new TTAdConfig.Builder().appId(appID).debug(true).build();
        TTAdSdk.init(context, adConfig);
        // The start callback is empty, so the start result raises no adapter event.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int i, String s) {
            }
        });
    }

    /**
     * 加载广告
     *
     * @param activity 广告内容显示的Activity
     */
    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        mIsShowing = false;
        Configuration configuration = activity.getResources().getConfiguration();
        // The ad native is created from the application context, while the screen size is read
        // from the activity's configuration.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
        // Both the image size and the express view size are the screen's width and height in dp.
        // Bid notification is turned on, matching the win and loss reports sent by the bidding
        // methods.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosID)
                .setMediationAdSlot(new MediationAdSlot.Builder().setBidNotify(true).build())
                .setImageAcceptedSize(configuration.screenWidthDp, configuration.screenHeightDp)
                .setExpressViewAcceptedSize(configuration.screenWidthDp, configuration.screenHeightDp)
                .build();
        adNative.loadSplashAd(adSlot, this, 5000);
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * 请求广告失败
     *
     * @param csjAdError 错误信息分装类
     */
    @Override
    public void onSplashLoadFail(CSJAdError csjAdError) {
        // A failure during loading is a load failure. A later failure discards the ad and, only if
        // the ad was on screen, posts a resource error followed by AD_CLOSE so that listeners see
        // the splash end.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, csjAdError.getCode(), csjAdError.getMsg());
        } else {
            mAdvert = null;
            if (mIsShowing) {
                postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, csjAdError.getCode(), csjAdError.getMsg());
                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        }
    }

    /**
     * 请求广告后，渲染失败回调
     *
     * @param csjSplashAd 开屏广告
     * @param csjAdError  错误信息分装类
     */
    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
        // Render failures get the same three-way handling as onSplashLoadFail.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, csjAdError.getCode(), csjAdError.getMsg());
        } else {
            mAdvert = null;
            if (mIsShowing) {
                postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, csjAdError.getCode(), csjAdError.getMsg());
                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        }
    }

    /**
     * 显示广告
     *
     * @param container 广告内容显示的位置
     */
    @Override
    public void showAd(ViewGroup container) {
        this.container = container;
        // The container is emptied before the splash view is shown into it.
        container.removeAllViews();
        mAdvert.showSplashView(this.container);
        // Set after showing, so isValid stays false for this ad until the next loadAd.
        mIsShowing = true;
    }

    /**
     * 广告请求成功，展示广告前会执行该回调
     *
     * @param csjSplashAd 开屏广告
     */
    @Override
    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
        mIsLoading = false;
        mAdvert = csjSplashAd;
        // The listener is attached before AD_LOADED is posted, so it is in place by the time a
        // caller can call showAd.
        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                postAdvertEvent(AdEventType.AD_SHOW, container);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                postAdvertEvent(AdEventType.AD_CLICK);
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                // closeType is not passed on, so every kind of close posts the same AD_CLOSE.
                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        });
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    /**
     * 开屏广告渲染成功
     *
     * @param csjSplashAd 开屏广告
     */
    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        //Nothing
    }
}
