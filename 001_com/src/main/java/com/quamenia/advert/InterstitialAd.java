/*
 * Loads and shows an interstitial ad for one placement id by handing each server-supplied ad entry
 * to a per-platform adapter, then showing the cached adapter with the highest deducted eCPM. load
 * queues a check request, and its response (or null on error) reaches CheckAdResult. CheckAdResult
 * reuses valid adapters held in AdManager2.adapterCache under the key "material.url_material.icon"
 * and starts new ones, up to a semaphore limit, queuing the rest. Each started adapter reports to
 * a per-load Handler that frees its slot, starts the next queued adapter and forwards the message
 * to mHandler, which logs, reports tracker events and calls listeners. show must follow a
 * successful load, and mLoadTimes keeps onLoad/onNoAd callbacks from outnumbering load calls.
 */
package com.quamenia.advert;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quamenia.ad.AdInfo;
import com.quamenia.ad.AdManager2;
import com.quamenia.ad.AdRequestFactory;
import com.quamenia.ad.AdRequestInfo;
import com.quamenia.ad.JuheCheckAdRequest;
import com.quamenia.ad.PlatformErrorRequest;
import com.quamenia.ad.TrackerRequest;
import com.quamenia.adapter.AdvertAdapter;
import com.quamenia.adapter.InterstitialAdapter;
import com.quamenia.listener.AdLoadListener;
import com.quamenia.listener.AdViewListener;
import com.quamenia.listener.ApplyingListener;
import com.quamenia.listener.VideoPlayListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Semaphore;

/**
 * 插屏广告
 */
public final class InterstitialAd {

    private static final String TAG = "InterstitialAd";
    /**
     * Maps each supported platform to the adapter class that CheckAdResult builds by reflection
     * through a constructor taking one String, material.icon. A platform with no entry is logged
     * as unregistered and skipped.
     */
    private static final Map<Platform, Class<? extends InterstitialAdapter>> Adapters = new HashMap<>();

    static {
        Adapters.put(Platform.ZX, com.quamenia.adapter.zx.InterstitialAdapter.class);
        Adapters.put(Platform.AG, com.quamenia.adapter.ag.InterstitialAdapter.class);
        Adapters.put(Platform.KY, com.quamenia.adapter.ky.InterstitialAdapter.class);
        Adapters.put(Platform.LY, com.quamenia.adapter.ly.InterstitialAdapter.class);
        Adapters.put(Platform.TK, com.quamenia.adapter.tk.InterstitialAdapter.class);
        Adapters.put(Platform.ST, com.quamenia.adapter.st.InterstitialAdapter.class);
    }

