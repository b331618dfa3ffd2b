package com.em.ads.supplier.zaixin;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;
import com.quamenia.ad.AdManager2;

/**
 * Init and bidding helpers shared by the zaixin adapters. The zaixin SDK (com.quamenia) is
 * started once per app id; a later call with the same id reports success at once. Bidding
 * results are passed to the SDK's ad through an action, and an error there is only logged.
 */
public class ZaixinUtil {
    private static final String TAG = "ZaixinUtil";
    private static volatile boolean hasInit = false;
    private static volatile String lastAppId = "";

    /** Tells one zaixin ad its bidding result: the other side's platform and the price. */
    public interface BiddingAction {
        void run(String platform, float price);
    }

    public static void initSdk(BaseSupplierAdapter adapter, OnSdkInitListener onSdkInitListener) {
        if (adapter == null) {
            if (onSdkInitListener != null) onSdkInitListener.onFailed(new NullPointerException("adapter is null"));
            return;
        }
        String appId = adapter.getAppID();
        if (hasInit && adapter.canOptInit() && TextUtils.equals(lastAppId, appId)) {
            if (onSdkInitListener != null) onSdkInitListener.onSuccess();
            return;
        }
        Context context = adapter.getActivity() != null ? adapter.getActivity() : GlobalConst.app;
        initSdk(context, appId, onSdkInitListener);
    }

    public static void initSdk(Context context, final String appId, final OnSdkInitListener onSdkInitListener) {
        if (context == null || TextUtils.isEmpty(appId)) {
            if (onSdkInitListener != null) onSdkInitListener.onFailed(new NullPointerException("context/appId null"));
            return;
        }
        final Application app = (Application) context.getApplicationContext();
        ReportExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.info(TAG, "zaixin#initSdk：init start, appId=" + appId);
                    AdManager2.getInstance().init(app, appId);
                    lastAppId = appId;
                    hasInit = true;
                    if (onSdkInitListener != null) onSdkInitListener.onSuccess();
                } catch (Throwable e) {
                    hasInit = false;
                    Logger2.error(TAG, "zaixin#initSdk：init fail", e);
                    if (onSdkInitListener != null) onSdkInitListener.onFailed(new RuntimeException(e));
                }
            }
        });
    }

    /** The platform name the SDK is told for the other side of a bid: its channel tag. */
    public static String biddingPlatform(SdkSupplier supplier) {
        return supplier == null || supplier.tag == null ? "" : supplier.tag;
    }

    public static void safeBiddingSuccess(String tag, Object ad, String platform, float price, BiddingAction action) {
        run(tag, "biddingSuccess", ad, platform, price, action);
    }

    public static void safeBiddingFailed(String tag, Object ad, String platform, float price, BiddingAction action) {
        run(tag, "biddingFailed", ad, platform, price, action);
    }

    private static void run(String tag, String what, Object ad, String platform, float price, BiddingAction action) {
        if (ad == null || action == null) {
            Logger2.debug(tag, "zaixin#" + what + "：no ad");
            return;
        }
        try {
            action.run(platform, price);
        } catch (Throwable e) {
            Logger2.error(tag, "zaixin#" + what + "：error", e);
        }
    }
}
