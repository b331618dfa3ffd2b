/*
 * Initializes the ad SDK: init validates the config, fills GlobalConst with the application, ids,
 * oaid, unique id and personalization flag, then waits up to 500 ms for a remote config before
 * falling back to the config stored in preferences under the app id. Either config path that
 * succeeds runs an optional channel warmup by reflection and calls the listener's onSuccess, while
 * a missing or unparsable config calls onFail. After the config attempt, init creates a
 * three-thread scheduled pool and schedules a repeating ConfigWorker on it, so
 * getScheduledThreadPool returns null until init reaches that step. Startup success or failure is
 * reported over the network.
 */
package com.em.ads.core;

import app.settings.AdConfig2;
import app.net.request.ConfigWorker;
import app.net.callback.HttpCallback;
import app.report.ReportNetUtil;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.em.ads.model.bean.EmConfig;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.PreferencesUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class EmAds {
    private static final String TAG = "EmAds";
    private static ScheduledExecutorService scheduledExecutor;

    /**
     * @noinspection unused
     */
    @Deprecated
    public static void init(Application context, boolean debug, String emAppId) {
        // Deprecated overloads only wrap their arguments in an EmConfig and end in init(EmConfig,
        // EmInitListener) with a null listener.
        init(new EmConfig.Builder(context, emAppId)
                .debug(debug)
                .build());
    }

    /**
     * 个性化推荐 卡点设置
     */
    public static void personalSwitch(boolean personalSwitch) {
        // The in-memory flag changes at once, but it is persisted only when preferences storage is
        // ready, so a value set before init that could not be saved is not kept for later starts.
        GlobalConst.personalSwitch = personalSwitch;
        if (PreferencesUtil.get().getSp() != null) {
            PreferencesUtil.get().putObject("personal_switch", personalSwitch);
        }
        Logger2.debug(TAG, "#personalSwitch：设置个性化推荐为【" + personalSwitch + "】,下次启动生效");
    }

    /**
     * 请求网络配置优先，同步等待
     *
     * @param emAppId  emAppId
     * @param listener listener
     */
    private static void reqConfigFirst(String emAppId, EmInitListener listener) {
        // Atomic and latched because the callback may run on another thread than the one waiting
        // below.
        AtomicBoolean reqResult = new AtomicBoolean(false);
        CountDownLatch downLatch = new CountDownLatch(1);
        ConfigWorker.requestConfig(emAppId, new HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                if (ConfigWorker.parseConfig(responseBody)) {
                    Logger2.info(TAG, "#reqConfigFirst：request remote config success =" + responseBody);
                    reqResult.set(true);
                }
                // Counting down also when parsing fails lets the waiting thread stop early and use
                // the local config.
                downLatch.countDown();
            }

            @Override
            public void onFailure(Exception e) {
                downLatch.countDown();
            }
        });
        try {
            // A timeout is not treated apart: reqResult is still false, so a reply slower than 500
            // ms falls through to the local config.
            downLatch.await(500L, TimeUnit.MILLISECONDS);
            if (reqResult.get()) {
                Log.i(TAG, "#reqConfigFirst：use remote config.");
                triggerChannelWarmup();
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                // 使用本地配置
                useLocalConfig(emAppId, listener);
            }
        } catch (InterruptedException e) {
            Logger2.warn(TAG, "#reqConfigFirst：await error,use Local Config", e);
            // 使用本地配置
            useLocalConfig(emAppId, listener);
        }
    }

    /**
     * Stored as given in the AdConfig2 singleton, with no range check.
     */
    public static void setSplashPlusAutoClose(int ms) {
        AdConfig2.getInstance().splashPlusAutoClose = ms;
    }


    private static void startConfigWorker() {
        // 添加定时请求获取广告参数
        ScheduledExecutorService scheduledThreadPool = getScheduledThreadPool();
        ConfigWorker worker = new ConfigWorker();
        // The first run comes 3 minutes after scheduling, then each run starts 15 minutes after
        // the previous one finishes.
        scheduledThreadPool.scheduleWithFixedDelay(worker, 3, 15, TimeUnit.MINUTES);
    }

    private static void triggerChannelWarmup() {
        try {
            // Looked up by reflection so warmup happens only when that class is present; any
            // Throwable, including a missing class or method, is logged and skipped.
            Class.forName("com.em.ads.supplier.ChannelWarmup")
                    .getMethod("warmup")
                    .invoke(null);
        } catch (Throwable t) {
            Logger2.debug(TAG, "#triggerChannelWarmup：skip, " + t.getMessage());
        }
    }

    private static void useLocalConfig(String emAppId, EmInitListener listener) {
        // The cached config is keyed by the emAppId; the empty default leads to onFail below.
        String localConfig = PreferencesUtil.get().getString(emAppId, "");
        // A stored string that fails to parse is handled the same as no stored config.
        if (localConfig != null && !localConfig.isEmpty() && ConfigWorker.parseConfig(localConfig)) {
            Log.i(TAG, "#useLocalConfig：use local config=" + localConfig);
            triggerChannelWarmup();
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            if (listener != null) {
                listener.onFail(new Exception("local config is null"));
            }
        }
    }

    /**
     * @noinspection unused
     */
    @Deprecated
    public static void init(EmConfig em) {
        init(em, null);
    }

    /**
     * @noinspection unused
     */
    @Deprecated
    public static void init(Application context, boolean debug, String emAppId, String wxAppId) {
        init(new EmConfig.Builder(context, emAppId)
                .debug(debug)
                .wxAppId(wxAppId)
                .build());
    }

    /**
     * 初始化配置
     *
     * @param em       em
     * @param listener listener
     */
    public static void init(EmConfig em, EmInitListener listener) {
        Application ctx = em.getApplication();
        String emAppId = em.getEmAppId();
        // Each failed check notifies the listener and reports a failed startup, then returns
        // before any global state is set.
        if (ctx == null) {
            Logger2.error(TAG, "：emSdk init fail,application is null");
            if (listener != null) {
                listener.onFail(new Exception("emSdk init fail,application is null"));
            }
            ReportNetUtil.reportStartUp(false, "emSdk init fail,application is null");
            return;
        }
        if (TextUtils.isEmpty(emAppId)) {
            Logger2.error(TAG, "：emSdk init fail,emAppId is null");
            if (listener != null) {
                listener.onFail(new Exception("emSdk init fail,emAppId is null"));
            }
            ReportNetUtil.reportStartUp(false, "emSdk init fail,emAppId is null");
            return;
        }

        try {
            // 初始化Logger2
            Logger2.init(Logger2.LogConfig.builder(ctx)
                    .debug(em.isDebug())
                    .build());
            // 初始化Context
            GlobalConst.app = ctx;
            GlobalConst.appid = emAppId;
            GlobalConst.wxAppId = em.getWxAppId();
            GlobalConst.oaid = em.getOaid() != null ? em.getOaid() : "";
            GlobalConst.uniqueId = EnsureUtil.getUniqueId();
            // A true flag set earlier by personalSwitch is saved; otherwise the stored value wins,
            // e.g. personalSwitch(false) before init is replaced by a previously stored true.
            if (GlobalConst.personalSwitch) {
                PreferencesUtil.get().putObject("personal_switch", true);
            } else {
                GlobalConst.personalSwitch = PreferencesUtil.get().getBoolean("personal_switch", false);
            }
            Logger2.info(TAG, "#init：emAppId=" + emAppId + ",sdkVersion=" + EmAds.getVersion() + ",uniqueId=" + GlobalConst.uniqueId + ",personalSwitch=" + GlobalConst.personalSwitch);

            // 请求全局配置
            reqConfigFirst(emAppId, listener);
            // 启动config worker
            scheduledExecutor = Executors.newScheduledThreadPool(3);
            // Must follow the pool creation above, since startConfigWorker schedules on
            // getScheduledThreadPool().
            startConfigWorker();
            // Reached even when the listener got onFail from the config step, because that step
            // does not throw.
            ReportNetUtil.reportStartUp(true, "success");
        } catch (Exception e) {
            Logger2.warn(TAG, "#init：init emSdk failed ", e);
            ReportNetUtil.reportStartUp(false, "init emSdk failed");
        }
    }

    /**
     * Null before init has created the pool; each later init replaces it with a new pool.
     */
    public static ScheduledExecutorService getScheduledThreadPool() {
        return scheduledExecutor;
    }

    public static String getVersion() {
        return "v2.40";
    }
}
