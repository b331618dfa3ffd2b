/*
 * Shared helpers for the ks adapters: SDK start-up, app id parsing and bidding report data.
 * initSdk checks the adapter and its app id, and skips a repeat start when the same id has already
 * started and the adapter allows it. Otherwise it starts the SDK on ReportExecutor, but only in
 * the process whose name equals the package name. On a successful start it records the id and an
 * init flag in static volatile fields that later calls read. getAppId, failInfo and successInfo
 * keep no state and are called by the adapters during load and bidding.
 */
package com.em.ads.supplier.ks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;
import com.em.ads.utils.VideoAdBean;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KSUtil implements VideoAdBean.ZoomOutListener {

    private static final String TAG = "KSUtil";

    /**
     * Written in the SDK start callback, which can run on a thread other than the caller's, and
     * read at the start of initSdk. lastKSAID changes only when a start succeeds.
     */
    private static volatile String lastKSAID = "";
    private static volatile boolean hasKSInit = false;


    /**
     * Reports its result through the listener. When the SDK has to be started, the callback
     * arrives after this method returns, from the start callback.
     */
    public static void initSdk(BaseSupplierAdapter adapter, final OnSdkInitListener sdkInitListener) {

        try {
            if (adapter == null) {
                Logger2.error(TAG, "ks#initSdk：adapter is null");
                if (sdkInitListener != null) {
                    sdkInitListener.onFailed(new NullPointerException("adapter is null"));
                }
                return;
            }

            final String channelAppId = adapter.getAppID();

            // A null or empty app id fails before the SDK is touched.
            if (TextUtils.isEmpty(channelAppId)) {
                Logger2.error(TAG, "ks#initSdk：adapter is null");
                if (sdkInitListener != null) {
                    sdkInitListener.onFailed(new NullPointerException("adapter is null"));
                }
                return;
            }

            // Without a listener the SDK is initialised again
            if (hasKSInit && TextUtils.equals(channelAppId, lastKSAID) && adapter.canOptInit() && KsAdSDK.haseInit()) {
                // The fast path needs all four checks to pass. The personal-recommend switch is
                // still applied again, so the current GlobalConst value is used every time.
                KsAdSDK.setPersonalRecommend(GlobalConst.personalSwitch);
                if (sdkInitListener != null) {
                    sdkInitListener.onSuccess();
                    return;
                }
            }

            // Used to log how many milliseconds the SDK start took.
            final long startTime = System.currentTimeMillis();
            Logger2.debug(TAG, "ks#initSdk：init ks-sdk start,appId=" + channelAppId + ",v=" + KsAdSDK.getSDKVersion());

            final Context context = adapter.getActivity();
            // The process name is compared with the package name. A secondary process gets a "not
            // my pid" failure, and a null name throws and is caught below.
            String currentProc = EnsureUtil.getProcessName(context);

            // Only initialise in the main process
            if (currentProc.equals(context.getPackageName())) {
                // The SDK setup runs on ReportExecutor, so initSdk returns before the start
                // finishes.
                ReportExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        SdkConfig.Builder builder = new SdkConfig.Builder()
                                .appId(channelAppId)
                                .showNotification(true)
                                .setStartCallback(new KsInitCallback() {
                                    @Override
                                    public void onSuccess() {
                                        long endTime = System.currentTimeMillis();
                                        Logger2.debug(TAG, "ks#initSdk：init ks-sdk success,take " + (endTime - startTime) + " ms");
                                        // The id and the flag are recorded only here, so the fast
                                        // path can later skip the start for this id.
                                        lastKSAID = channelAppId;
                                        hasKSInit = true;
                                        if (sdkInitListener != null) {
                                            sdkInitListener.onSuccess();
                                        }
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        String error = "code=" + code + ",message=" + msg;
                                        Logger2.error(TAG, "ks#initSdk：init ks-sdk fail," + error);
                                        // The flag is set but lastKSAID is left as it was, so the
                                        // fast path still needs the id to match the last
                                        // successful start.
                                        hasKSInit = true;
                                        if (sdkInitListener != null) {
                                            sdkInitListener.onFailed(new RuntimeException(error));
                                        }
                                    }
                                });
                        // The config is applied through init before start is called, and the
                        // recommend switch is set between the two.
                        KsAdSDK.init(context, builder.build());
                        KsAdSDK.setPersonalRecommend(GlobalConst.personalSwitch);
                        KsAdSDK.start();
                    }
                });
            } else {
                if (sdkInitListener != null) {
                    sdkInitListener.onFailed(new RuntimeException("not my pid"));
                }
            }
        } catch (Throwable e) {
            // Any throwable, including one thrown by the listener itself, is reported as a failure
            // with the message "unknown".
            Logger2.info(TAG, "ks#initSdk：Throwable", e);
            if (sdkInitListener != null) {
                sdkInitListener.onFailed(new NullPointerException("unknown"));
            }
        }
    }

    /**
     * Parses the supplier's adspotId into the numeric id that KsScene needs. "12345" gives 12345,
     * while a non-numeric or null adspotId, or a null supplier, gives -1.
     */
    public static long getAppId(SdkSupplier supplier) {
        long appId = -1;
        try {
            appId = Long.parseLong(supplier.adspotId);
        } catch (Throwable e) {
            Logger2.info(TAG, "ks#getAppId：Throwable", e);
        }
        return appId;
    }

    /**
     * Builds the report for a lost bid. A null price becomes 0 and the type is always
     * THIRD_PARTY_AD (2). The name comes from the winner's channel: 2 gives "guangdiantong", an
     * unlisted channel gives "other", and a null winner gives a null name.
     */
    public static AdExposureFailedReason failInfo(Integer bidEcpm, BiddingLoseType loseType, SdkSupplier winSupplier) {
        Logger2.info(TAG, "ks#failInfo：bidding bidEcpm=" + bidEcpm);
        AdExposureFailedReason reason = new AdExposureFailedReason();
        reason.setWinEcpm(bidEcpm == null ? 0 : bidEcpm);
        reason.setAdnType(KsEnums.AdnType.THIRD_PARTY_AD.getValue());
        reason.setAdnName(winSupplier == null ? null : KsEnums.AdnName.getAdnName(winSupplier.getChannel()));
        return reason;
    }

    public static void successInfo(Integer ecpm, Integer secondEcpm, SdkSupplier winSupplier) {
        // Only logs the winning price. The second price and the winner are not used.
        Logger2.info(TAG, "ks#successInfo：bidding bidEcpm=" + ecpm);
    }

    @Override
    public void zoomOut(Activity activity) {

    }
}
