/*
 * Manages banner ads for one placement ID across several ad platforms. load sends an asynchronous
 * check request, and its callback CheckAdResult builds one adapter per returned ad entry. These
 * adapters load through a semaphore-limited queue and are stored in a shared adapter cache keyed
 * by material url and icon. Every adapter event goes to the main-thread mHandler, which reports
 * tracking events, writes the batch log and calls the registered listeners. show then picks the
 * cached, valid adapter with the highest deducted eCPM and displays it. getEcpm and biddingFailed
 * read the same cache.
 */
package com.quamenia.advert;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.quamenia.ad.AdInfo;
import com.quamenia.ad.AdManager2;
import com.quamenia.ad.AdRequestFactory;
import com.quamenia.ad.BitmapCapture;
import com.quamenia.ad.AdRequestInfo;
import com.quamenia.ad.JuheCheckAdRequest;
import com.quamenia.ad.PlatformErrorRequest;
import com.quamenia.ad.TrackerRequest;
import com.quamenia.adapter.AdvertAdapter;
import com.quamenia.adapter.zx.BannerAdapter;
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

public final class BannerAd {
    private static final String TAG = "BannerAd";
    /**
     * Maps each supported Platform to the adapter class that CheckAdResult builds by reflection
     * through a constructor taking one String. A platform with no entry here is logged and skipped
     * rather than loaded.
     */
    private static final Map<Platform, Class<? extends com.quamenia.adapter.BannerAdapter>> Adapters = new HashMap<>();

    static {
        Adapters.put(Platform.ZX, BannerAdapter.class);
        Adapters.put(Platform.AG, com.quamenia.adapter.ag.BannerAdapter.class);
        Adapters.put(Platform.KY, com.quamenia.adapter.ky.BannerAdapter.class);
        Adapters.put(Platform.LY, com.quamenia.adapter.ly.BannerAdapter.class);
        Adapters.put(Platform.TK, com.quamenia.adapter.tk.BannerAdapter.class);
    }

