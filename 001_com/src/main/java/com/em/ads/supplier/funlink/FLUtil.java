/*
 * Shared helpers for the adapters in this package: reading eCPM from any of the SDK ad types, and
 * initialising the SDK once per app id. Two static volatile fields record whether init succeeded
 * and for which app id. Both initSdk overloads read them to decide between reporting success at
 * once and running a new init as a task on ReportExecutor. The adapter overload checks the adapter
 * and its app id and picks a context before it hands off to the context overload.
 */
package com.em.ads.supplier.funlink;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;
import com.fl.saas.api.mixNative.NativeAd;
import com.fl.saas.base.interfaces.SpreadLoadListener;
import com.fl.saas.ydsdk.YdBanner;
import com.fl.saas.ydsdk.YdFullVideo;
import com.fl.saas.ydsdk.YdInterstitial;
import com.fl.saas.ydsdk.YdVideo;
import com.fl.saas.ydsdk.manager.YdConfig;
import com.fl.saas.ydsdk.manager.YdParamConfig;

import java.util.List;

public class FLUtil {
    private static final String TAG = "FLUtil";
    /**
     * Set only after an init completes without an exception, and reset when one throws. It is
     * volatile because the executor task writes it and callers read it.
     */
    private static volatile boolean hasInit = false;
    /**
     * The app id of the last successful init; a different id forces another init even when hasInit
     * is true.
     */
    private static volatile String lastAppId = "";

    /**
     * Returns 0 both for null and for an object of none of the listed types, and -1 when an SDK
     * getter throws.
     */
    public static int getECPM(Object object) {
        try {
            if (object != null) {
                // The SDK classes name their getters differently (getEcpm versus getECPM), so each
                // type gets its own cast.
                if (object instanceof SpreadLoadListener.SpreadAd) {
                    return ((SpreadLoadListener.SpreadAd) object).getEcpm();
                } else if (object instanceof YdInterstitial) {
                    return ((YdInterstitial) object).getECPM();
                } else if (object instanceof YdBanner) {
                    return ((YdBanner) object).getECPM();
                } else if (object instanceof YdVideo) {
                    return ((YdVideo) object).getECPM();
                } else if (object instanceof YdFullVideo) {
                    return ((YdFullVideo) object).getECPM();
                }else if (object instanceof NativeAd) {
                    return ((NativeAd) object).getECPM();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * Finds the current process name by matching this process's pid against the running app
     * processes. Returns "" for a null context, when no process matches, or on any error.
     */
    private static String getProcessName(Context context) {
        if (context == null) return "";
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public static void initSdk(BaseSupplierAdapter adapter, final OnSdkInitListener listener) {
        try {
            if (adapter == null) {
                Logger2.error(TAG, "fl#initSdk：adapter is null");
                if (listener != null)
                    listener.onFailed(new NullPointerException("adapter is null"));
                return;
            }
            final String appId;
            if (TextUtils.isEmpty(appId = adapter.getAppID())) {
                Logger2.error(TAG, "fl#initSdk：appid is null");
                if (listener != null) listener.onFailed(new NullPointerException("appid is null"));
                return;
            }
            // The fast path needs all three conditions: a completed init, canOptInit allowing
            // reuse, and the same app id. On this path only the personalisation flag is refreshed.
            if (hasInit && adapter.canOptInit() && TextUtils.equals(lastAppId, appId)) {
                YdConfig.getInstance().setPersonalizedState(GlobalConst.personalSwitch);
                if (listener != null) listener.onSuccess();
                return;
            }
            // Falls back to the application object stored in GlobalConst when the adapter has no
            // activity.
            final Context context = adapter.getActivity() != null ? adapter.getActivity() : GlobalConst.app;
            initSdk(context, appId, listener);
        } catch (Exception e) {
            // Any exception during the checks or the choice of context is reported to the listener
            // as a failure instead of being thrown.
            Logger2.debug(TAG, "fl#initSdk：init fl-sdk error", e);
            if (listener != null) listener.onFailed(e);
        }
    }

    public static void initSdk(final Context context, final String appId, final OnSdkInitListener listener) {
        if (context == null || TextUtils.isEmpty(appId)) {
            if (listener != null) listener.onFailed(new NullPointerException("context/appId null"));
            return;
        }
        // A new init runs when none has succeeded yet or when the app id has changed. For example,
        // hasInit true with lastAppId "a" and appId "b" starts a new init.
        if (!hasInit || !TextUtils.equals(lastAppId, appId)) {
            Logger2.info(TAG, "fl#initSdk：init fl_sdk start." + "appId=" + appId);
            // The background init is given the application context rather than the context passed
            // in.
            final Context appCtx = context.getApplicationContext();
            // Init runs as a task on ReportExecutor, and the listener is called from inside that
            // task.
            ReportExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        YdConfig.getInstance().setEnableCollectAppInstallStatus(false);

                        // Android id, MAC, IMEI, IMSI, boot id, location and sensor use are all
                        // switched off for the SDK. An OAID from GlobalConst is supplied only when
                        // it is non-null and non-empty.
                        YdParamConfig.Builder privacyBuilder = new YdParamConfig.Builder().setCanUseAndroid(false).setCanUseMac(false).setCanUseIMEI(false)
                                .setCanUseIMSI(false).setCanUseBootID(false).setCanUseLocation(false).setCanUseSensor(false);
                        String oaid = GlobalConst.oaid;
                        if (oaid != null && !"".equals(oaid)) {
                            privacyBuilder.setCustomOaid(oaid);
                        }
                        YdConfig.getInstance().init(appCtx, appId, "", privacyBuilder.build(), false);
                        // State is recorded only after init returns normally, so when init throws,
                        // the next call tries again.
                        hasInit = true;
                        lastAppId = appId;
                        YdConfig.getInstance().setPersonalizedState(GlobalConst.personalSwitch);
                        if (listener != null) listener.onSuccess();
                    } catch (Exception e) {
                        Logger2.debug(TAG, "fl#initSdk：init fl-sdk error", e);
                        hasInit = false;
                        if (listener != null) listener.onFailed(e);
                    }
                }
            });

        } else {
            // The SDK is already initialised for this app id, so only the personalisation state is
            // applied again before success is reported directly.
            YdConfig.getInstance().setPersonalizedState(GlobalConst.personalSwitch);
            if (listener != null) listener.onSuccess();
        }
    }
}
