package com.em.ads.core.nati;

import android.view.View;
import android.view.ViewGroup;

import com.em.ads.itf.BaseAdapterEvent;
import com.em.ads.model.bean.SdkSupplier;

/**
 * Settings and callbacks for native express ads. Adapters report render success, render failure
 * and close, each with the supplier that produced the ad.
 */
public interface NativeExpressSetting extends BaseAdapterEvent {

    /**
     *返回宽度
     * @return
     */
    int getExpressViewWidth();

    /**
     *返回高度
     * @return
     */
    int getExpressViewHeight();

    /**
     *Ylh 渲染 呈递容器
     * @return
     */
    ViewGroup getAdContainer();

    /**
     *Ylh 渲染 呈递视图
     * @param adView
     */
    void setNativeExpressADView(View adView);


    /**
     * Whether video creatives play muted.
     */
    boolean isVideoMute();

    /**
     * 优量汇 视频时长限制
     * @return
     */
    int getYlhMaxVideoDuration();

    /**
     * 渲染失败
     * @param sdkSupplier
     */
    void adapterRenderFailed(SdkSupplier sdkSupplier);

    /**
     * 关闭
     * @param sdkSupplier
     */
    void adapterDidClosed(SdkSupplier sdkSupplier);

    /**
     * 渲染成功
     * @param sdkSupplier
     */
    void adapterRenderSuccess(SdkSupplier sdkSupplier);
}