    private final String mPosID;
    /**
     * Collects the per-adapter outcome lines of one load batch on the main thread; logResult
     * prints and clears it once LoadingList is empty.
     */
    private final StringBuilder LoadingResult = new StringBuilder();
    /**
     * Caps concurrent adapter loads at availableProcessors()+1 permits. Adapters that get no
     * permit wait in LoadingRequests.
     */
    private final Semaphore LoadingSemaphore;
    /**
     * Adapters waiting for a free permit, in arrival order; every access is synchronized on this
     * queue so acquiring a permit and queueing, or releasing and polling, cannot interleave.
     */
    private final Queue<com.quamenia.adapter.BannerAdapter> LoadingRequests;
    /**
     * Adapters created in the current batch that have not yet reported an event, mapped to their
     * AdInfo. notifyAdvertFailure and logResult wait until it is empty, and the queue drain reads
     * each queued adapter's AdInfo from here.
     */
    private final HashMap<com.quamenia.adapter.BannerAdapter, AdInfo> LoadingList;
    /**
     * Main-thread dispatcher for adapter events; msg.obj is an Object[] holding the event type,
     * then the adapter, then event-specific extras such as the failure details or the ViewGroup
     * that was shown.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object[] obj = (Object[]) msg.obj;
            AdEventType type = (AdEventType) obj[0];
            com.quamenia.adapter.BannerAdapter adapter = (com.quamenia.adapter.BannerAdapter) obj[1];
            // Any event, not only load results, removes the adapter, so a batch counts as finished
            // once every adapter has reported at least once.
            LoadingList.remove(adapter);
            AdInfo adInfo = adapter.getAdInfo();
            Platform platform = Platform.fromName(adInfo.title);
            if (mDebugMode) {
                Log.d(TAG, adapter.getClass().getName() + "=>" + type);
            }
            // The header is added only while the log is empty. logResult clears it once a batch is
            // done.
            if (LoadingResult.length() == 0) {
                LoadingResult.append("缓存完毕=>").append(mPosID);
            }

            switch (type) {
                case AD_LOADED:
                    LoadingResult.append("\n平台：").append(platform.getName())
                            .append("\teCPM=").append(adapter.getEffectiveCPM());
                    // A fill is reported with the adapter's raw eCPM; then the batch log may be
                    // flushed and the load listener may be notified, which only has an effect
                    // while a load call is still pending.
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.FILL, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adapter.getAdInfo());
                    logResult();
                    notifyAdvertLoaded();
                    break;
                case AD_FAILED: {
                    StringBuilder failBuilder = new StringBuilder();
                    LoadingResult.append("\n平台：").append(platform.getName()).append('\t');
                    // Extras from index 2 onward are the failure details: with extras 40020 and
                    // "no fill" the log gets "40020-no fill" and failBuilder gets "40020no fill".
                    for (int i = 2; i < obj.length; i++) {
                        if (i > 2) {
                            LoadingResult.append('-');
                        }
                        LoadingResult.append(obj[i]);
                        failBuilder.append(obj[i]);
                    }
                    //没加载出来，缓存释放
                    AdManager2 manager = AdManager2.getInstance();
                    // Clears this adapter's cache slot so show and later loads no longer find the
                    // failed adapter; the key format must match the one used in CheckAdResult.
                    String key = adInfo.material.url + "_" + adInfo.material.icon;
                    synchronized (manager) {
                        manager.adapterCache.put(key, null);
                    }
                    logResult();
                    // This has an effect only when every adapter of the batch has reported and a
                    // load call is still pending, so one failing platform does not end the load
                    // while others are still running.
                    notifyAdvertFailure(2003, "所有平台加载失败");

                    //上报错误日志
                    errorupload(adapter.getParentRequestID(),adInfo.title,mPosID,adInfo.material.icon,adInfo.imageUrl,adInfo.description,failBuilder.toString());
                    break;
                }
                case AD_SHOW: {
                    // For AD_SHOW the third array element carries the container the ad was drawn
                    // into, which BitmapCapture receives together with the request and ad details.
                    ViewGroup viewGroup = (ViewGroup) obj[2];
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.IMP, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adapter.getAdInfo());
                    if (mAdViewListener != null) {
                        mAdViewListener.onShow();
                    }
                    BitmapCapture.capture(adapter.getRequestID(), mPosID, adInfo.description, adInfo.imageUrl, viewGroup, null);
                    break;
                }
                case AD_CLOSE:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.CLOSE, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adapter.getAdInfo());
                    if (mAdViewListener != null) {
                        mAdViewListener.onClose();
                    }
                    break;
                case AD_CLICK:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.CLK, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adapter.getAdInfo());
                    if (mAdViewListener != null) {
                        mAdViewListener.onClick();
                    }
                    break;
                case AD_REWARD:
                    if (mAdViewListener != null) {
                        mAdViewListener.onReward();
                    }
                    break;
                case AD_RESOURCE_ERROR:
                    if (mAdViewListener != null) {
                        mAdViewListener.onResourceError();
                    }
                    break;
                case DOWNLOAD_START:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.DOWNSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adapter.getAdInfo());
                    if (mApplyingListener != null) {
                        mApplyingListener.onDownloadStart();
                    }
                    break;
                case DOWNLOAD_PAUSE:
                    if (mApplyingListener != null) {
                        mApplyingListener.onDownloadPause();
                    }
                    break;
                case DOWNLOAD_FINISH:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.DOWNEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adapter.getAdInfo());
                    if (mApplyingListener != null) {
                        mApplyingListener.onDownloadFinish();
                    }
                    break;
                case INSTALL_START:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.INSTSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adapter.getAdInfo());
                    if (mApplyingListener != null) {
                        mApplyingListener.onInstallStart();
                    }
                    break;
                case INSTALL_FINISH:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.INSTEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adapter.getAdInfo());
                    if (mApplyingListener != null) {
                        mApplyingListener.onInstallFinish();
                    }
                    break;
                case APP_ACTIVATION:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.INSTOPEN, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adapter.getAdInfo());
                    if (mApplyingListener != null) {
                        mApplyingListener.onAppActivation();
                    }
                    break;
                case PLAY_START:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.VIDEOSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adapter.getAdInfo());
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlayStart();
                    }
                    break;
                case PLAY_SKIP:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.SKIP, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adapter.getAdInfo());
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlaySkip();
                    }
                    break;
                case PLAY_FINISH:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.VIDEOEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), adapter.getAdInfo());
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlayFinish();
                    }
                    break;
            }
        }
    };
    /**
     * Number of load calls not yet answered; each notifyAdvertLoaded or notifyAdvertFailure that
     * goes through uses up one, so later results of the same batch reach the listener no more.
     */
    private int mLoadTimes;
    private AdLoadListener mAdLoadListener;
    private AdViewListener mAdViewListener;
    private ApplyingListener mApplyingListener;
    private VideoPlayListener mVideoPlayListener;
    /**
     * Kept sorted by enableDebug because every filter check runs Arrays.binarySearch on it, which
     * needs sorted input.
     */
    private Platform[] mPlatforms;
    private boolean mDebugMode;

