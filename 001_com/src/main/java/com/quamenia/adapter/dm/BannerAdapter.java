/*
 * Adapts a template banner ad from the ad SDK to the app's banner adapter contract. loadAd sends a
 * request with a fresh random request ID and this object as listener. onSuccess stores the
 * returned template ad, attaches show, click and render listeners, and starts rendering; only
 * onRenderSuccess clears mIsLoading and posts AD_LOADED. showAd then moves the template view into
 * a caller's container, and a dislike item click empties that container and posts AD_CLOSE.
 * isValid accepts the ad only when neither mIsLoading nor mIsShowing is set and the SDK reports
 * the ad ready.
 */
package com.quamenia.adapter.dm;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.common.config.DMConfig;
import com.domob.sdk.common.config.PermissionConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.domob.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.quamenia.advert.AdEventType;

import java.util.UUID;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements DMLoadTemplateAdListener {
    /**
     * Replaced on each onSuccess, and cleared by a render failure that arrives after loading has
     * ended.
     */
    private DMTemplateAd mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private ViewGroup container;

    public BannerAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        // Returns the SDK's bid price for the held ad, so an ad must be loaded first.
        return mAdvert.getBidPrice();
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
        // isCanGetOAID returns false, and getOAID supplies the ID from DeviceIdentifier for the
        // given context.
        DMAdSdk.getInstance().init(context, new DMConfig().setPermission(new PermissionConfig() {
            @Override
            public boolean isCanGetOAID() {
                return false;
            }

            @Override
            public String getOAID() {
                return DeviceIdentifier.getOAID(context);
            }
        }));
    }

    /**
     * 广告是否有效
     *
     * @return 广告是否有效，由发起广告的sdk进行校验
     */
    @Override
    public boolean isValid() {
        return mAdvert != null && !(isLoading()) && !(isShowing()) && mAdvert.isReady();
    }

    /**
     * 竞价失败
     *
     * @param adpCode 代码
     * @param price   出价
     */
    @Override
    public void biddingFailed(String adpCode, float price) {
        //Nothing
    }

    /**
     * 竞价成功
     *
     * @param adpCode 代码
     * @param price   出价
     */
    @Override
    public void biddingSuccess(String adpCode, float price) {
        //Nothing
    }

    @Override
    public void showAd(ViewGroup container) {
        // An Android View can have only one parent. If the template view is still attached
        // elsewhere, every child of that old parent is removed before the view is added to the new
        // container.
        if (mAdvert.getTemplateView().getParent() != null) {
            ((ViewGroup) mAdvert.getTemplateView().getParent()).removeAllViews();
        }
        this.container = container;
        container.removeAllViews();
        this.container.addView(mAdvert.getTemplateView());
        // Set after the view is added and cleared only in onSuccess, so the shown ad is not valid
        // again until a new ad arrives.
        mIsShowing = true;
    }

    @Override
    public void loadAd(Activity activity, int width, int height) {
        mIsLoading = true;
        // Each request gets a new random UUID as its request ID, together with this adapter's
        // position ID.
        DMAdConfig dmAdConfig = new DMAdConfig()
                .setRequestId(UUID.randomUUID().toString())
                .setCodeId(mPosID);
        DMAdSdk.getInstance().loadBannerAdTemplate(activity, dmAdConfig, this);
    }

    /**
     * 正在加载广告
     *
     * @return 返回正在加载广告内容
     */
    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * 请求广告失败
     *
     * @param code 错误代码
     * @param msg  错误提示
     */
    @Override
    public void onFailed(int code, String msg) {
        // While loading, this is a load failure and carries its code and message. Otherwise it is
        // posted as a resource error without them.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, code, msg);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    /**
     * 请求成功，可显示广告页面
     *
     * @param dmTemplateAd DMTemplateAd
     */
    @Override
    public void onSuccess(DMTemplateAd dmTemplateAd) {
        // mIsLoading is left set here and is cleared later by onRenderSuccess or by a render
        // failure.
        mIsShowing = false;
        this.mAdvert = dmTemplateAd;
        dmTemplateAd.setTemplateAdListener(new DMTemplateAd.AdListener() {
            @Override
            public void onAdShow() {
                postAdvertEvent(AdEventType.AD_SHOW, container);
            }

            @Override
            public void onAdClick() {
                postAdvertEvent(AdEventType.AD_CLICK);
            }

            @Override
            public void onRenderFail(int code, String msg) {
                // A render failure while loading is a load failure. After loading, it drops the ad
                // so that isValid turns false, then posts a resource error.
                if (mIsLoading) {
                    mIsLoading = false;
                    postAdvertEvent(AdEventType.AD_FAILED, code, msg);
                } else {
                    mAdvert = null;
                    postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
                }
            }

            @Override
            public void onRenderSuccess() {
                mIsLoading = false;
                postAdvertEvent(AdEventType.AD_LOADED);
            }
        });
        // Rendering starts only after the listener is set, so the render result reaches it.
        mAdvert.startRender();
        mAdvert.setDislikeAdListener(new DMTemplateAd.DislikeAdListener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onItemClick(int i, String s) {
                // Any dislike item click, whatever its index or text, clears the container holding
                // the banner and reports a close.
                BannerAdapter.this.container.removeAllViews();
                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        });
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

}
