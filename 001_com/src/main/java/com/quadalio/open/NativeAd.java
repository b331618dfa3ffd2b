package com.quadalio.open;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quadalio.open.interfaces.AdNativeInteractionListener;

import java.util.List;

/**
 * One loaded native ad. setNativeType takes an AdViewNativeType value. Template ads render through
 * renderExpressNativeAd; others use renderNativeAd with the views that should take clicks, or
 * renderVideoAd for a video view. reportVideoStatus takes the AdManager VIDEO_STATUS values.
 * getPrice, notifyWinPrice and notifyLossReason report the bidding outcome, with loss codes from
 * AdLossInfo.AdLossReason. Names such as getIconHieght and getdAppName must be called exactly as
 * spelled.
 */
public interface NativeAd {
    /**
     * 获取广告素材类型
     *
     * @return
     */
    int getAdType();

    /**
     * 设置原生广告类型
     *
     * @param nativeType
     * @see AdViewNativeType 中定义的值
     */
    void setNativeType(int nativeType);

    /**
     * 获取视频广告时长
     *
     * @return int
     */
    int getDuration();

    /**
     * 获取视频画面链接
     *
     * @return
     */
    String getVideoUrl();

    /**
     * 广告标题
     *
     * @return String
     */
    String getTitle();

    /**
     * 广告描述
     *
     * @return String
     */
    String getSec_description();

    /**
     * 获取图文广告的图片链接
     *
     * @return
     */
    String getAdImage();

    /**
     * 获取广告ICON链接
     *
     * @return
     */
    String getAdIcon();

    /**
     * 点击后文章链接
     *
     * @return String
     */
    String getEngHtmlUrl();

    /**
     * 广告来源
     *
     * @return String
     */
    String getdAppName();

    /**
     * 广告标识
     *
     * @return String
     */
    String getAdFlagIcon();

    /**
     * 视频贴片广告LOGO URL
     *
     * @return String
     */
    String getAdFlagLogo();

    /**
     * 视频贴片广告结束页面链接
     *
     * @return String
     */
    String getEndHtml();

    /**
     * 获取广告素材图片链接列表
     *
     * @return List<String>
     */
    List<String> getImageList();

    /**
     * 视频广告封面链接
     *
     * @return String
     */
    String getPreImgUrl();


    /**
     * 获取广告素材头图宽度
     *
     * @return
     */
    int getImageWidth();

    /**
     * 获取广告素材头图高度
     *
     * @return
     */
    int getImageHeight();

    /**
     * 获取iconUrl
     *
     * @return
     */
    String getIconUrl();

    /**
     * 获取iconurl宽度
     *
     * @return
     */
    int getIconWidth();

    /**
     * 获取iconurl高度
     *
     * @return
     */
    int getIconHieght();

    /**
     * 获取广告View
     *
     * @return View
     */
    View getNativeView();

    /**
     * 进行暂停操作
     */
    void videoStop();

    /**
     * 进行恢复播放操作
     */
    void videoResume();

    /**
     * 加载视频广告展示View
     *
     * @param viewGroup
     */
    void renderVideoAd(ViewGroup viewGroup);

    /**
     * 广告进行渲染
     * @param viewGroup
     * @param clickViews
     * @param interactionListener
     */
    void renderNativeAd(final ViewGroup viewGroup, List<View> clickViews, AdNativeInteractionListener interactionListener);

    /**
     * 渲染模板类原生广告
     * @param interactionListener
     */
    void renderExpressNativeAd(AdNativeInteractionListener interactionListener);

    /**
     * 上报广告展示
     * @param view
     */
    void reportImpression(View view);

    /**
     * 广告视频状态上报
     *
     * @param context
     * @param videoStatus
     * @see AdManager 中定义好了
     */
    void reportVideoStatus(Context context, int videoStatus);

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
