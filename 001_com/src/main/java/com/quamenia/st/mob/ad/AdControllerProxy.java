/*
 * Wraps a TemplateAd for callers: each public method hands a final worker method to
 * SdkGuard.runSafely or callSafely, and the worker reads or changes fields of the wrapped ad. The
 * show overloads differ in how they pick the Activity. They may use the load-time activity, its
 * weak reference, the top Activity, or ActivityResolver.resolve2 with the container's Context.
 * When the ad, container or Activity is unusable, most show paths report a show error to the ad's
 * listener. For feeds ads, fetchAdView also marks the ad shown and adds it to AdUnshownLruCache.
 * bindAdListener keeps TemplateAd's listener and the data model's reference in step.
 */
package com.quamenia.st.mob.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.quamenia.st.entity.BidRequestEntity;
import com.quamenia.st.entity.ErrorMsg;
import com.quamenia.st.log.ALog;
import com.quamenia.st.log.LogUtils;
import com.quamenia.st.mob.ad.listener.AdListener;
import com.quamenia.st.mob.view.BaseAdView;
import com.quamenia.st.util.ActivityResolver;
import com.quamenia.st.util.SdkGuard;

import java.lang.ref.WeakReference;

/**
 * 给业务方使用的 {@link TemplateAd} 的壳，所有对外调用都经过 {@link SdkGuard} 保护。
 */
public class AdControllerProxy {

    /**
     * May be null; every worker method checks it first and falls back to false, 0, null, a no-op
     * or a show error.
     */
    public final TemplateAd templateAd;

    public AdControllerProxy(TemplateAd templateAd) {
        this.templateAd = templateAd;
    }

    /**
     * 设置广告监听器
     * @param listener 广告监听器
     */
    public void setAdListener(AdListener listener) {
        SdkGuard.runSafely("AdControllerProxy", () -> bindAdListener(listener));
    }

    /**
     * 判断广告是否就绪
     * @return true 就绪，false 未就绪
     */
    public boolean isReady() {
        // fetchReady gives false when templateAd is null, and FALSE is also the default handed to
        // callSafely.
        return (Boolean) SdkGuard.callSafely(this::fetchReady, Boolean.FALSE);
    }

    /**
     * 获取广告预估价值
     * @return ECPM，当前无信息时为 0
     */
    public int getECPM() {
        // fetchECPM yields 0 when either the ad or its adDataProxy is missing, matching the
        // default passed here.
        return (Integer) SdkGuard.callSafely(this::fetchECPM, Integer.valueOf(0));
    }

    /**
     * 获取 AdView
     * @return AdView 广告视图容器，异常时为空
     */
    public BaseAdView getAdView() {
        // Goes through fetchAdView, so for feeds ads this call alone changes the shown state and
        // the cache.
        return (BaseAdView) SdkGuard.callSafely(this::fetchAdView, null);
    }

    /**
     * For scenes other than feeds, this only returns adView, with no side effects.
     */
    public final BaseAdView fetchAdView() {
        if (templateAd != null) {
            try {
                if (templateAd.spaceScene == BidRequestEntity.SpaceScene.feeds) {
                    // feeds 场景下取出 adView 即视为已展示，并放入未展示缓存
                    templateAd.beforeAdViewFetched();
                    templateAd.shown = true;
                    AdUnshownLruCache.instance.add(new AdUnshownLruCache.TemplateAdEntry(templateAd));
                    templateAd.afterAdViewFetched();
                    ALog.debug("ADVISTA", "getAdView: feeds adView=" + templateAd.adView);
                }
            } catch (Throwable e) {
                LogUtils.error("TemplateAd", e);
            }
            // Reached even when a hook or the cache add throws, because the catch only logs, so
            // callers still get the view.
            return templateAd.adView;
        }
        return null;
    }

    public final Boolean fetchReady() {
        return templateAd != null && templateAd.ready;
    }

    public final Integer fetchECPM() {
        return (templateAd != null && templateAd.adDataProxy != null) ? templateAd.adDataProxy.getEcpm() : 0;
    }

    public void showAd() {
        SdkGuard.runSafely("AdControllerProxy", this::showAdWithResolvedActivity);
    }

    /**
     * Unlike showInActivity, a null templateAd returns here without any error callback.
     */
    public final void showAdWithResolvedActivity() {
        if (templateAd == null) {
            return;
        }

        // 1. 优先使用直接持有的 Activity，其次使用弱引用中的 Activity
        Activity activity = templateAd.activity;
        if (activity == null && templateAd.activityRef != null) {
            activity = (Activity) templateAd.activityRef.get();
        }

        // 2. 若未取得有效 Activity，尝试 Top Activity 兜底
        if (!SdkGuard.isActivityValid(activity)) {
            activity = ActivityResolver.getTopActivity();
        }

        // 3. 仍无有效 Activity，回调展示错误
        if (!SdkGuard.isActivityValid(activity)) {
            ALog.warn("ADVISTA", "showAd(): no valid Activity. Use showAd(Activity) if load used non-Activity Context");
            reportShowError(templateAd.adListener);
            return;
        }

        // showInActivity checks validity again before calling templateAd.show.
        showInActivity(activity);
    }

