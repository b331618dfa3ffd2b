/*
 * Holds the TTAdSdk setup shared by the three adapters shown. initSdk(adapter, ...) checks the
 * adapter and its app id and then defers to initSdk(context, ...). That overload hands doInit to
 * EnsureUtil.execute unless a ready SDK was already started with the same app id. doInit builds a
 * TTAdConfig that includes the personalised-ads JSON from getData, calls TTAdSdk.init and then
 * TTAdSdk.start. Only the start callback writes the static hasInit and lastAppId that later calls
 * compare against.
 */
package com.em.ads.supplier.csj;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.itf.BaseEnsureListener;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public class CsjUtil {
    private static final String TAG = "CsjUtil";
    /**
     * Volatile so a write from the start callback is visible to later initSdk calls on other
     * threads. It is true only after a successful start and is reset to false on a failed one.
     */
    public static volatile boolean hasInit = false;
    /**
     * Written only on a successful start, so a later call with a different app id runs init again.
     */
    public static volatile String lastAppId = "";

    /**
     * 默认值转换
     *
     * @param defaultEcpm
     * @return
     */
    public static int defaultInt(Integer defaultEcpm) {
        // Null becomes 0; any other value is unboxed unchanged, for example 120 gives 120.
        return defaultEcpm == null ? 0 : defaultEcpm;
    }

    /**
     * 执行穿山甲SDK初始化
     *
     * @param appId
     */
    private static void doInit(final Context context, final String appId, final OnSdkInitListener onSdkInitListener) {
        // Start time used to log how long init took once the start callback succeeds.
        final long start = System.currentTimeMillis();
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .appName("")
                .titleBarTheme(0)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(true) //可以通过日志排查问题
                .supportMultiProcess(false) //是否支持多进程，true支持
                .directDownloadNetworkType(4)
                .data(getData())
                .build();
        //step4:初始化
        TTAdSdk.init(context.getApplicationContext(), config);
        //step5:开启SDK初始化
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Logger2.info(TAG, "csj#initSdk：init csj_sdk success.take " + (System.currentTimeMillis() - start) + " ms");
                // lastAppId is written before the volatile hasInit, so a thread that reads hasInit
                // as true also sees the matching app id.
                lastAppId = appId;
                hasInit = true;
                if (onSdkInitListener != null) {
                    onSdkInitListener.onSuccess();
                }
            }

            @Override
            public void fail(int code, String msg) {
                String error = "code=" + code + ",msg=" + msg;
                Logger2.error(TAG, "csj#initSdk：csj init fail!!! " + error);
                // Clearing the flag makes the next initSdk call retry the full init instead of
                // taking the fast path.
                hasInit = false;
                if (onSdkInitListener != null) {
                    onSdkInitListener.onFailed(new RuntimeException(error));
                }
            }
        });
    }

    // 给 穿山甲 sdk 用
    public static TTAdManager getADManger(BaseSupplierAdapter adapter) {
        TTAdManager mTTAdManager = null;

        // If TTAdSdk.getAdManager throws, the stack trace is printed and null is returned.
        try {
            // getAdManager 可能抛出异常
            mTTAdManager = TTAdSdk.getAdManager();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return mTTAdManager;
    }

    // 个性化广告开关数据
    private static String getData() {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            // With GlobalConst.personalSwitch true this yields
            // [{"name":"personal_ads_type","value":"1"}], and with it false the value is "0".
            jsonObject.put("value", GlobalConst.personalSwitch ? "1" : "0");
            jsonArray.put(jsonObject);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when building the JSON throws; an empty JSON array is passed to the config
        // instead.
        return "[]";
    }


    /**
     * 穿山甲SDK初始化接口
     *
     * @param adapter
     */
    public static void initSdk(final BaseSupplierAdapter adapter, final OnSdkInitListener onSdkInitListener) {
        // A null adapter or an empty app id fails before any SDK call, and any Throwable thrown
        // below is logged and reported as onFailed(null).
        try {
            if (adapter == null) {
                Logger2.error(TAG, "csj#initSdk：adapter is null");
                if (onSdkInitListener != null) {
                    onSdkInitListener.onFailed(new NullPointerException("adapter is null"));
                }
                return;
            }
            String channelAppId = adapter.getAppID();
            if (TextUtils.isEmpty(channelAppId)) {
                Logger2.error(TAG, "csj#initSdk：appId null");
                if (onSdkInitListener != null) {
                    onSdkInitListener.onFailed(new NullPointerException("appId null"));
                }
                return;
            }

            // Fast path that reports success without touching the SDK when a successful start
            // already used this app id, the adapter allows it through canOptInit, and
            // TTAdSdk.isSdkReady() agrees.
            if (hasInit && adapter.canOptInit() && TextUtils.equals(lastAppId, channelAppId) && TTAdSdk.isSdkReady()) {
                if (onSdkInitListener != null) {
                    onSdkInitListener.onSuccess();
                }
                return;
            }
            // Prefers the activity's application context and falls back to GlobalConst.app when
            // the adapter has no activity.
            Context context = adapter.getActivity() != null ? adapter.getActivity().getApplicationContext() : GlobalConst.app;
            initSdk(context, channelAppId, onSdkInitListener);
        } catch (Throwable t) {
            Logger2.logThrowable("穿山甲sdk 初始化异常", t);
            if (onSdkInitListener != null) {
                onSdkInitListener.onFailed(null);
            }
        }
    }

    /**
     * 穿山甲SDK初始化接口
     *
     * @param channelAppId
     */
    public static void initSdk(final Context context, final String channelAppId, final OnSdkInitListener onSdkInitListener) {
        // Rejects a null context or an empty app id before any SDK call.
        if (context == null || TextUtils.isEmpty(channelAppId)) {
            if (onSdkInitListener != null) {
                onSdkInitListener.onFailed(new NullPointerException("context/appId null"));
            }
            return;
        }

        // Same reuse check as the adapter overload, without canOptInit, so direct callers also
        // skip an init that was already done.
        if (hasInit && TextUtils.equals(lastAppId, channelAppId) && TTAdSdk.isSdkReady()) {
            if (onSdkInitListener != null) {
                onSdkInitListener.onSuccess();
            }
            return;
        }

        Logger2.info(TAG, "csj#initSdk：init csj_sdk start" + ".channelAppId=" + channelAppId + ",v=" + TTAdSdk.getAdManager().getSDKVersion());
        // doInit runs through EnsureUtil.execute rather than inline, and its listener result comes
        // later from TTAdSdk.start's callback.
        EnsureUtil.execute(new BaseEnsureListener() {
            @Override
            public void ensure() {
                doInit(context.getApplicationContext(), channelAppId, onSdkInitListener);
            }
        });
    }

    public static int getPrice() {
        return 0;
    }

}
