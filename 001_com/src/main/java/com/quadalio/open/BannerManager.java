package com.quadalio.open;

import android.content.Context;
import android.view.View;

import com.quadalio.open.interfaces.AdViewBannerListener;

/**
 * 该接口已弃用<br>
 *
 * BannerManager
 *
 * @see  {@link com.quadalio.open.InstlManager}
 */
@Deprecated
public interface BannerManager {

    /**
     * 该方法已弃用
     */
    void loadBannerAd(Context context, String appId, String posId, int sdkAdSpacesId);

    /**
     * 该方法已弃用
     */
    View getBannerLayout();

    /**
     * 该方法已弃用
     */
    void setBannerStopRequest();

    /**
     * 该方法已弃用
     *
     */
    void setShowCloseBtn(boolean b);

    /**
     * 该方法已弃用
     */
    void setRefreshTime(int second);

    /**
     * 该方法已弃用
     */
    void setBannerListener(AdViewBannerListener bannerListener);

    /**
     * 获取广告售价
     */
    long getPrice();

    /**
     * 广告曝光扣费
     *
     * @param winPrice 广告价格
     */
    void notifyWinPrice(long winPrice);

    /**
     * 广告竞价失败通知接口
     *
     * @param adLossInfo 传入竞败原因
     */
    void notifyLossReason(AdLossInfo adLossInfo);

}