    /**
     * 在指定 Activity 中展示广告
     *
     * @param activity 指定 Activity
     */
    public void showAd(Activity activity) {
        SdkGuard.runSafely("AdControllerProxy", () -> showInActivity(activity));
    }

    public final void showInActivity(Activity activity) {
        if (templateAd != null && SdkGuard.isActivityValid(activity)) {
            templateAd.show(activity);
        } else {
            // With a null templateAd the listener is null, so reportShowError returns without
            // calling back.
            reportShowError(templateAd != null ? templateAd.adListener : null);
        }
    }

    /**
     * 在指定容器中展示广告，展示用的 Activity 由 load 时的 Activity 与容器的 Context 推断
     * @param container 外部业务方容器
     */
    public void showAd(ViewGroup container) {
        SdkGuard.runSafely("AdControllerProxy", () -> showInGroup(container));
    }

    /**
     * A null templateAd or container is ignored silently, with no error callback.
     */
    public final void showInGroup(ViewGroup container) {
        if (templateAd != null && container != null) {
            Activity activity = null;
            try {
                Activity loadActivity = templateAd.activity;
                if (loadActivity == null && templateAd.activityRef != null) {
                    loadActivity = (Activity) templateAd.activityRef.get();
                }
                Context context = null;
                try {
                    context = container.getContext();
                } catch (Throwable ignored) {
                    // 取不到容器 Context 时仅用 load 时的 Activity 推断
                }
                // Failures in getContext or resolve2 are caught one by one, so the code always
                // goes on to the showInContainer call.
                try {
                    activity = ActivityResolver.resolve2(loadActivity, context);
                } catch (Throwable t) {
                    ActivityResolver.logError("resolve(view)", t);
                }
            } catch (Throwable e) {
                LogUtils.error("TemplateAd", e);
            }

            // activity may still be null here if resolution failed; showInContainer receives it as
            // is.
            templateAd.showInContainer(activity, container);
        }
    }

    /**
     * 在指定 Activity 的指定容器中展示广告
     *
     * @param container 外部业务方容器
     * @param activity 指定 Activity
     */
    public void showAd(Activity activity, ViewGroup container) {
        SdkGuard.runSafely("AdControllerProxy", () -> showInGroupWithActivity(container, activity));
    }

    public final void showInGroupWithActivity(ViewGroup container, Activity activity) {
        // All three conditions must hold; otherwise only the listener is told, and nothing is
        // shown.
        if (templateAd != null && container != null && SdkGuard.isActivityValid(activity)) {
            templateAd.showInContainer(activity, container);
        } else {
            reportShowError(templateAd != null ? templateAd.adListener : null);
        }
    }

    public boolean isShow() {
        return (Boolean) SdkGuard.callSafely(this::fetchShow, Boolean.FALSE);
    }

    public final Boolean fetchShow() {
        // fetchAdView also sets shown for feeds ads, so isShow can become true just from calling
        // getAdView.
        return templateAd != null && templateAd.shown;
    }

    /**
     * 关闭广告
     */
    public void closeAd() {
        SdkGuard.runSafely("AdControllerProxy", () -> {
            if (templateAd != null) {
                templateAd.close();
            }
        });
    }

    /**
     * 销毁广告
     */
    public void destroyAd() {
        SdkGuard.runSafely("AdControllerProxy", () -> {
            if (templateAd != null) {
                templateAd.destroy();
            }
        });
    }

    /**
     * 获取广告请求id
     * @return 当前广告请求id，异常时为空
     */
    public String getRequestId() {
        return (String) SdkGuard.callSafely(this::fetchRequestId, null);
    }

    public final String fetchRequestId() {
        return templateAd != null ? templateAd.requestId : null;
    }

    /**
     * Passing null clears both the strong listener and the data model's reference; a null
     * adDataModel is skipped.
     */
    public final void bindAdListener(AdListener listener) {
        if (templateAd != null) {
            // 1. 更新 TemplateAd 自身的 listener
            templateAd.adListener = listener;
            // 2. 同步更新 dataModel 中的弱引用 listener
            if (templateAd.adDataModel != null) {
                // The model holds only a WeakReference; templateAd.adListener is the strong
                // reference that keeps the listener reachable.
                templateAd.adDataModel.listenerRef = (listener == null) ? null : new WeakReference<>(listener);
            }
        }
    }

    /**
     * Static, so it works even without a wrapped ad; a null listener is ignored, and an exception
     * from the callback is logged rather than rethrown.
     */
    public static void reportShowError(AdListener listener) {
        if (listener == null) {
            return;
        }
        try {
            // Every show failure in this class uses code 70009, with its text looked up in
            // ErrorMsg.messageMap.
            listener.onShowError(70009, ErrorMsg.messageMap.get(70009));
        } catch (Throwable t) {
            LogUtils.error("AdControllerProxy", t);
        }
    }

}
