/*
 * Initializes the QiMing SDK for the QiMing adapters and caches the outcome in two static volatile
 * fields. An empty app id fails at once with a NullPointerException passed to the listener. If the
 * SDK was already initialized with the same app id and the adapter's canOptInit allows it, only
 * the personalized-ads switch is reapplied and success is reported right away. Otherwise init runs
 * as a task on ReportExecutor, and the SDK's InitListener callbacks update the cached fields and
 * then report to the listener.
 */
package com.em.ads.supplier.qiming;

import android.text.TextUtils;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;
import com.ja.adx.qiming.QiMingADXSDK;
import com.ja.adx.qiming.config.InitConfig;
import com.ja.adx.qiming.listener.InitListener;

public final class QiMingUtils {
    private static final String TAG = "QiMingUtils";
    /**
     * Set true only in onInitFinished and cleared on any init failure, so the fast path needs a
     * completed init.
     */
    private static volatile boolean hasInit;
    /**
     * App id of the last successful init; a different id forces a new init even when hasInit is
     * true, e.g. lastAppId "a" and channelAppId "b" fail TextUtils.equals.
     */
    private static volatile String lastAppId;

    public static void initSdk(final BaseSupplierAdapter baseSupplierAdapter, final OnSdkInitListener onSdkInitListener) {
        final String channelAppId = baseSupplierAdapter.getAppID();
        // TextUtils.isEmpty also treats a null app id as empty.
        if (TextUtils.isEmpty(channelAppId)) {
            Logger2.e(TAG, "#initSdk：channelAppId is Empty");
            if (onSdkInitListener != null) {
                onSdkInitListener.onFailed(new NullPointerException("channelAppId is Empty"));
            }
            return;
        }
        if (hasInit && baseSupplierAdapter.canOptInit() && TextUtils.equals(lastAppId, channelAppId)) {
            // Reapplied on each fast-path call so that the current GlobalConst.personalSwitch
            // takes effect without a new init.
            QiMingADXSDK.setPersonalizedAds(GlobalConst.personalSwitch);
            if (onSdkInitListener != null) {
                onSdkInitListener.onSuccess();
            }
            return;
        }
        final long start = System.currentTimeMillis();
        Logger2.d(TAG, "#initSdk：start init qiming_sdk,channelAppId=" + channelAppId);
        // The init runs on ReportExecutor, so initSdk returns before the listener hears anything;
        // the result arrives later from the SDK callbacks or the catch block.
        ReportExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InitConfig.Builder initConfig = new InitConfig.Builder()
                            .appId(channelAppId)
                            .debug(true)
                            .agreePrivacyStrategy(true)
                            .isCanUseLocation(true)  // 是否允许收集定位信息
                            .isCanUsePhoneState(true) // 是否使用PhoneState权限
                            .isCanUseWifiState(true);  // 是否允许收集wifi信息

                    QiMingADXSDK.getInstance().init(GlobalConst.app, initConfig.build(), new InitListener() {
                        @Override
                        public void onInitFinished() {
                            Logger2.i(TAG, "#initSdk：init qiming_sdk success.take " + (System.currentTimeMillis() - start) + " ms");
                            // lastAppId is written before hasInit, so a caller that reads hasInit
                            // as true also sees the matching app id.
                            lastAppId = channelAppId;
                            hasInit = true;
                            if (onSdkInitListener != null) {
                                onSdkInitListener.onSuccess();
                            }
                        }

                        @Override
                        public void onInitFailed(com.ja.adx.qiming.ad.error.Error error) {
                            hasInit = false;
                            String errInfo = "code=" + error.getCode() + ",message=" + error.getError();
                            Logger2.e(TAG, "#initSdk：init qiming_sdk failed,error=" + errInfo);
                            if (onSdkInitListener != null) {
                                // SDK init errors reach the listener as an IllegalAccessException
                                // carrying the code/message text.
                                onSdkInitListener.onFailed(new IllegalAccessException(errInfo));
                            }
                        }
                    });
                    // Set right after init is called, which may be before onInitFinished fires.
                    QiMingADXSDK.setPersonalizedAds(GlobalConst.personalSwitch);
                } catch (Exception e) {
                    // Any exception from building the config or calling init clears hasInit and is
                    // handed to the listener unchanged.
                    Logger2.i(TAG, "#initSdk：init qiming_sdk failed ", e);
                    hasInit = false;
                    if (onSdkInitListener != null) {
                        onSdkInitListener.onFailed(e);
                    }
                }
            }
        });
    }
}
