/*
 * Shared Baidu helpers used by the adapters: bidding win and loss parameter maps, eCPM extraction
 * from any supported SDK ad object, and SDK initialization. Initialization state lives in two
 * static fields, hasInit and lastAppId, which every adapter shares. The adapter-level initSdk
 * decides whether to reuse that state or call the context-level initSdk. That method runs the SDK
 * setup on ReportExecutor and records success only from the SDK's own init callback, so callers
 * must wait for the listener before creating ads, as the adapters do.
 */
package com.em.ads.supplier.baidu;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;

import java.util.LinkedHashMap;
import java.util.List;

public class BDUtil {
    private static final String TAG = "BDUtil";

    /**
     * Both fields are written from the SDK init callback and read by callers on other threads, so
     * they are volatile; together they mean the SDK has been initialized for lastAppId.
     */
    private static volatile boolean hasInit = false;
    private static volatile String lastAppId = "";

    /**
     * Builds the loss notice for Baidu. A null bid price is sent as 0. adn and ad_t are null when
     * sdkSupplier is null. ad_time is in seconds, so 12345 ms becomes 12. is_s and is_c are fixed
     * at 1 and 0.
     */
    public static LinkedHashMap<String, Object> failInfo(Integer bidEcpm, BiddingLoseType loseType, SdkSupplier sdkSupplier) {
        Logger2.verbose(TAG, "bd#failInfo：bidding bidEcpm=" + bidEcpm);
        Integer bd_ecpm = 0;
        if (bidEcpm != null) {
            bd_ecpm = bidEcpm;
        }
        //竞败告知bidding方的参数
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("ecpm", bd_ecpm);
        map.put("adn", sdkSupplier == null ? null : BDEnums.AdnId.getAdnId(sdkSupplier.getChannel()));
        map.put("ad_t", sdkSupplier == null ? null : BDEnums.Adt.getAdt(sdkSupplier.getEmAdType()));
        map.put("ad_time", System.currentTimeMillis() / 1000L);
        map.put("bid_t", BDEnums.Bidt.BIDDING.getValue());
        map.put("reason", BDEnums.Reason.getReason(loseType));
        map.put("is_s",1);
        map.put("is_c",0);
        return map;
    }