    /**
     * Ad groups from the last successful check response, sorted by CheckAdResult; show, getEcpm
     * and biddingFailed iterate it, so they need a load that returned results first.
     */
    private List<List<AdInfo>> Adverts;

    public BannerAd(String posID) {
        mPosID = posID;

        // One permit more than the core count: on a 4-core device five adapters load at once and
        // the sixth waits in the queue.
        int mAvailableProcessors = Runtime.getRuntime().availableProcessors() + 1;
        LoadingSemaphore = new Semaphore(mAvailableProcessors);
        LoadingRequests = new LinkedList<>();
        LoadingList = new HashMap<>();
    }

    public BannerAd setAdLoadListener(AdLoadListener adLoadListener) {
        this.mAdLoadListener = adLoadListener;
        return this;
    }

    public BannerAd setAdViewListener(AdViewListener adViewListener) {
        this.mAdViewListener = adViewListener;
        return this;
    }

    public BannerAd setVideoPlayListener(VideoPlayListener adVideoPlayListener) {
        this.mVideoPlayListener = adVideoPlayListener;
        return this;
    }

    public BannerAd setApplyingListener(ApplyingListener adApplyingListener) {
        this.mApplyingListener = adApplyingListener;
        return this;
    }


    /**
     * The counter is raised before the config check, so the early 1001 failure uses up this same
     * call's count when no batch is pending.
     */
    public synchronized void load(final Activity activity, int width, int height) {
        mLoadTimes++;

        if (AdManager2.getInstance().config == null) {
            notifyAdvertFailure(1001, "SDK未初始化");
            return;
        }
        final AdRequestInfo requestInfo = AdRequestFactory.create(activity);
        // Both the success and error callbacks go to CheckAdResult; the error path passes null
        // ads, which ends in failure code 2001.
        JuheCheckAdRequest checkAdRequest = new JuheCheckAdRequest(mPosID, requestInfo, response -> CheckAdResult(activity, requestInfo.time, requestInfo.requestId, response, width, height), error -> CheckAdResult(activity, requestInfo.time, requestInfo.requestId, null, width, height));
        AdManager2.getInstance().requestQueue.add(checkAdRequest);
    }

    public BannerAd enableDebug(Platform... platform) {
        // Sorts the caller's array in place by the platforms' natural order; an empty array leaves
        // the debug filter inactive, but debug logging stays on.
        Arrays.sort(platform);
        mPlatforms = platform;
        mDebugMode = true;
        return this;
    }

