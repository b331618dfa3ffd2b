package com.oblatix.adsdk.callback

import android.view.View

/**
 * 广告事件回调
 */
abstract class AdSdkCallBack {

    /**
     * 广告加载完成
     */
    open fun onAdLoaded() {}

    /**
     * 广告点击
     */
    open fun onAdClick() {}

    /**
     * 广告曝光
     */
    open fun onAdExposed() {}

    /**
     * 广告加载失败
     */
    open fun onAdFail(errorCode: Int, errorMsg: String) {}

    /**
     * 广告倒计时完成（开屏）
     */
    open fun onAdCountDownFinish() {}

    /**
     * 广告关闭
     * @return true 拦截广告的关闭事件
     */
    open fun onAdClose(view: View?): Boolean {
        // Returns false by default, so the close event is not intercepted; an override returns
        // true to intercept it and handle the close itself.
        return false
    }

    /**
     * 广告跳过
     */
    open fun onAdSkip() {}

    /**
     * 激励视频广告获取奖励
     */
    open fun onAdReward() {}

    /**
     * 广告条目选中
     */
    open fun onAdItemChecked(position:Int) {}

    /**
     * 开屏广告关闭
     * @param jumpToMain 开屏广告是否需要跳转到主界面
     */
    open fun onSplashAdClose(jumpToMain: Boolean = false) {}

    /**
     * 广告拉取完成，无广告数据
     */
    open fun onAdEmpty() {}

}
