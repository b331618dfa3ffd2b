package com.quadalio.open;

import android.app.Activity;
import android.content.Context;

import com.quadalio.open.interfaces.AdViewInstlListener;

/**
 * Interstitial ads: load first, then call showInstl. The last three methods report the bid price
 * and outcome, and AdLossInfo carries AdLossReason and AdWinPlatform values.
 */
public interface InstlManager {
    /**
     * 加载广告
     *
     * @param context
     * @param appId    应用 ID
     * @param posId    广告 ID
     */
    void loadInstlAd(Context context, String appId, String posId, boolean isVideo);

    /**
     * 展示广告
     * @param activity
     */
    void showInstl(Activity activity);

    /**
     * 设置插屏广告监听
     */

    void setInstlListener(AdViewInstlListener instlListener);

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
