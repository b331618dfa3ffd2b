/*
 * Initializes the MeiShu SDK for an app id and reports the result through an OnSdkInitListener.
 * The adapter overload rejects an empty id, takes a fast path when init already succeeded with the
 * same id and canOptInit allows it, and otherwise picks a context and calls the context overload.
 * That overload validates its inputs, repeats the fast-path check, then hands AdSdk.init to
 * ReportExecutor, where the check runs again under the class lock. hasInit and lastAppId are the
 * shared state that all these checks read.
 */
package com.em.ads.supplier.meishu;

import android.content.Context;
import android.text.TextUtils;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;
import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.MSAdConfig;

/**
 * <pre>
 * 描述：美数SDK工具类
 * </pre>
 */
public final class MeiShuUtils {

    private static final String TAG = "MeiShuUtils";

    /**
     * Both are volatile so the unlocked checks see the values written inside the synchronized
     * block, the only place they are written.
     */
    private static volatile boolean hasInit = false;//是否已经初始化
    private static volatile String lastAppId = null;//上次初始化使用的AppId

    public static void initSdk(BaseSupplierAdapter adapter, final OnSdkInitListener listener) {
        final String channelAppId = adapter.getAppID();
        if (TextUtils.isEmpty(channelAppId)) {
            Logger2.warn(TAG, "#initSdk：channelAppId is Empty");
            if (listener != null) {
                listener.onFailed(new NullPointerException("channelAppId is Empty"));
            }
            return;
        }
        // Reuses an init only when it succeeded for this exact id; a different id, e.g. "B" after
        // "A", falls through and initializes again.
        if (hasInit && adapter.canOptInit() && TextUtils.equals(lastAppId, channelAppId)) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }

        final Context context = GlobalConst.app;
        // Prefers the application context of the adapter's activity and falls back to
        // GlobalConst.app when there is no activity.
        initSdk(adapter.getActivity() != null ? adapter.getActivity().getApplicationContext() : context, channelAppId, listener);
    }

    public static void initSdk(final Context context, final String channelAppId, final OnSdkInitListener listener) {
        if (context == null || TextUtils.isEmpty(channelAppId)) {
            if (listener != null) {
                listener.onFailed(new NullPointerException("context/appId null"));
            }
            return;
        }
        if (hasInit && TextUtils.equals(lastAppId, channelAppId)) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }

        //开始初始化
        final Context appContext = context.getApplicationContext();
        final long start = System.currentTimeMillis();
        Logger2.info(TAG, "#initSdk：start init meishu_sdk, channelAppId=" + channelAppId);

        ReportExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The lock serializes init tasks, and the repeated check lets a task queued behind
                // a finished one report success without calling AdSdk.init again.
                synchronized (MeiShuUtils.class) {
                    if (hasInit && TextUtils.equals(lastAppId, channelAppId)) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        return;
                    }
                    try {
                        // 构建SDK初始化config
                        MSAdConfig msAdConfig = new MSAdConfig.Builder()
                                .appId(channelAppId) //设置申请的appid，用于标识应用
                                .enableDebug(true)  //开启调试模式
                                .enableSdkPersonalRecommend(GlobalConst.personalSwitch) //个性化推荐开关
                                .build();

                        // SDK 初始化，需要传入application的context
                        AdSdk.init(appContext, msAdConfig);
                        // The flags are set only after AdSdk.init returns without throwing, and
                        // before the listener is told.
                        hasInit = true;
                        lastAppId = channelAppId;
                        Logger2.debug(TAG, "#initSdk：init meishu_sdk success. take " + (System.currentTimeMillis() - start) + " ms");

                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } catch (Exception e) {
                        Logger2.debug(TAG, "#initSdk：init meishu_sdk failed ", e);
                        // A failure clears hasInit so the next call retries; lastAppId keeps its
                        // earlier value.
                        hasInit = false;
                        if (listener != null) {
                            listener.onFailed(e);
                        }
                    }
                }
            }
        });
    }

}
