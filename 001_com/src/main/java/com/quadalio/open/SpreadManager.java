package com.quadalio.open;

import android.content.Context;
import android.view.ViewGroup;

import com.quadalio.open.interfaces.AdViewSpreadListener;

/**
 * Splash ads. The overload without AdSize leaves the size to the implementation.
 * setSpreadNotifyType takes AdManager.NOTIFY_COUNTER_NUM or NOTIFY_COUNTER_TEXT. Whether a cache
 * page is used is set globally through InitSDKManager.spreadCacheEnable.
 */
public interface SpreadManager {
    /**
     * 加载广告
     *@param context
     * @param appId    应用 ID
     * @param posId    广告 ID
     * @param adSize   广告尺寸
     */
    void loadSpreadAd(Context context, String appId, String posId, AdSize adSize);

    /**
     * 加载广告
     *@param context
     * @param appId    应用 ID
     * @param posId    广告 ID
     */
    void loadSpreadAd(Context context, String appId, String posId);

    /**
     * 展示广告
     *
     * @param viewGroup
     */
    void showAd(ViewGroup viewGroup);

    /**
     *
     * @param resId
     */
    void setBackgroundColor(int resId);

    /**
     * setSpreadNotifyType
     *
     * @param type AdManager#NOTIFY_COUNTER_NUM
     * @param type AdManager#NOTIFY_COUNTER_TEXT
     */
    void setSpreadNotifyType(int type);

    /**
     * setSpreadListener
     *
     * @param instlListener AdViewSpreadListener接口
     */
    void setSpreadListener(AdViewSpreadListener instlListener);

    /**
     * onPause
     */
    void onPause();

    /**
     * onResume
     */
    void onResume();

    /**
     * destroy
     */
    void destroy();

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
