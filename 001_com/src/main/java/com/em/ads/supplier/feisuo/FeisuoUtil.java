/*
 * Initialises the Fission SDK for the adapters and lets later calls skip re-initialisation. The
 * adapter overload checks the adapter, its app id and token, may reuse a finished init, and then
 * picks a context. It hands off to the context overload, which repeats the checks and runs
 * FissionSdk.init on ReportExecutor. Three static volatile fields shared by all callers record the
 * last successful app id and token and whether an init succeeded. Only the SDK's success callback
 * sets them, and a failed or throwing init clears the flag.
 */
package com.em.ads.supplier.feisuo;

import android.content.Context;
import android.text.TextUtils;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;
import com.zm.fissionsdk.api.FissionConfig;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.interfaces.IFissionRuntime;

public class FeisuoUtil {
    private static final String TAG = "FeisuoUtil";
    /**
     * Becomes true only after an SDK success callback and false again after a failed or throwing
     * init. Both reuse checks read it without locking.
     */
    private static volatile boolean hasInit;
    /**
     * App id and token of the last successful init. Each incoming pair is compared with them, so a
     * change in either forces a new init.
     */
    private static volatile String lastAppId = "";
    private static volatile String lastToken = "";

    /**
     * 初始化飞梭sdk
     */
    public static void initSdk(final BaseSupplierAdapter adapter, final OnSdkInitListener listener) {
        try {
            // Validation failures are reported to the listener as NullPointerException instead of
            // being thrown, and they stop before any SDK call.
            if (adapter == null) {
                Logger2.error(TAG, "feisuo#initSdk：adapter is null");
                if (listener != null) {
                    listener.onFailed(new NullPointerException("adapter is null"));
                }
                return;
            }
            final String channelAppId = adapter.getAppID();
            final String token = adapter.getToken();

            if (TextUtils.isEmpty(channelAppId)) {
                Logger2.error(TAG, "feisuo#initSdk：channelAppId is empty");
                if (listener != null) {
                    listener.onFailed(new NullPointerException("channelAppId is empty"));
                }
                return;
            }

            if (TextUtils.isEmpty(token)) {
                Logger2.error(TAG, "feisuo#initSdk：token is empty");
                if (listener != null) {
                    listener.onFailed(new NullPointerException("token is empty"));
                }
                return;
            }

            // 是不是 可以复用的
            boolean reuseable = hasInit && adapter.canOptInit() && TextUtils.equals(lastAppId, channelAppId) && TextUtils.equals(lastToken, token);
            if (reuseable) {
                if (listener != null) {
                    listener.onSuccess();
                }
                return;
            }
            // The adapter's activity is preferred, and GlobalConst.app is used when it has none.
            // The context overload then switches to the application context.
            final Context context = adapter.getActivity() != null ? adapter.getActivity() : GlobalConst.app;
            initSdk(context, channelAppId, token, listener);
        } catch (Throwable e) {
            // Any Throwable, including one from the adapter getters, is replaced by a generic
            // Exception, so the cause reaches only the debug log.
            Logger2.debug(TAG, "feisuo#initSdk：Throwable", e);
            if (listener != null) {
                listener.onFailed(new Exception("unknown error"));
            }
        }
    }

    /**
     * 初始化飞梭sdk
     */
    public static void initSdk(final Context context, final String channelAppId, final String token, final OnSdkInitListener listener) {
        // The checks are repeated because this overload can also be called directly, without going
        // through the adapter overload.
        if (context == null || TextUtils.isEmpty(channelAppId) || TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(new NullPointerException("context/appId/token null"));
            }
            return;
        }

        // 是不是 可以复用的
        boolean reuseable = hasInit && TextUtils.equals(lastAppId, channelAppId) && TextUtils.equals(lastToken, token);
        if (reuseable) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }

        final long startTime = System.currentTimeMillis();
        Logger2.info(TAG, "feisuo#initSdk：init feisuo_sdk start, " + "channelAppId=" + channelAppId);

        // 开个单独线程处理
        final Context appContext = context.getApplicationContext();
        // Init runs on ReportExecutor and this method returns at once. The listener hears back
        // later from the SDK callback or from the catch below. While an init is still running the
        // flag stays false, so further calls start their own init.
        ReportExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FissionSdk.init(appContext, new FissionConfig.Builder()
                            .setToken(token) // 飞梭的 token
                            .setAppId(channelAppId) // 飞梭的 appId
                            .setDebug(true)
                            .setAllowShowNotification(true) // 是否允许在通知栏显示下载通知
                            .setShowDownloadToast(true) // 是否显示下载相关的Toast
                            .setFissionRuntime(getFissionRuntime())
                            .addGlobalConfig("personalRecommend", GlobalConst.personalSwitch) // 是否开启个性化推荐功能
                            .build(), new FissionSdk.InitCallback() {
                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            String err = "code=" + errCode + ", msg=" + errMsg;
                            Logger2.error(TAG, "feisuo#initSdk：init feisuo_sdk failed, " + err);
                            FeisuoUtil.hasInit = false;
                            if (listener != null) {
                                listener.onFailed(new RuntimeException(err));
                            }
                        }

                        @Override
                        public void onSuccess() {
                            final long endTime = System.currentTimeMillis();
                            final long espace = endTime - startTime;
                            Logger2.info(TAG, "feisuo#initSdk：init feisuo_sdk success, take " + espace + " ms");
                            // The app id and token are written before the volatile flag, so a
                            // thread that sees hasInit true also sees the matching pair.
                            FeisuoUtil.lastAppId = channelAppId;
                            FeisuoUtil.lastToken = token;
                            FeisuoUtil.hasInit = true;
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger2.debug(TAG, "feisuo#initSdk：init feisuo_sdk error", e);
                    FeisuoUtil.hasInit = false;
                    if (listener != null) {
                        listener.onFailed(e);
                    }
                }
            }
        });
    }

    /**
     * Supplies the SDK with fixed answers: constant carrier, network and device-type numbers,
     * logged in, zero coordinates and empty identifiers. The exception is the OAID, which comes
     * from GlobalConst.oaid or is empty when that is null.
     */
    private static IFissionRuntime getFissionRuntime() {
        return new IFissionRuntime() {
            @Override
            public int getCarrier() {
                return 1;
            }

            @Override
            public int getNetworkType() {
                return 2;
            }

            @Override
            public boolean isLogin() {
                return true;
            }

            @Override
            public String getUid() {
                return "";
            }

            @Override
            public int getDeviceType() {
                return 1;
            }

            @Override
            public String getImei() {
                return "";
            }

            @Override
            public String getAndroidId() {
                return "";
            }

            @Override
            public double getLongitude() {
                return 0;
            }

            @Override
            public double getLatitude() {
                return 0;
            }

            @Override
            public String getOAid() {
                return GlobalConst.oaid != null ? GlobalConst.oaid : "";
            }

            @Override
            public String getMac() {
                return "";
            }
        };
    }
}
