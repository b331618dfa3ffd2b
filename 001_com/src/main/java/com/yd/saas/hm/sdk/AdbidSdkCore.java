/*
 * Runs SDK initialization against the shared init state and lets callers wait for it. initialize
 * moves initSdkState from -1 to 0 and starts device, shell and ad init. The initAd callback sets
 * the final state and notifies queued listeners, while a 3000 ms timer fails an attempt still
 * pending with LOAD_TIMEOUT. runAfterSdkInitialized runs a load task once init succeeds, or else
 * reports the stored init error or LOAD_TIMEOUT. Adding listeners and the snapshot-and-clear in
 * notifyInitListeners both hold the list's lock, so no listener is added after its last
 * notification.
 */
package com.yd.saas.hm.sdk;

import com.yd.saas.hm.common.device.DeviceCommon;
import com.yd.saas.hm.common.utils.TaskRunner;
import com.yd.saas.hm.core.shell.ShellManager;
import com.yd.saas.hm.impl.ad.AdbidAdInitImpl;
import com.yd.saas.hm.media.AdbidAdInit;
import com.yd.saas.hm.media.AdbidAdapterError;
import com.yd.saas.hm.media.AdbidError;
import com.yd.saas.hm.media.Logger;
import com.yd.saas.hm.utils.AdbidReportUtils;
import com.yd.saas.hm.utils.AdbidUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AdbidSdkCore {
    /**
     * Default wait for the two-argument runAfterSdkInitialized. It is separate from the 3000 ms
     * init timeout in initialize.
     */
    private static final long LOAD_WAIT_INIT_TIMEOUT_MS = 2000L;
    public interface InitWaitFailCallback {
        void onFailure(AdbidAdapterError error);
    }

    private boolean debugMode = false;
    private final AdbidAdInit adbidAdInit = new AdbidAdInitImpl();
    private final List<AdbidSdkInitListener> adbidSdkInitListeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Incremented for each attempt that wins the -1 to 0 transition. Callbacks and timers compare
     * it with the value they captured, so a stale attempt cannot change state or notify.
     */
    private final AtomicInteger initGeneration = new AtomicInteger(0);
    private final AdbidSdkConfiguration adbidSdkConfiguration;
    private AdbidInitConfig initConfig;
    private final AdbidSdkSetting setting;
    /**
     * Error from the latest failed or timed-out attempt, reported to callers that arrive after
     * init has ended. It is cleared when a new attempt starts.
     */
    private volatile AdbidAdapterError lastInitError;

    private void addInitListener(AdbidSdkInitListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (adbidSdkInitListeners) {
            adbidSdkInitListeners.add(listener);
        }
    }

    /**
     * Snapshots and clears the list under its lock so a listener is never notified twice. It then
     * calls the listeners on a TaskRunner task, outside the lock and off the caller's thread.
     */
    private void notifyInitListeners(boolean result, AdbidError error) {
        final List<AdbidSdkInitListener> listeners;
        synchronized (adbidSdkInitListeners) {
            listeners = new ArrayList<>(adbidSdkInitListeners);
            adbidSdkInitListeners.clear();
        }
        TaskRunner.execute("AdbidSdkCore init", () -> {
            for (AdbidSdkInitListener listener : listeners) {
                if (listener != null) {
                    listener.onSdkInitCallback(result, error);
                }
            }
        });
    }

    /**
     * For example, null becomes NOT_INITIALIZED, and a plain AdbidError with code c and message m
     * becomes new AdbidAdapterError(c, m). An AdbidAdapterError is returned as is.
     */
    private AdbidAdapterError toAdapterError(AdbidError error) {
        if (error instanceof AdbidAdapterError) {
            return (AdbidAdapterError) error;
        }
        if (error == null) {
            return AdbidAdapterError.NOT_INITIALIZED;
        }
        return new AdbidAdapterError(error.getCode(), error.getMessage());
    }

    public AdbidSdkCore() {
        this.adbidSdkConfiguration = AdbidSdkConfiguration.Instance;
        this.setting = new AdbidSdkSetting();
    }

    public AdbidSdkConfiguration getAdbidSdkConfiguration() {
        return adbidSdkConfiguration;
    }

    public AdbidInitConfig getInitConfig() {
        return initConfig;
    }

    public void getSdkInfo(String authKey, AdbidSdkInfoCallback cb){
        adbidAdInit.getSdkInfo(authKey, cb);
    }

    /**
     * @return AdbidSdkSetting
     */
    public AdbidSdkSetting getSetting() {
        return setting;
    }

    /**
     * initConfig stash
     */
    public void initialize(AdbidInitConfig initConfig, final AdbidSdkInitListener listener) {
        // The config is stored on every call, even when init has already finished.
        this.initConfig = initConfig;
        if (adbidSdkConfiguration.isInit()) {
            if (listener != null) {
                listener.onSdkInitCallback(true, null);
            }
        } else {
            // Only one caller can win this transition; every other caller falls to the else
            // branch.
            if (adbidSdkConfiguration.initSdkState.compareAndSet(-1, 0)) {
                final int generation = initGeneration.incrementAndGet();
                lastInitError = null;
                AdbidSdkConfiguration.Instance.logger.iLog("AdbidSdkInit", "startInit");
                AdbidReportUtils.initSQL();
                // Registered before initAd starts, so a callback that arrives quickly still finds
                // it.
                addInitListener(listener);
                DeviceCommon.Instance.initDeviceCommon(AdbidSdkConfiguration.getApplication(), AdbidUtils.getCommonController(initConfig.getCustomController()));
                ShellManager.getInstance().start();
                adbidAdInit.initAd(initConfig, (result, error) -> {
                    if (initGeneration.get() != generation) {
                        return;
                    }
                    Map<String, Object> reportMap = new HashMap<>();
                    reportMap.put("application_id", initConfig.getApplicationId());
                    AdbidReportUtils.init(reportMap, error);
                    // Failure returns the state to -1, which lets a later initialize call start a
                    // new attempt.
                    adbidSdkConfiguration.initSdkState.set(result ? 1 : -1);
                    lastInitError = result ? null : toAdapterError(error);
                    notifyInitListeners(result, result ? null : lastInitError);
                    TaskRunner.release();
                });
                // If the attempt is still at 0 after 3000 ms, it fails with LOAD_TIMEOUT. The
                // compare-and-set from 0 keeps this from overriding a result the callback already
                // set.
                TaskRunner.executeDelayed("AdbidSdkCore init", () -> {
                    if (initGeneration.get() != generation) {
                        return;
                    }
                    if (adbidSdkConfiguration.isInit() || !adbidSdkConfiguration.initSdkState.compareAndSet(0, -1)) {
                        return;
                    }
                    lastInitError = AdbidAdapterError.LOAD_TIMEOUT;
                    notifyInitListeners(false, lastInitError);
                }, 3000L);
            } else {
                // This caller lost the race. The listener is queued only while the attempt is
                // still running, checked under the list lock so it cannot miss notification;
                // otherwise it is answered at once from the settled state.
                boolean added = false;
                synchronized (adbidSdkInitListeners) {
                    if (adbidSdkConfiguration.initSdkState.get() == 0) {
                        addInitListener(listener);
                        added = true;
                    }
                }
                if (!added && listener != null) {
                    if (adbidSdkConfiguration.isInit()) {
                        listener.onSdkInitCallback(true, null);
                    } else {
                        listener.onSdkInitCallback(false, lastInitError == null ? AdbidAdapterError.NOT_INITIALIZED : lastInitError);
                    }
                }
            }
        }
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * 在 SDK 初始化完成后执行加载逻辑；超时未初始化则透传初始化失败的错误码或加载超时。
     */
    public void runAfterSdkInitialized(long timeoutMs, Runnable loadRunnable, InitWaitFailCallback onFailure) {
        // Fast paths run loadRunnable or onFailure on the caller's thread. A missing initConfig
        // means initialize never ran, and a state other than 0 means no attempt is running.
        if (adbidSdkConfiguration.isInit()) {
            loadRunnable.run();
            return;
        }
        if (initConfig == null) {
            onFailure.onFailure(AdbidAdapterError.NOT_INITIALIZED);
            return;
        }
        if (adbidSdkConfiguration.initSdkState.get() != 0) {
            onFailure.onFailure(lastInitError == null ? AdbidAdapterError.NOT_INITIALIZED : lastInitError);
            return;
        }
        // Shared by the listener and the timeout task, so only one of loadRunnable or onFailure
        // runs.
        final AtomicBoolean completed = new AtomicBoolean(false);
        AdbidSdkInitListener initListener = (result, error) -> {
            if (!completed.compareAndSet(false, true)) {
                return;
            }
            TaskRunner.execute("AdbidSdkCore wait init callback", () -> {
                if (result && adbidSdkConfiguration.isInit()) {
                    loadRunnable.run();
                } else {
                    onFailure.onFailure(toAdapterError(error));
                }
            });
        };
        // Rechecks under the list lock because init may have settled since the checks above.
        // notifyInitListeners clears the list under this same lock, so a listener added after that
        // would never be called.
        synchronized (adbidSdkInitListeners) {
            if (adbidSdkConfiguration.isInit()) {
                if (completed.compareAndSet(false, true)) {
                    loadRunnable.run();
                }
                return;
            }
            if (adbidSdkConfiguration.initSdkState.get() != 0) {
                if (completed.compareAndSet(false, true)) {
                    onFailure.onFailure(lastInitError == null ? AdbidAdapterError.NOT_INITIALIZED : lastInitError);
                }
                return;
            }
            adbidSdkInitListeners.add(initListener);
        }
        // After a timeout the listener stays queued but does nothing, because completed is already
        // set.
        TaskRunner.executeDelayed("AdbidSdkCore wait init timeout", () -> {
            if (!completed.compareAndSet(false, true)) {
                return;
            }
            onFailure.onFailure(AdbidAdapterError.LOAD_TIMEOUT);
        }, timeoutMs);
    }

    public void runAfterSdkInitialized(Runnable loadRunnable, InitWaitFailCallback onFailure) {
        runAfterSdkInitialized(LOAD_WAIT_INIT_TIMEOUT_MS, loadRunnable, onFailure);
    }

    /**
     * Switch debugging mode
     */
    public void setDebugMode(boolean debugMode) {
        Logger.setVerbose(debugMode);
        this.debugMode = debugMode;
    }
}