    /**
     * Reads the SDK's eCPM string from whichever supported ad type is passed and parses it as an
     * int. It returns 0 for a null ad, an unsupported type, or a null or empty string, and -1 when
     * parsing throws; for example, "120" gives 120 but "12.5" gives -1.
     */
    public static int getECPM(Object ad) {
        if (ad != null) {
            try {
                String ecpm = null;
                if (ad instanceof NativeResponse) {
                    ecpm = ((NativeResponse) ad).getECPMLevel();
                } else if (ad instanceof ExpressResponse) {
                    ecpm = ((ExpressResponse) ad).getECPMLevel();
                } else if (ad instanceof ExpressInterstitialAd) {
                    ecpm = ((ExpressInterstitialAd) ad).getECPMLevel();
                } else if (ad instanceof RewardVideoAd) {
                    ecpm = ((RewardVideoAd) ad).getECPMLevel();
                } else if (ad instanceof FullScreenVideoAd) {
                    ecpm = ((FullScreenVideoAd) ad).getECPMLevel();
                } else if (ad instanceof SplashAd) {
                    ecpm = ((SplashAd) ad).getECPMLevel();
                }
                if (ecpm != null && !"".equals(ecpm)) {
                    return Integer.parseInt(ecpm);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return 0;
    }

    /**
     * Scans the running processes for the entry whose pid equals this process's pid and returns
     * its name; it returns an empty string for a null context, when no entry matches, or when the
     * query throws.
     */
    private static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == android.os.Process.myPid()) {
                    return procInfo.processName;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    /**
     * Adapter-level entry point that reports a failure through the listener when the adapter or
     * its app id is missing. It reinitializes when the SDK has not been initialized, when the
     * adapter's canOptInit is false, or when the app id differs from the last successful one;
     * otherwise it only refreshes the personal-ads limit and reports success at once.
     */
    public static void initSdk(final BaseSupplierAdapter adapter, OnSdkInitListener onSdkInitListener) {
        try {
            if (adapter == null) {
                Logger2.error(TAG, "bd#initSdk：adapter is null");
                if (onSdkInitListener != null) {
                    onSdkInitListener.onFailed(new NullPointerException("adapter is null"));
                }
                return;
            }
            final String bdAppId = adapter.getAppID();
            if (TextUtils.isEmpty(bdAppId)) {
                Logger2.error(TAG, "bd#initSdk：appid is null");
                if (onSdkInitListener != null) {
                    onSdkInitListener.onFailed(new NullPointerException("appid is null"));
                }
                return;
            }

            if (!hasInit || !adapter.canOptInit() || !TextUtils.equals(lastAppId, bdAppId)) {
                // Falls back to GlobalConst.app when the adapter has no activity.
                Context context = adapter.getActivity() != null ? adapter.getActivity() : GlobalConst.app;
                initSdk(context, bdAppId, onSdkInitListener);
            } else {
                MobadsPermissionSettings.setLimitPersonalAds(GlobalConst.personalSwitch);
                if (onSdkInitListener != null) {
                    onSdkInitListener.onSuccess();
                }
            }
        } catch (Exception e) {
            // Any exception thrown while deciding on or starting initialization goes to the
            // listener as a failure instead of reaching the adapter.
            Logger2.verbose(TAG, "bd#initSdk：init bd-sdk error", e);
            if (onSdkInitListener != null) {
                onSdkInitListener.onFailed(e);
            }
        }
    }


    /**
     * Builds the win notice. The ecpm field carries leftBidLossPrice, or 0 when it is null, while
     * priceInt is only logged; for example, priceInt 500 with leftBidLossPrice 300 sends ecpm 300.
     * adn, ad_t, ad_time and bid_t follow the same rules as in failInfo.
     */
    public static LinkedHashMap<String, Object> successInfo(Integer priceInt, Integer leftBidLossPrice, SdkSupplier sdkSupplier) {
        Logger2.verbose(TAG, "bd#successInfo：bidding bidEcpm=" + priceInt);
        Integer bd_ecpm = leftBidLossPrice == null ? 0 : leftBidLossPrice;
        //竞赢上报参数
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("ecpm", bd_ecpm);
        map.put("adn", sdkSupplier == null ? null : BDEnums.AdnId.getAdnId(sdkSupplier.getChannel()));
        map.put("ad_t", sdkSupplier == null ? null : BDEnums.Adt.getAdt(sdkSupplier.getEmAdType()));
        map.put("ad_time", System.currentTimeMillis() / 1000L);
        map.put("bid_t", BDEnums.Bidt.BIDDING.getValue());
        return map;
    }

    /**
     * Context-level initializer that, unlike the adapter-level one, ignores canOptInit and
     * reinitializes only when hasInit is false or the app id changed. hasInit becomes true only in
     * the SDK success callback, so a call made while an earlier init is still running starts
     * another one.
     */
    public static void initSdk(Context context, final String bdAppId, OnSdkInitListener onSdkInitListener) {
        if (context == null || TextUtils.isEmpty(bdAppId)) {
            if (onSdkInitListener != null) {
                onSdkInitListener.onFailed(new NullPointerException("context/appId null"));
            }
            return;
        }
        if (!hasInit || !TextUtils.equals(lastAppId, bdAppId)) {
            // Start time used by the elapsed-time log in the success callback.
            long after = System.currentTimeMillis();
            Logger2.info(TAG, "bd#initSdk：init bd_sdk start." + "appId=" + bdAppId + ",v=" + AdSettings.getSDKVersion());
            // The background task captures the application context, not the context the caller
            // passed.
            final Context appContext = context.getApplicationContext();
            // Config building and init run on ReportExecutor, so this method returns before
            // initialization finishes and the result arrives only through the listener.
            ReportExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final BDAdConfig.Builder bdConfigBuilder = new BDAdConfig.Builder().setAppsid(bdAppId);

                    bdConfigBuilder.setDebug(true);

                    BDDialogParams params = new BDDialogParams.Builder()
                            .setDlDialogType(0)
                            .setDlDialogAnimStyle(0)
                            .build();
                    bdConfigBuilder.setDialogParams(params);

                    // BDAdConfig初始化监听器，用来接收百度SDK的初始化状态
                    bdConfigBuilder.setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                        @Override
                        public void fail() {
                            // 初始化失败
                            Logger2.error(TAG, "bd#initSdk：init bd-sdk fail");

                            // Clearing hasInit on failure makes the next request attempt full
                            // initialization again.
                            hasInit = false;
                            if (onSdkInitListener != null) {
                                onSdkInitListener.onFailed(new RuntimeException("init bd-sdk fail"));
                            }
                        }

                        @Override
                        public void success() {
                            // 初始化成功
                            bdConfigBuilder.setBDAdInitListener(null);
                            Logger2.info(TAG, "bd#initSdk：init bd-sdk success." + "take " + (System.currentTimeMillis() - after) + " ms");

                            hasInit = true;
                            // Recording the app id together with hasInit lets later calls with the
                            // same id skip initialization, while a different id forces a new one.
                            lastAppId = bdAppId;
                            if (onSdkInitListener != null) {
                                onSdkInitListener.onSuccess();
                            }
                        }
                    });

                    // The WeChat app id is passed to the SDK only when one is configured.
                    if (!TextUtils.isEmpty(GlobalConst.wxAppId)) {
                        bdConfigBuilder.setWXAppid(GlobalConst.wxAppId);
                    }

                    bdConfigBuilder.build(appContext).init();
                    // Permission and personalization settings are applied right after init() is
                    // invoked, on the same background thread.
                    MobadsPermissionSettings.setPermissionReadDeviceID(true);
                    MobadsPermissionSettings.setPermissionLocation(true);
                    MobadsPermissionSettings.setPermissionStorage(true);
                    MobadsPermissionSettings.setLimitPersonalAds(GlobalConst.personalSwitch);
                }
            });
        } else {
            // The personal-ads limit is reapplied even when initialization is skipped, so the
            // current GlobalConst.personalSwitch value still reaches the SDK.
            MobadsPermissionSettings.setLimitPersonalAds(GlobalConst.personalSwitch);
            if (onSdkInitListener != null) {
                onSdkInitListener.onSuccess();
            }
        }
    }

}
