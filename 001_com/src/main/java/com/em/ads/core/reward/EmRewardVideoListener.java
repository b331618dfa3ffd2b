/*
 * Listener for rewarded video ads that adds cache, completion, reward, skip and server
 * reward-information events to the base listener callbacks.
 */
package com.em.ads.core.reward;

import com.em.ads.itf.BaseADListener;

public interface EmRewardVideoListener extends BaseADListener {
    /**
     * 缓存成功
     */
    void onVideoCached();

    /**
     * 播放完成
     */
    void onVideoComplete();

    /**
     * 获取发放奖励的凭证
     */
    void onAdReward();

    /**
     * 跳过
     */
    void onVideoSkip();

    void onRewardServerInf(EmRewardServerCallBackInf callBackInf);

}