    /**
     * Runs once per check response. It registers the response as Adverts, counts cached adapters
     * that are still valid, and starts or queues a fresh adapter for each other supported entry.
     * Finally it reports loaded, failed, or nothing yet when adapter events are still to come.
     */
    private synchronized void CheckAdResult(Activity activity, long nanoTime, String requestID, List<List<AdInfo>> Adverts, int width, int height) {
        if (Adverts == null || Adverts.isEmpty()) {
            notifyAdvertFailure(2001, "广告位错误");
            return;
        }
        this.Adverts = Adverts;
        // Groups are ordered by the width of their first entry, ascending: groups whose first
        // widths are 300 and 100 end up with the 100 group first.
        Adverts.sort((o1, o2) -> Integer.compare(o1.get(0).width, o2.get(0).width));

        StringBuilder builder = new StringBuilder("广告加载=>").append(mPosID);
        Class<? extends com.quamenia.adapter.BannerAdapter> clazz;
        AdvertAdapter adapter;
        // validLoad counts cached adapters that are ready now; beginLoad counts new adapters that
        // were either started or queued.
        int validLoad = 0, beginLoad = 0;

        for (List<AdInfo> advertList : Adverts) {
            for (AdInfo info : advertList) {
                Platform platform = Platform.fromName(info.title);
                builder.append("\n平台：").append(platform.getName()).append('\t');

                if (platform == Platform.UNKNOWN) {
                    builder.append("SDK不支持的平台类型-").append(info.title);
                    continue;
                }

                // In debug mode with a platform list, platforms outside that list are logged and
                // skipped.
                if (mDebugMode && mPlatforms != null && mPlatforms.length > 0) {
                    if (Arrays.binarySearch(mPlatforms, platform) < 0) {
                        builder.append("调试模式临时关闭平台展示");
                        continue;
                    }
                }

                clazz = Adapters.get(platform);
                if (clazz == null) {
                    builder.append("未注册广告加载类");
                    continue;
                }

                // Cache key shared by every method here: material url, an underscore, then
                // material icon.
                String key = info.material.url + "_" + info.material.icon;
                adapter = AdManager2.getInstance().getAdapter(key);
                // A still-valid cached adapter counts as ready without a new load, and one still
                // loading is left alone; any other cached adapter has its slot cleared and is
                // replaced below.
                if (adapter != null) {
                    if (adapter.isValid()) {
                        builder.append("eCPM=").append(CalculateDeducted.calculateDeductedValue(adapter.getEffectiveCPM(), adapter.getAdInfo()));
                        validLoad++;
                        continue;
                    } else if (adapter.isLoading()) {
                        continue;
                    } else {
                        AdManager2 manager = AdManager2.getInstance();
                        synchronized (manager) {
                            manager.adapterCache.put(key, null);
                        }
                    }
                }

                try {
                    // The adapter constructor takes the material icon; a missing constructor or a
                    // failure while building the adapter is caught below and only logged.
                    com.quamenia.adapter.BannerAdapter loadAdapter = clazz.getConstructor(String.class).newInstance(info.material.icon);

                    loadAdapter.setAdInfo(nanoTime, requestID, info);
                    // Platform SDK setup runs only on the first use of that platform, with the
                    // application plus the material url and text.
                    if (!AdManager2.getInstance().isPlatformInitialized(platform)) {
                        loadAdapter.init(AdManager2.getInstance().application, info.material.url, info.material.text);
                    }

                    // 调用缓存广告
                    LoadingList.put(loadAdapter, info);
                    // LoadingList was filled just before this, so the batch counts this adapter as
                    // pending whether it starts now or waits in the queue.
                    synchronized (LoadingRequests) {
                        // With a free permit the adapter takes its cache slot and starts at once;
                        // queued adapters take their slot only when they are dequeued.
                        if (LoadingSemaphore.tryAcquire()) {
                            AdManager2 manager = AdManager2.getInstance();
                            synchronized (manager) {
                                manager.adapterCache.put(key, loadAdapter);
                            }
                            Looper mainLooper = Looper.getMainLooper();
                            // This wrapper handler is what returns permits: on load success or
                            // failure it frees this adapter's permit and may start the next queued
                            // adapter. Every event is then passed on to mHandler.
                            loadAdapter.setEventHandler(new Handler(mainLooper) {
                                @Override
                                public void handleMessage(Message msg) {
                                    AdEventType type = ((AdEventType) ((Object[]) msg.obj)[0]);
                                    switch (type) {
                                        // These two cases have no break, so after the queue work
                                        // they fall through to default and the result also reaches
                                        // mHandler.
                                        case AD_LOADED:
                                        case AD_FAILED: {
                                            // 同步相同代码块
                                            synchronized (LoadingRequests) {
                                                // 释放一个信号量的计数
                                                LoadingSemaphore.release();
                                                // 尝试获取信号量
                                                if (LoadingSemaphore.tryAcquire()) {
                                                    // The permit just released is taken back and handed
                                                    // to the next eligible queued adapter; when the
                                                    // queue is empty it is released again. With five
                                                    // permits in use and two waiting, one finishing
                                                    // adapter starts exactly one waiting adapter and the
                                                    // permit count is unchanged.
                                                    for (;;) {
                                                        if (LoadingRequests.isEmpty()) {
                                                            LoadingSemaphore.release();
                                                            break;
                                                        }
                                                        // 获取下一个广告缓存请求
                                                        com.quamenia.adapter.BannerAdapter bannerAdapter = LoadingRequests.poll();
                                                        AdInfo info = LoadingList.get(bannerAdapter);
                                                        // A queued entry is dropped when its AdInfo width is
                                                        // nonzero and does not exceed the highest deducted
                                                        // eCPM among ready adapters: with width 80 and a
                                                        // best ready eCPM of 120 it is skipped, while with
                                                        // width 0 it always loads.
                                                        if (bannerAdapter == null || info == null || (info.width != 0 && info.width <= bideCPM(Adverts))) {
                                                            // 如果广告不存在或者不需要缓存此广告
                                                            // 那么就继续寻找下一个广告
                                                            LoadingList.remove(bannerAdapter);
                                                            continue;
                                                        }
                                                        // The dequeued adapter reuses this same wrapper, so
                                                        // when it finishes it also drains the queue.
                                                        bannerAdapter.setEventHandler(this);
                                                        AdManager2 nextManager = AdManager2.getInstance();
                                                        String nextKey = info.material.url + "_" + info.material.icon;
                                                        synchronized (nextManager) {
                                                            nextManager.adapterCache.put(nextKey, bannerAdapter);
                                                        }
                                                        bannerAdapter.loadAd(activity, width, height);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        default:
                                            // Message.obtain(msg) copies the message because the
                                            // Looper recycles the original after this
                                            // handleMessage returns.
                                            mHandler.sendMessage(Message.obtain(msg));
                                    }
                                }
                            });

                            // The event handler is set before loadAd so no early event is lost.
                            loadAdapter.loadAd(activity, width, height);
                            builder.append("调用成功");
                        } else {
                            // 没有空闲的信号量时排队等待
                            LoadingRequests.add(loadAdapter);
                            builder.append("等待调用");
                        }
                    }
                    // Counts every adapter that got to this line, whether it started or was
                    // queued; the batch outcome then arrives through mHandler.
                    beginLoad++;
                } catch (Exception e) {
                    builder.append("未找到广告加载类-").append(clazz);
                }
            }
        }

        if (mDebugMode) {
            Log.d(TAG, builder.toString());
        }

        // Ready cached adapters answer the load at once; when nothing is ready and nothing was
        // started or queued, the load fails with 2002. Otherwise the answer comes later from
        // adapter events.
        if (validLoad > 0) {
            notifyAdvertLoaded();
        } else if (beginLoad <= 0) {
            notifyAdvertFailure(2002, "无可加载的广告");
        }
    }

    public void biddingSuccess(String platformOfBid, float winningPrice) {
    }

    /**
     * Sends the losing-bid notice to each cached adapter that is valid and not loading, passing
     * the winning price after CalculateDeducted.reverseCalculateOriginalValue converts it for that
     * entry's AdInfo.
     */
    public void biddingFailed(String winPlatform, float winningPrice) {
        for (List<AdInfo> advertList : Adverts) {
            for (AdInfo info : advertList) {
                Platform platform = Platform.fromName(info.title);
                if (platform == Platform.UNKNOWN) {
                    continue;
                }

                if (mDebugMode && mPlatforms != null && mPlatforms.length > 0) {
                    if (Arrays.binarySearch(mPlatforms, platform) < 0) {
                        continue;
                    }
                }

                com.quamenia.adapter.BannerAdapter adapter = AdManager2.getInstance().getAdapter(info.material.url+ "_" +info.material.icon);
                if (adapter == null || !adapter.isValid() || adapter.isLoading()) {
                    continue;
                }
                adapter.biddingFailed(winPlatform, CalculateDeducted.reverseCalculateOriginalValue(winningPrice, info));
            }
        }
    }

    /**
     * Returns the highest deducted eCPM among ready cached adapters, or 0 when none is ready.
     */
    public float getEcpm() {
        return bideCPM(Adverts);
    }

    /**
     * Both guard failures report through onNoAd directly instead of notifyAdvertFailure, so they
     * do not change the pending load count.
     */
    public synchronized void show(ViewGroup viewGroup) {
        if (AdManager2.getInstance().config == null) {
            if (mAdLoadListener != null) {
                mAdLoadListener.onNoAd(1001, "SDK未初始化");
            }
            return;
        }

        if (Adverts == null || Adverts.isEmpty()) {
            if (mAdLoadListener != null) {
                mAdLoadListener.onNoAd(2001, "请load成功后再调用show");
            }
            return;
        }

        StringBuilder builder = new StringBuilder("广告展示=>").append(mPosID);
        float MaxCPM = 0, CPM;
        AdInfo adInfo = null;
        com.quamenia.adapter.BannerAdapter adapter = null, MaxEcpmAdapter = null;
        for (List<AdInfo> advertList : Adverts) {
            for (AdInfo info : advertList) {
                Platform platform = Platform.fromName(info.title);
                builder.append("\n平台：").append(platform.getName()).append('\t');

                if (platform == Platform.UNKNOWN) {
                    builder.append("SDK不支持的平台类型-").append(info.title);
                    continue;
                }

                if (mDebugMode && mPlatforms != null && mPlatforms.length > 0) {
                    if (Arrays.binarySearch(mPlatforms, platform) < 0) {
                        builder.append("调试模式临时关闭平台展示");
                        continue;
                    }
                }

                adapter = AdManager2.getInstance().getAdapter(info.material.url+ "_" +info.material.icon);
                if (adapter == null) {
                    builder.append("未调用加载");
                    continue;
                }

                if (adapter.isLoading()) {
                    builder.append("未加载完成");
                    continue;
                }

                if (!adapter.isValid()) {
                    builder.append("缓存已过期或广告不可用");
                    continue;
                }
                builder.append("eCPM=");
                CPM=CalculateDeducted.calculateDeductedValue(adapter.getEffectiveCPM(), adapter.getAdInfo());
                builder.append(CPM).append("(分)");
                // The comparison is strict, so on equal deducted eCPM the first adapter in sorted
                // group order wins: with 120 then 120, the first is shown.
                if (MaxEcpmAdapter == null || MaxCPM < CPM) {
                    MaxCPM = CPM;
                    adInfo = info;
                    MaxEcpmAdapter = adapter;
                }

            }
        }
        builder.append('\n');
        builder.append("竞价结果：");
        if (adInfo == null) {
            builder.append("无可用广告，展示失败");
        } else {
            builder.append(adInfo.title).append('-').append(adInfo.material.icon);
        }
        if (mDebugMode) {
            Log.d(TAG, builder.toString());
        }

        // A winner exists only when a valid, not-loading adapter was found; otherwise the caller
        // gets 3001.
        if (MaxEcpmAdapter != null) {
            for (List<AdInfo> advertList : Adverts) {
                for (AdInfo info : advertList) {
                    Platform platform = Platform.fromName(info.title);
                    if (platform == Platform.UNKNOWN) {
                        continue;
                    }

                    if (mDebugMode && mPlatforms != null && mPlatforms.length > 0) {
                        if (Arrays.binarySearch(mPlatforms, platform) < 0) {
                            continue;
                        }
                    }

                    adapter = AdManager2.getInstance().getAdapter(info.material.url + "_" + info.material.icon);
                    if (adapter == null || adapter.isLoading()) {
                        continue;
                    }

                    adapter.isValid();
                }
            }
            // 移除最高那个广告的缓存
            AdManager2 manager = AdManager2.getInstance();
            // The winner's cache slot is cleared before showing, so the same adapter cannot be
            // shown twice and is not counted by getEcpm, biddingFailed or a later load.
            String key = adInfo.material.url + "_" + adInfo.material.icon;
            synchronized (manager) {
                manager.adapterCache.put(key, null);
            }

            // The shown adapter reports straight to mHandler, skipping the permit wrapper, since
            // show, click and close events need no queue handling.
            MaxEcpmAdapter.setEventHandler(mHandler);
            MaxEcpmAdapter.showAd(viewGroup);
        } else {
            if (mAdLoadListener != null) {
                mAdLoadListener.onNoAd(3001, "调用错误，请在广告加载成功后再调用展示");
            }
        }
    }


    /**
     * Same filters and deduction as show: unknown platforms, platforms filtered out in debug mode,
     * and adapters that are missing, loading or invalid are skipped. The maximum starts at 0, so
     * negative values never win.
     */
    private float bideCPM(List<List<AdInfo>> Adverts) {
        float maxEcpm = 0;
        for (List<AdInfo> advertList : Adverts) {
            for (AdInfo info : advertList) {
                Platform platform = Platform.fromName(info.title);
                if (platform == Platform.UNKNOWN) {
                    continue;
                }

                if (mDebugMode && mPlatforms != null && mPlatforms.length > 0) {
                    if (Arrays.binarySearch(mPlatforms, platform) < 0) {
                        continue;
                    }
                }

                AdvertAdapter adapter = AdManager2.getInstance().getAdapter(info.material.url+ "_" +info.material.icon);
                if (adapter == null || adapter.isLoading() || !adapter.isValid()) {
                    continue;
                }

                float calculateDeductedValue = CalculateDeducted.calculateDeductedValue(adapter.getEffectiveCPM(), adapter.getAdInfo());
                if (maxEcpm < calculateDeductedValue) {
                    maxEcpm = calculateDeductedValue;
                }
            }
        }
        return maxEcpm;
    }

    /**
     * Builds the error report from the request ID, the platform title, the placement ID, the
     * material icon, the image URL, the description and the joined failure text, in that order.
     */
    private void errorupload(String requestid,String ad_code, String lid, String adid, String deliver_id, String request_by, String error_msg) {
        PlatformErrorRequest.ErrorParams params = new PlatformErrorRequest.ErrorParams();
        params.requestId = requestid;
        params.adCode = ad_code;
        params.lid = lid;
        params.adId = adid;
        params.deliverId = deliver_id;
        params.requestBy = request_by;
        params.errorMessage = error_msg;
        AdManager2 manager = AdManager2.getInstance();
        // The request is queued with null callbacks, so its result is never checked here.
        manager.requestQueue.add(new PlatformErrorRequest(params, null, null));
    }

    /**
     * The log is written only in debug mode and only once no loads are pending, so it appears once
     * per batch; the text is then cleared.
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
     * The failure reaches the listener only when a load call is pending and no adapter of the
     * batch is still outstanding; it then uses up one pending call.
     */
    private synchronized void notifyAdvertFailure(int code, String msg) {
        if (mLoadTimes <= 0) {
            return;
        }
        if (!LoadingList.isEmpty()) {
            return;
        }

        mLoadTimes--;
        if (mAdLoadListener != null) {
            mAdLoadListener.onNoAd(code, msg);
        }
    }

    /**
     * Unlike the failure path, this does not wait for the batch to finish, so the first loaded
     * adapter answers the pending load call.
     */
    private synchronized void notifyAdvertLoaded() {
        if (mLoadTimes <= 0) {
            return;
        }
        mLoadTimes--;
        // onLoad runs on the main thread about 500 ms later; the pending count is lowered at once,
        // so a second result in that time does not call onLoad again.
        mHandler.postDelayed(() -> {
            if (mAdLoadListener != null) {
                mAdLoadListener.onLoad();
            }
        }, 500);
    }
}