    private final String mPosID;
    /**
     * Debug summary of load outcomes, built up across mHandler messages. It gets a header when
     * empty and is printed and cleared by logResult only once LoadingList has drained.
     */
    private final StringBuilder LoadingResult = new StringBuilder();
    /**
     * Caps simultaneous adapter loads at processor count plus one. With 4 cores, five loads run at
     * once and the sixth waits in LoadingRequests. A permit is taken in CheckAdResult and given
     * back by the per-load handler on AD_LOADED or AD_FAILED.
     */
    private final Semaphore LoadingSemaphore = new Semaphore(Runtime.getRuntime().availableProcessors() + 1);
    /**
     * Adapters waiting for a permit, in FIFO order. Every read or write of it, together with the
     * permit changes, happens while holding its own monitor.
     */
    private final Queue<InterstitialAdapter> LoadingRequests = new LinkedList<>();
    /**
     * Adapters started or queued in the current load, mapped to their AdInfo. mHandler removes an
     * adapter on any message from it, so an empty map means nothing is still pending. That state
     * gates logResult and notifyAdvertFailure.
     */
    private final HashMap<InterstitialAdapter, AdInfo> LoadingList = new HashMap<>();
    /**
     * Main-thread handler for adapter events. msg.obj is an Object[] holding the event type at
     * index 0, the adapter at 1, and failure details from index 2.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            AdEventType type = (AdEventType) objs[0];
            InterstitialAdapter adapter = (InterstitialAdapter) objs[1];
            // Removed before the notify calls below, so that when this was the last pending
            // adapter the emptiness checks in logResult and notifyAdvertFailure already pass.
            LoadingList.remove(adapter);
            AdInfo adParams = adapter.getAdInfo();
            Platform platform = Platform.fromName(adParams.title);
            if (mDebugMode)
                Log.d(TAG, adapter.getClass().getName() + "=>" + type);

            // The first message after the summary was cleared starts a new summary block for this
            // placement.
            if (LoadingResult.length() == 0)
                LoadingResult.append("缓存完毕=>").append(mPosID);

            switch (type) {
                case AD_FAILED:
                    StringBuilder builder = new StringBuilder();
                    LoadingResult.append("\n平台：").append(platform.getName()).append('\t');
                    // Failure details are joined with '-' in the log but concatenated directly for
                    // the upload. For example, objs [type, adapter, 40020, "no fill"] give
                    // "40020-no fill" and "40020no fill".
                    for (int i = 2; i < objs.length; i++) {
                        if (i > 2) LoadingResult.append('-');
                        LoadingResult.append(objs[i]);
                        builder.append(objs[i]);
                    }
                    AdManager2 manager = AdManager2.getInstance();
                    String key = adParams.material.url + '_' + adParams.material.icon;
                    synchronized (manager) {
                        // Clears the cache slot so neither show nor a later load picks up the
                        // failed adapter.
                        manager.adapterCache.put(key, null);
                    }     //清除缓存对象
                    logResult();
                    // Only takes effect once every pending adapter has finished. While other
                    // platforms are still loading, one failure produces no callback.
                    notifyAdvertFailure(2003, "所有平台加载失败");
                    errorupload(adapter.getParentRequestID(), adParams.title, mPosID, adParams.material.icon, adParams.imageUrl, adParams.description, builder.toString());
                    break;
                case AD_LOADED:
                    // The summary records the raw eCPM here, while show and CheckAdResult log the
                    // deducted value.
                    LoadingResult.append("\n平台：").append(platform.getName()).append("\teCPM=").append(adapter.getEffectiveCPM());
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.FILL, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adParams);
                    logResult();
                    // Called on every AD_LOADED, but mLoadTimes lets the first one through and
                    // suppresses the rest.
                    notifyAdvertLoaded();
                    break;
                // Resource errors, rewards and download pauses reach listeners without a tracker
                // event. The other cases report the matching TrackerEvent first.
                case AD_RESOURCE_ERROR:
                    if (mAdViewListener != null) mAdViewListener.onResourceError();
                    break;
                // Show, close and click events arrive here once show has attached mHandler
                // directly to the chosen adapter.
                case AD_SHOW:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.IMP, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adParams);
                    if (mAdViewListener != null) mAdViewListener.onShow();
                    break;
                case AD_CLOSE:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.END, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adParams);
                    if (mAdViewListener != null) mAdViewListener.onClose();
                    break;
                case AD_CLICK:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.CLK, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adParams);
                    if (mAdViewListener != null) mAdViewListener.onClick();
                    break;
                case AD_REWARD:
                    if (mAdViewListener != null) mAdViewListener.onReward();
                    break;
                case DOWNLOAD_START:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.DOWNSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adParams);
                    if (mApplyingListener != null) mApplyingListener.onDownloadStart();
                    break;
                case DOWNLOAD_FINISH:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.DOWNEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adParams);
                    if (mApplyingListener != null) mApplyingListener.onDownloadFinish();
                    break;
                case INSTALL_START:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.INSTSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adParams);
                    if (mApplyingListener != null) mApplyingListener.onInstallStart();
                    break;
                case INSTALL_FINISH:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.INSTEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adParams);
                    if (mApplyingListener != null) mApplyingListener.onInstallFinish();
                    break;
                case APP_ACTIVATION:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.INSTOPEN, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adParams);
                    if (mApplyingListener != null) mApplyingListener.onAppActivation();
                    break;
                case DOWNLOAD_PAUSE:
                    if (mApplyingListener != null) mApplyingListener.onDownloadPause();
                    break;
                case PLAY_START:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.VIDEOSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adParams);
                    if (mVideoPlayListener != null) mVideoPlayListener.onPlayStart();
                    break;
                case PLAY_SKIP:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.SKIP, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adParams);
                    if (mVideoPlayListener != null) mVideoPlayListener.onPlaySkip();
                    break;
                case PLAY_FINISH:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.VIDEOEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adParams);
                    if (mVideoPlayListener != null) mVideoPlayListener.onPlayFinish();
            }
        }
    };
    private AdLoadListener mAdLoadListener;
    private AdViewListener mAdViewListener;
    private ApplyingListener mApplyingListener;
    private VideoPlayListener mVideoPlayListener;
    /**
     * Number of load calls not yet answered by onLoad or onNoAd. Each notify method consumes one
     * and does nothing at zero.
     */
    private int mLoadTimes;
    private boolean mDebugMode;
    /**
     * Kept sorted by enableDebug, because the debug filters use Arrays.binarySearch on it.
     */
    private Platform[] mPlatforms;
    /**
     * Last server response, sorted by CheckAdResult. show, getEcpm and biddingFailed scan it again
     * to find the cached adapters.
     */
    private List<List<AdInfo>> Adverts;

