/*
 * Manages the one-time initialization of a third-party ad SDK adapter and runs work only after it
 * has succeeded. Subclasses supply the ad-format adapters, the versions, signal collection and the
 * actual `initialize`. `runAfterInitialized` is the entry point: it runs its task at once if the
 * status is already success, and otherwise queues a completion listener through `initializes`.
 * `initializes` and `doInitialize` share the listener list and `initStatus` under `initLock`. Each
 * queued listener is notified once when the subclass reports a status, and the task or error
 * callback is then dispatched to the thread chosen by `onMainThread`.
 */
package com.yd.saas.hm.media.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.hm.common.utils.TaskRunner;
import com.yd.saas.hm.impl.params.AdbidSignalCollectParamsImpl;
import com.yd.saas.hm.media.AdbidAdapterError;
import com.yd.saas.hm.media.Logger;
import com.yd.saas.hm.media.adapter.listener.AdbidSignalCollectListener;
import com.yd.saas.hm.media.adapter.params.AdbidInitAdapterParams;
import com.yd.saas.hm.sdk.AdbidSdkConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AdbidAdapter {
    /**
     * The simple class name of the concrete subclass, so log lines show which adapter wrote them.
     */
    protected final String Tag;

    protected final Logger mLogger;
    private final List<OnCompletionListener> listeners = new ArrayList<>();
    private final ReentrantLock initLock = new ReentrantLock();

    /**
     * Written only while holding `initLock`, but read without the lock on the fast path of
     * `runAfterInitialized`, hence atomic.
     */
    final AtomicReference<InitializationStatus> initStatus = new AtomicReference<>(InitializationStatus.NOT_INITIALIZED);

    public AdbidAdapter(final Logger logger) {
        mLogger = logger;
        Tag = getClass().getSimpleName();
    }

    public abstract AdbidInterstitialAdapter createAdbidInterstitialAdapter();

    public abstract AdbidAppOpenAdapter createAppOpenAdapter();

    public abstract AdbidNativeAdAdapter createNativeAdapter();

    public abstract AdbidRewardedAdapter createRewardedAdapter();

    public abstract AdbidBannerAdAdapter createBannerAdapter();

    /**
     * The base version only logs and never invokes the callback, so no token is delivered unless a
     * subclass overrides it.
     */
    public void getS2SBidToken(final String mAdUnitId, final AdbidS2STokenCallback callback) {
        log("getS2SBidToken");
    }

    public final void getS2SBidToken(final String mAdUnitId,
                                     final AdbidInitAdapterParams adapterParams,
                                     final Activity activity,
                                     final AdbidS2STokenCallback callback){
        // Passes `false`, so after an initialization that was not already complete the token
        // request runs on the background executor; if initialization fails, the callback receives
        // a null token.
        runAfterInitialized(adapterParams, activity, false, () -> getS2SBidToken(mAdUnitId, callback),
                (e) -> {
                    if (null != callback) {
                        callback.onBidToken(null);
                    }
                });
    }

    public Context getApplicationContext() {
        return AdbidSdkConfiguration.getApplication();
    }
    /**
     * Only `Boolean.TRUE` moves initialization to the UI thread; null or false runs it on the
     * caller's thread.
     */
    public Boolean shouldInitializeOnUiThread() {
        return null;
    }
    public Boolean shouldCollectSignalsOnUiThread() {
        return null;
    }

    public abstract void collectSignal(final AdbidSignalCollectParamsImpl signalCollectionParams,
                                       final Activity activity,
                                       final AdbidSignalCollectListener listener);

    public abstract void initialize(AdbidInitAdapterParams initConfiguration,
                                    final Activity activity,
                                    final OnCompletionListener listener);

    public void initializes(final AdbidInitAdapterParams initConfiguration,
                            final Activity activity,
                            final OnCompletionListener listener) {
        initLock.lock();
        try {
            // The listener is registered before the status checks, so each branch below either
            // notifies it now or leaves it queued for `doInitialize` to notify.
            listeners.add(listener);
            if (initStatus.get() == InitializationStatus.INITIALIZED_SUCCESS) {
                notifyCompletion(InitializationStatus.INITIALIZED_SUCCESS, null);
                return;
            }
            // Another caller is already initializing; this listener waits in the list and is
            // notified by that run's completion.
            if (initStatus.get() == InitializationStatus.INITIALIZING) {
                return;
            }
            // A failed or unknown earlier status falls through to here, so a new call retries
            // initialization.
            initStatus.set(InitializationStatus.INITIALIZING);
        } finally {
            initLock.unlock();
        }

        // Called after the lock is released, so threads calling `initializes` during a slow SDK
        // start only queue their listeners instead of blocking.
        doInitialize(initConfiguration, activity);
    }

    public abstract String getSdkVersion();

    public abstract String getAdapterVersion();

    public void log(final String msg) {
        mLogger.iLog(Tag, msg);
    }

    public enum InitializationStatus {
        NOT_INITIALIZED(-4),
        DOES_NOT_APPLY(-3),
        INITIALIZING(-2),
        INITIALIZED_UNKNOWN(-1),
        INITIALIZED_FAILURE(0),
        INITIALIZED_SUCCESS(1);

        private final int code;

        InitializationStatus(final int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public interface OnCompletionListener {
        void onCompletion(final InitializationStatus status, final String message);
    }

    public interface InitErrorCallback {
        void onFailure(final AdbidAdapterError error);
    }

    public final void runAfterInitialized(final AdbidInitAdapterParams initConfiguration,
                                          final Activity activity,
                                          final Boolean onMainThread,
                                          final Runnable runnable,
                                          final InitErrorCallback initErrorCallback) {
        // If already initialized, run everything immediately
        if (initStatus.get() == InitializationStatus.INITIALIZED_SUCCESS) {
            // On this path the runnable runs on the calling thread whatever `onMainThread` says,
            // and its exceptions reach the caller.
            runnable.run();
            return;
        }

        // If not initialized, queue execution and initialize

        final OnCompletionListener initCompletionListener = (status, message) -> {
            if (status == InitializationStatus.INITIALIZED_SUCCESS) {
                dispatchCallback(onMainThread, () -> {
                    try {
                        runnable.run();
                    } catch (Throwable th) {
                        // Exceptions from the task after a successful init are reported through
                        // the error callback with the same code 1000 used for init failure.
                        notifyInitError(initErrorCallback,
                                new AdbidAdapterError(1000, th));
                    }
                });
            } else {
                dispatchInitError(onMainThread, initErrorCallback, new AdbidAdapterError(1000, message));
            }
        };

        final Runnable initTask = () -> initializes(initConfiguration, activity, initCompletionListener);

        if (Boolean.TRUE.equals(shouldInitializeOnUiThread())) {
            TaskRunner.postToUiThread("AdbidAdapter init", initTask);
        } else {
            initTask.run();
        }
    }

    private void dispatchCallback(final Boolean onMainThread, final Runnable runnable) {
        // TRUE runs on the main thread, posting only when not already there; FALSE always goes to
        // the background executor; null runs inline on whichever thread delivered the completion.
        if (Boolean.TRUE.equals(onMainThread)) {
            if (!TaskRunner.isMainThread()) {
                TaskRunner.getMainHandler().post(runnable);
            } else {
                runnable.run();
            }
        } else if (Boolean.FALSE.equals(onMainThread)) {
            TaskRunner.getBackgroundExecutor().execute(runnable);
        } else {
            runnable.run();
        }
    }

    private void dispatchInitError(final Boolean onMainThread,
                                   final InitErrorCallback callback,
                                   final AdbidAdapterError error) {
        dispatchCallback(onMainThread, () -> notifyInitError(callback, error));
    }

    private void notifyInitError(final InitErrorCallback callback, final AdbidAdapterError error) {
        try {
            callback.onFailure(error);
        } catch (Exception e) {
            log("AdbidAdapter onFailure fail: " + e.getMessage());
        }
    }

    private void notifyCompletion(final InitializationStatus status, final String message) {
        // Copy and clear the listener list before notifying the listeners
        final List<OnCompletionListener> listenerList = new ArrayList<>(listeners);
        // Clearing means each listener hears exactly one completion. The copy also lets a listener
        // call `initializes` again on the same thread: `ReentrantLock` lets it re-acquire the lock
        // and add to `listeners` without disturbing this loop.
        listeners.clear();

        for (final OnCompletionListener listener : listenerList) {
            try {
                listener.onCompletion(status, message);
            } catch (Exception e) {
                log("AdbidAdapter onCompletion fail: " + e.getMessage());
            }
        }
    }

    private void doInitialize(final AdbidInitAdapterParams initConfiguration, final Activity activity) {

        try {
            // The subclass may report its status later and on any thread, so the status update and
            // notification take the lock themselves.
            this.initialize(initConfiguration, activity, (status, message) -> {
                initLock.lock();
                try {
                    initStatus.set(status);
                    notifyCompletion(status, message);
                } finally {
                    initLock.unlock();
                }
            });
        } catch (Exception exception) {
            // An exception thrown synchronously by `initialize` counts as a failure, and all
            // waiting listeners get the exception message.
            initLock.lock();
            try {
                initStatus.set(InitializationStatus.INITIALIZED_FAILURE);
                notifyCompletion(InitializationStatus.INITIALIZED_FAILURE, exception.getMessage());
            } finally {
                initLock.unlock();
            }
        }
    }
}
