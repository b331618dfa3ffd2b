/*
 * Initializes the Oblatix SDK, doing the work at most once per app id when the adapter allows
 * reuse, and reports the result to an OnSdkInitListener. An empty app id fails at once. A finished
 * init for the same id with canOptInit true succeeds at once on the calling thread. Any other call
 * runs on ReportExecutor while holding the class lock and checks the same condition again, so
 * calls queued for one id do not repeat the init. hasInit and lastAppId are the shared state; they
 * are volatile so that the unlocked check sees writes made under the lock.
 */
package com.em.ads.supplier.oblatix;

import android.text.TextUtils;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;
import com.oblatix.adsdk.app.OblatixAdSdk;
import com.oblatix.adsdk.app.OblatixAdSdkConfig;

public final class OblatixUtils {

    private static final String TAG = "OblatixUtils";
    /**
     * Both fields are written only inside the synchronized block.
     */
    private static volatile boolean hasInit = false;
    private static volatile String lastAppId = null;

    public static void initSdk(BaseSupplierAdapter supplierAdapter, final OnSdkInitListener onSdkInitListener) {
        final String channelAppId = supplierAdapter.getAppID();
        if (TextUtils.isEmpty(channelAppId)) {
            Logger2.e(TAG, "#initSdk：channelAppId is Empty");
            if (onSdkInitListener != null) {
                onSdkInitListener.onFailed(new NullPointerException("channelAppId is Empty"));
            }
            return;
        }

        // Fast path; when canOptInit is false, every call runs the full init.
        if (hasInit && supplierAdapter.canOptInit() && TextUtils.equals(lastAppId, channelAppId)) {
            if (onSdkInitListener != null) {
                onSdkInitListener.onSuccess();
            }
            return;
        }

        // Captured on the calling thread so the queued task uses the adapter's answer from the
        // time of the call.
        final boolean canOptInit = supplierAdapter.canOptInit();
        final long start = System.currentTimeMillis();
        Logger2.d(TAG, "#initSdk：start init oblatix_sdk,channelAppId=" + channelAppId);
        ReportExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only one init runs at a time across all adapters.
                synchronized (OblatixUtils.class) {
                    // Another call may have completed init for the same app id while this one waited.
                    if (hasInit && canOptInit && TextUtils.equals(lastAppId, channelAppId)) {
                        if (onSdkInitListener != null) {
                            onSdkInitListener.onSuccess();
                        }
                        return;
                    }
                    boolean init = false;
                    Exception exception = null;
                    try {
                        OblatixAdSdkConfig.Builder builder = new OblatixAdSdkConfig.Builder()
                                .setMediaId(channelAppId)//媒体id
                                .setDebug(true)//日志开关
                                .setPrivacyConfig(new SimplePrivacyConfig())//隐私配置
                                .isTest(false);//是否测试模式
                        // The extra app id is set only when GlobalConst.wxAppId is non-empty.
                        if (!TextUtils.isEmpty(GlobalConst.wxAppId)) {
                            builder.setWXAppid(GlobalConst.wxAppId);
                        }
                        // init can return false without throwing, and then onFailed receives a
                        // null exception.
                        init = OblatixAdSdk.INSTANCE.init(GlobalConst.app, builder.build());
                    } catch (Exception e) {
                        exception = e;
                        Logger2.i(TAG, "#initSdk：init ylh-sdk failed ", e);
                    }
                    if (init) {
                        Logger2.i(TAG, "#initSdk：init oblatix_sdk success." +
                                "take " + (System.currentTimeMillis() - start) + " ms");
                        hasInit = true;
                        lastAppId = channelAppId;
                        if (onSdkInitListener != null) {
                            onSdkInitListener.onSuccess();
                        }
                    } else {
                        // A failure clears hasInit but leaves lastAppId, so the next call retries
                        // even for an id that worked before.
                        hasInit = false;
                        if (onSdkInitListener != null) {
                            onSdkInitListener.onFailed(exception);
                        }
                    }
                }
            }
        });
    }
}