    public InterstitialAd(String posID) {
        mPosID = posID;
    }

    /**
     * Runs with this instance locked, on whatever thread the request callback uses. A null or
     * empty response means the placement check failed.
     */
    private synchronized void CheckAdResult(Activity activity, long time, String requestID, List<List<AdInfo>> adverts) {
        if (adverts == null || adverts.isEmpty()) {
            notifyAdvertFailure(2001, "广告位错误");
            return;
        }
        Adverts = adverts;
        // 按每组首个广告排序
        adverts.sort((o1, o2) -> Integer.compare(o1.get(0).height, o2.get(0).height));

        StringBuilder builder = new StringBuilder();   //用于打印加载内容
        builder.append("广告加载=>").append(mPosID);
        //平台加载
        int validLoad = 0;
        int beginLoad = 0;
        String key = null;
        for (List<AdInfo> list : Adverts) {
            for (AdInfo adParams : list) {
                Platform platform = Platform.fromName(adParams.title);
                builder.append("\n平台：").append(platform.getName()).append('\t');
                if (platform == Platform.UNKNOWN) {
                    builder.append("SDK不支持的平台类型-");
                    builder.append(adParams.title);
                    continue;
                }
                // With debug platforms set, any platform missing from the sorted mPlatforms is
                // skipped. An empty list disables the filter.
                if (mDebugMode && mPlatforms != null && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms, platform) < 0) {
                    builder.append("调试模式临时关闭平台展示");
                    continue;
                }

                Class<? extends InterstitialAdapter> adapterClass = Adapters.get(platform);
                if (adapterClass == null) {
                    builder.append("未注册广告加载类");
                    continue;
                }

                // The same key is used by AdManager2's cache, so entries with the same material
                // url and icon share one cached adapter.
                key = adParams.material.url + '_' + adParams.material.icon;
                AdvertAdapter adapter = AdManager2.getInstance().getAdapter(key);
                if (adapter != null) {
                    // A still-valid cached adapter counts as loaded without a new request. Its
                    // deducted eCPM is only logged here.
                    if (adapter.isValid()) {
                        builder.append("eCPM=");
                        //价格扣量
                        float deducted = CalculateDeducted.calculateDeductedValue(adapter.getEffectiveCPM(), adapter.getAdInfo());
                        builder.append(deducted);
                        validLoad++;
                        continue;
                    }

                    // An adapter still loading from an earlier call is left alone and counts
                    // toward neither total.
                    if (adapter.isLoading()) {
                        continue;
                    } else {
                        //已过期
                        AdManager2 manager = AdManager2.getInstance();
                        synchronized (manager) {
                            // Expired or unusable: free the slot, then fall through to build a
                            // replacement.
                            manager.adapterCache.put(key, null);
                        }
                    }
                }

                InterstitialAdapter newAdapter;
                try {
                    // Reflection failure of any kind skips this entry and logs it as a missing
                    // loader.
                    newAdapter = adapterClass.getConstructor(String.class).newInstance(adParams.material.icon);
                    newAdapter.setAdInfo(time, requestID, adParams);
                } catch (Exception ignored) {
                    builder.append("未找到广告加载类-");
                    builder.append(adapterClass);
                    continue;
                }
                try {
                    // Initialises the platform SDK only if AdManager2 does not already report it
                    // as initialised.
                    if (!AdManager2.getInstance().isPlatformInitialized(platform))
                        newAdapter.init(AdManager2.getInstance().application, adParams.material.url, adParams.material.text);
                    // Registered before starting or queuing, so the catch block below can tell
                    // whether this adapter got that far.
                    LoadingList.put(newAdapter, adParams);
                    synchronized (LoadingRequests) {
                        // Non-blocking: without a free permit the adapter is queued instead of
                        // waiting.
                        if (LoadingSemaphore.tryAcquire()) {
                            AdManager2 manager = AdManager2.getInstance();
                            synchronized (manager) {
                                // Cached before loadAd so that a later CheckAdResult or show sees
                                // it as loading and does not start a duplicate.
                                manager.adapterCache.put(key, newAdapter); //缓存正在加载的对象
                            }
                            // One handler per directly started adapter. Queued adapters it starts
                            // reuse it through setEventHandler(this), so completions keep draining
                            // the queue.
                            newAdapter.setEventHandler(new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    AdEventType type = (AdEventType) ((Object[]) msg.obj)[0];
                                    switch (type) {
                                        case AD_LOADED:
                                        case AD_FAILED:
                                            // 一个加载结束后释放名额，并启动排队中的下一个请求
                                            synchronized (LoadingRequests) {
                                                // Releases the finished slot and immediately tries
                                                // to reclaim it for the next queued adapter. If the
                                                // queue turns out empty, the permit is released
                                                // again, so the net effect is one freed slot.
                                                LoadingSemaphore.release();
                                                if (LoadingSemaphore.tryAcquire()) {
                                                    do {
                                                        if (LoadingRequests.isEmpty()) {
                                                            LoadingSemaphore.release();
                                                            break;
                                                        }
                                                        InterstitialAdapter adapter = LoadingRequests.poll();
                                                        AdInfo adParams = LoadingList.get(adapter);
                                                        // Skips entries whose AdInfo is no longer registered
                                                        // and polls the next one.
                                                        if (adapter == null || adParams == null) {
                                                            continue;
                                                        }
                                                        // A queued adapter starts only if its width is 0 or
                                                        // exceeds the best deducted eCPM among valid cached
                                                        // adapters of this response. Otherwise it is dropped
                                                        // from LoadingList and the next entry is tried. With
                                                        // width 50 against a best of 80 it is dropped; with
                                                        // width 0 it always starts.
                                                        if (adParams.width == 0 || !(adParams.width <= bideCPM(adverts))) {
                                                            adapter.setEventHandler(this);
                                                            AdManager2 manager = AdManager2.getInstance();
                                                            String key = adParams.material.url + '_' + adParams.material.icon;
                                                            synchronized (manager) {
                                                                manager.adapterCache.put(key, adapter); //缓存正在加载的对象
                                                            }
                                                            adapter.loadAd(activity);
                                                            break;
                                                        }
                                                        LoadingList.remove(adapter);
                                                    } while (true);
                                                }
                                            }
                                    }
                                    // Every event is forwarded, including the completions handled
                                    // above. A copy is sent because the looper recycles the
                                    // original once handleMessage returns.
                                    mHandler.sendMessage(Message.obtain(msg));
                                }
                            });
                            // Started only after the handler is set, so no event is missed.
                            newAdapter.loadAd(activity);
                            builder.append("调用成功");
                        } else {
                            LoadingRequests.add(newAdapter);
                            builder.append("等待调用");
                        }
                    }
                    // Reached for both started and queued adapters, so queued ones still count as
                    // a load in progress.
                    beginLoad++;
                } catch (Exception ignored) {
                    // An adapter registered in LoadingList but not found in the queue had taken a
                    // permit. The permit is given back and its cache slot cleared. If it was never
                    // registered, there is nothing to undo.
                    if (LoadingList.remove(newAdapter) != null) {
                        synchronized (LoadingRequests) {
                            if (!LoadingRequests.remove(newAdapter)) {
                                LoadingSemaphore.release();
                                AdManager2 manager = AdManager2.getInstance();
                                synchronized (manager) {
                                    manager.adapterCache.put(key, null);
                                }
                            }
                        }
                    }
                    builder.append("未找到广告加载类-");
                    builder.append(adapterClass);
                }
            }
        }

        if (mDebugMode) {
            Log.d(TAG, builder.toString()); // 打印加载情况
        }

        // Any already-valid adapter reports success at once, even while new loads run. Failure is
        // reported here only if nothing was started or queued; otherwise mHandler reports the
        // outcome.
        if (validLoad > 0) {
            notifyAdvertLoaded();
        } else if (beginLoad <= 0)
            notifyAdvertFailure(2002, "无可加载的广告");
    }

    /**
     * Returns the highest deducted eCPM among cached adapters for these entries that are valid and
     * not loading, or 0 if there are none. It applies the same platform and debug filters as show.
     */
    private float bideCPM(List<List<AdInfo>> Adverts) {
        //收集竞价平台竞价数据
        float maxcpm = 0;

        for (List<AdInfo> list : Adverts) {
            for (AdInfo adParams : list) {
                Platform platform = Platform.fromName(adParams.title);
                if (platform == Platform.UNKNOWN)
                    continue;
                if (mDebugMode && mPlatforms != null && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms, platform) < 0)
                    continue;

                AdvertAdapter adapter = AdManager2.getInstance().getAdapter(adParams.material.url + '_' + adParams.material.icon);
                if (adapter == null || adapter.isLoading() || !adapter.isValid())
                    continue;
                float deducted = CalculateDeducted.calculateDeductedValue(adapter.getEffectiveCPM(), adapter.getAdInfo());

                if (maxcpm < deducted)
                    maxcpm = deducted;
            }
        }
        return maxcpm;
    }

    /**
     * Queues an error report on AdManager2's request queue with no response callbacks. The
     * arguments fill the fields in order: title as adCode, placement id as lid, icon as adId,
     * imageUrl as deliverId and description as requestBy.
     */
    private void errorupload(String requestId, String ADPCode, String Lid, String adId, String DeliverId, String RequestBy, String errorMessage) {
        PlatformErrorRequest.ErrorParams params = new PlatformErrorRequest.ErrorParams();
        params.requestId = requestId;
        params.adCode = ADPCode;
        params.lid = Lid;
        params.adId = adId;
        params.deliverId = DeliverId;
        params.requestBy = RequestBy;
        params.errorMessage = errorMessage;
        AdManager2.getInstance().requestQueue.add(new PlatformErrorRequest(params, null, null));
    }

    /**
     * Prints and clears the summary only after the last pending adapter has reported. Earlier
     * calls leave it accumulating.
     */
    private synchronized void logResult() {
        if (!LoadingList.isEmpty()) {
            return;
        }
        if (mDebugMode) {
            Log.d(TAG, LoadingResult.toString());
        }
        LoadingResult.setLength(0);
    }

    /**
     * Suppressed when no load is outstanding or when adapters are still pending, so one load
     * yields at most one onNoAd.
     */
    private synchronized void notifyAdvertFailure(int code, String message) {
        if (mLoadTimes <= 0) {
            return;
        }
        if (!LoadingList.isEmpty()) {
            return;
        }
        mLoadTimes--;
        if (mAdLoadListener != null) {
            mAdLoadListener.onNoAd(code, message);
        }
    }

    /**
     * Unlike failure, this does not wait for pending adapters. onLoad is posted on the main thread
     * after 500 ms, and the listener is read when the runnable runs.
     */
    private synchronized void notifyAdvertLoaded() {
        if (mLoadTimes <= 0) {
            return;
        }
        mLoadTimes--;
        mHandler.postDelayed(() -> {
            if (mAdLoadListener != null) {
                mAdLoadListener.onLoad();
            }
        }, 500L); //等待后回调
    }

    /**
     * 通知广告位竞价成功
     *
     * @param winningPlatform 竞胜平台的名称
     * @param secondPrice     第二价格
     */
    public void biddingSuccess(String winningPlatform, float secondPrice) {
    }

    /**
     * 通知广告位竞价失败
     *
     * @param winningPlatform 竞胜平台的名称
     * @param winPrice        竞胜价格
     */
    public void biddingFailed(String winningPlatform, float winPrice) {
        // Before any load response there are no entries, so nothing is notified.
        if (Adverts == null) {
            return;
        }
        for (List<AdInfo> list : Adverts) {
            for (AdInfo adParams : list) {
                Platform platform = Platform.fromName(adParams.title);
                if (platform == Platform.UNKNOWN)
                    continue;
                if (mDebugMode && mPlatforms != null && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms, platform) < 0)
                    continue;

                InterstitialAdapter adapter = AdManager2.getInstance().getAdapter(adParams.material.url + '_' + adParams.material.icon);
                // Each usable cached adapter receives the winning price converted back from the
                // deducted scale for its own entry.
                if (adapter != null && adapter.isValid() && !adapter.isLoading()) {
                    //价格还原
                    adapter.biddingFailed(winningPlatform, CalculateDeducted.reverseCalculateOriginalValue(winPrice, adParams));
                }
            }
        }
    }

    /**
     * 开启调试模式
     */
    public InterstitialAd enableDebug(Platform... platforms) {
        // Sorts the caller's array in place so the binarySearch checks work. Calling this with no
        // platforms enables debug logging without filtering.
        java.util.Arrays.sort(platforms);
        mPlatforms = platforms;
        mDebugMode = true;
        return this;
    }

    /**
     * @return 已加载广告中扣量后的最高eCPM
     */
    public float getEcpm() {
        // Returns 0 before the first load response.
        return Adverts == null ? 0 : bideCPM(Adverts);
    }

    /**
     * 显示广告
     */
    public synchronized void show(Activity activity) {
        // Without SDK config, show reports 1001 directly, bypassing mLoadTimes.
        if (AdManager2.getInstance().config == null) {
            if (mAdLoadListener != null) {
                mAdLoadListener.onNoAd(1001, "SDK未初始化");
            }
            return;
        }

        if ((Adverts == null || Adverts.isEmpty())) {
            if (mAdLoadListener != null) {
                mAdLoadListener.onNoAd(2001, "请load成功后再调用show");
            }
            return;
        }

        StringBuilder builder = new StringBuilder();   //用于打印竞价内容
        builder.append("广告展示=>").append(mPosID);
        float top_ecpm = 0;
        InterstitialAdapter adapter = null;
        AdInfo top_ecpm_data = null;
        //平台加载
        for (List<AdInfo> list : Adverts) {
            for (AdInfo adParams : list) {
                Platform platform = Platform.fromName(adParams.title);
                builder.append("\n平台：").append(platform.getName()).append('\t');
                if (platform == Platform.UNKNOWN) {
                    builder.append("SDK不支持的平台类型-");
                    builder.append(adParams.title);
                    continue;
                }
                if (mDebugMode && mPlatforms != null && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms, platform) < 0) {
                    builder.append("调试模式临时关闭平台展示");
                    continue;
                }

                InterstitialAdapter candidate = AdManager2.getInstance().getAdapter(adParams.material.url + '_' + adParams.material.icon);
                if (candidate == null) {
                    builder.append("未调用加载");
                    continue;
                }
                if (candidate.isLoading()) {
                    builder.append("未加载完成");
                    continue;
                }
                if (!candidate.isValid()) {
                    builder.append("缓存已过期或广告不可用");
                    continue;
                }

                builder.append("eCPM=");
                float deducted = CalculateDeducted.calculateDeductedValue(candidate.getEffectiveCPM(), candidate.getAdInfo());
                builder.append(deducted).append("(分)");
                // The first usable candidate is always taken, and later ones replace it only if
                // strictly higher. With deducted values 120, 150, 150, the first 150 is shown.
                if (adapter == null || top_ecpm < deducted) {
                    top_ecpm_data = adParams;
                    adapter = candidate;
                    top_ecpm = deducted;
                }
            }
        }
        builder.append('\n');
        builder.append("竞价结果：");
        if (top_ecpm_data == null) {
            builder.append("无可用广告，展示失败");
        } else {
            builder.append(top_ecpm_data.title);
            builder.append('-');
            builder.append(top_ecpm_data.material.icon);
        }

        if (mDebugMode) {
            Log.d(TAG, builder.toString()); //日志打印竞价内容
        }

        if (adapter != null) {
            for (List<AdInfo> list : Adverts) {
                for (AdInfo adParams : list) {
                    Platform platform = Platform.fromName(adParams.title);
                    if (platform == Platform.UNKNOWN)
                        continue;
                    if (mDebugMode && mPlatforms != null && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms, platform) < 0)
                        continue;

                    AdvertAdapter candidate = AdManager2.getInstance().getAdapter(adParams.material.url + '_' + adParams.material.icon);
                    if (candidate == null || candidate.isLoading())
                        continue;

                    candidate.isValid();
                }
            }

            //清除缓存对象
            AdManager2 manager = AdManager2.getInstance();
            // Removes the winner from the cache so it is shown once, and the next load must build
            // a fresh adapter for that key.
            String key = top_ecpm_data.material.url + '_' + top_ecpm_data.material.icon;
            synchronized (manager) {
                manager.adapterCache.put(key, null);
            }
            // After this, events from the shown adapter go straight to mHandler, with no permit
            // handling.
            adapter.setEventHandler(mHandler);
            adapter.showAd(activity);
        } else if (mAdLoadListener != null) {
            // Reached when entries exist but none has a valid, finished adapter.
            mAdLoadListener.onNoAd(3001, "调用错误，请在广告加载成功后再调用展示");
        }
    }

    /**
     * 加载广告
     */
    public synchronized void load(Activity activity) {
        // Counted before the config check, so the 1001 failure consumes this load's callback.
        mLoadTimes++;
        if (AdManager2.getInstance().config == null) {
            notifyAdvertFailure(1001, "SDK未初始化");
            return;
        }
        final AdRequestInfo requestInfo = AdRequestFactory.create(activity);
        // A request error is passed on as a null response, which CheckAdResult reports as 2001.
        AdManager2.getInstance().requestQueue.add(new JuheCheckAdRequest(mPosID, requestInfo, response -> CheckAdResult(activity, requestInfo.time, requestInfo.requestId, response), error -> CheckAdResult(activity, requestInfo.time, requestInfo.requestId, null)));
    }

    /**
     * 监听广告位加载回调
     */
    public InterstitialAd setAdLoadListener(AdLoadListener listener) {
        // Listeners are read only when a callback fires, so they can be changed after load is
        // called.
        mAdLoadListener = listener;
        return this;
    }

    /**
     * 设置广告视图监听回调
     *
     * @param listener 广告视图监听回调
     */
    public InterstitialAd setAdViewListener(AdViewListener listener) {
        mAdViewListener = listener;
        return this;
    }

    /**
     * 设置应用类广告监听回调
     *
     * @param listener 应用类广告监听回调
     */
    public InterstitialAd setApplyingListener(ApplyingListener listener) {
        mApplyingListener = listener;
        return this;
    }

    /**
     * 设置视频类广告监听回调
     *
     * @param listener 视频类广告监听回调
     */
    public InterstitialAd setVideoPlayListener(VideoPlayListener listener) {
        mVideoPlayListener = listener;
        return this;
    }
}
