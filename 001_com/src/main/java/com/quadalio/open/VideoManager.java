package com.quadalio.open;

import android.content.Context;

import com.quadalio.open.interfaces.AdViewVideoListener;

/**
 * Rewarded-style video ads. Per the doc on isReady, it should return true before playVideo is
 * called. playVideo takes a Context, although the parameter is named activity. The price methods
 * work as in the other managers.
 */
public interface VideoManager {
    /**
     * 加载广告
     * @param context
     * @param appId    应用 ID
     * @param posId    广告 ID
     */
    void loadVideoAd(final Context context, String appId, final String posId);

    /**
     * 设置视频播放方向
     *
     * @param orien 播放方向
     */
    void setVideoOrientation(int orien);

    /**
     * 自定义播放完毕后是否自动关闭
     *
     * @param flag 自定义播放完毕后是否自动关闭
     */
    void autoCloseEnable(boolean flag);

    /**
     * 播放视频背景颜色
     *
     * @param bc 设置的背景颜色
     */
    void setVideoBackgroungColor(String bc);

    /**
     * 设置播放监听接口
     *
     * @param listener AdViewVideoListener
     */
    void setVideoListener(AdViewVideoListener listener);


    /**
     * 开始播放
     * @param activity
     */
    void playVideo(Context activity);

    /**
     * 去缓存，返回true可以播放
     *
     * @return 是否缓存好
     */
    boolean isReady();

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
