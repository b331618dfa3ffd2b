/*
 * Runs one splash ad slot. load asks the server, through the shared AdManager2 request queue,
 * which platform adverts to fetch for mPosID. CheckAdResult then builds one SplashAdapter per
 * usable advert, reusing adapters still held in the AdManager2 cache under the key material.url +
 * "_" + material.icon. At most availableProcessors()+1 adapters load at once; the rest wait in
 * LoadingRequests and start one by one as earlier ones finish. Every adapter event ends in
 * mHandler on the main thread, which reports tracking events, calls the listeners and fires onLoad
 * or onNoAd. show then hands the container to the ready cached adapter with the highest deducted
 * eCPM.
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
import com.quamenia.ad.AdRequestInfo;
import com.quamenia.ad.BitmapCapture;
import com.quamenia.ad.JuheCheckAdRequest;
import com.quamenia.ad.PlatformErrorRequest;
import com.quamenia.ad.TrackerRequest;
import com.quamenia.adapter.AdvertAdapter;
import com.quamenia.adapter.SplashAdapter;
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
 * 开屏广告位
 */
public final class SplashAd {
    private static final String TAG = SplashAd.class.getSimpleName();
    /**
     * Maps each supported platform to the adapter class that CheckAdResult creates by reflection;
     * a platform with no entry here is logged as having no registered loader and skipped.
     */
    private static final Map<Platform, Class<? extends SplashAdapter>> Adapters;

    static {
        Adapters = new HashMap<>();
        // Each registered class needs a public constructor taking one String, which receives the
        // advert's material.icon.
        Adapters.put(Platform.ZX, com.quamenia.adapter.zx.SplashAdapter.class);
        Adapters.put(Platform.AG, com.quamenia.adapter.ag.SplashAdapter.class);
        Adapters.put(Platform.KY, com.quamenia.adapter.ky.SplashAdapter.class);
        Adapters.put(Platform.LY, com.quamenia.adapter.ly.SplashAdapter.class);
        Adapters.put(Platform.TK, com.quamenia.adapter.tk.SplashAdapter.class);
        Adapters.put(Platform.ST, com.quamenia.adapter.st.SplashAdapter.class);
    }

    private final String mPosID;
    /**
     * Groups of adverts from the latest non-empty check result, sorted by the width of each
     * group's first entry; show, bideCPM, getEcpm and biddingFailed all walk this list, so it
     * stays null until a check returns data.
     */
    private List<List<AdInfo>> Adverts;
    /**
     * Kept sorted by enableDebug because membership is tested with Arrays.binarySearch.
     */
    private Platform[] mPlatforms;
    private boolean mDebugMode;
    /**
     * Counts load calls still owed a callback: load adds one and notifyAdvertLoaded or
     * notifyAdvertFailure take one away, so several adapters finishing after a single load give
     * only one callback.
     */
    private int mLoadTimes;
    private ApplyingListener mApplyingListener;
    private AdLoadListener mAdLoadListener;
    private AdViewListener mAdViewListener;
    private VideoPlayListener mVideoPlayListener;
    /**
     * Accumulates per-platform load results across events; logResult prints and clears it once
     * LoadingList is empty, so one log covers a whole batch.
     */
    private final StringBuilder LoadingResult = new StringBuilder();
    /**
     * Example: availableProcessors() of 8 gives 9 permits, so a tenth adapter in one check goes to
     * LoadingRequests.
     */
    private final Semaphore LoadingSemaphore = new Semaphore(Runtime.getRuntime().availableProcessors() + 1);//允许同时并发的加载请求数
    /**
     * Adapters created without a permit; each gets its event handler and cache entry only when
     * polled. Access is guarded by synchronizing on this queue.
     */
    private final Queue<SplashAdapter> LoadingRequests = new LinkedList<>();//需要排队执行的请求队列
    /**
     * Adapters whose load has started or is queued, mapped to their advert; any event removes its
     * adapter, so an empty map means no result is pending.
     */
    private final HashMap<SplashAdapter, AdInfo> LoadingList = new HashMap<>();//当前正在加载的任务集合
    /**
     * Final stage for every adapter event, run on the main looper; msg.obj is an Object[] holding
     * the event type, the adapter, and event-specific extras from index 2 on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object[] obj = (Object[]) msg.obj;
            AdEventType type = (AdEventType) obj[0];
            AdvertAdapter requester = (SplashAdapter) obj[1];
            // Removing on every event, not only on load results, keeps LoadingList as the set of
            // adapters still waiting; logResult and notifyAdvertFailure both depend on it becoming
            // empty.
            LoadingList.remove(requester);
            final AdInfo adInfo = requester.getAdInfo();
            Platform platform = Platform.fromName(adInfo.title);
            if (mDebugMode) {
                Log.d(TAG, requester.getClass().getName() + "=>" + type);
            }
            // The header is written only at the start of a batch, because logResult empties the
            // builder after each complete batch.
            if (LoadingResult.length() == 0) {
                LoadingResult.append("缓存完毕=>").append(mPosID);
            }
            switch (type) {
                case AD_LOADED: {
                    LoadingResult.append("\n平台：").append(platform.getName()).append("\teCPM=").append(requester.getEffectiveCPM());
                    AdManager2.reportEvent(mPosID, requester.getParentRequestID(), requester.getRequestID(), TrackerRequest.TrackerEvent.FILL, requester.getParentTime(), 1, requester.getEffectiveCPM(), adInfo);
                    logResult();
                    notifyAdvertLoaded();
                    break;
                }
                case AD_FAILED: {
                    // Extras from index 2 on are joined with '-' in the log but concatenated with
                    // no separator for the upload; for example extras 40001 and "no fill" log as
                    // "40001-no fill" and upload as "40001no fill".
                    StringBuilder sb = new StringBuilder();
                    LoadingResult.append("\n平台：").append(platform.getName()).append('\t');
                    for (int i = 2; i < obj.length; i++) {
                        if (i > 2) {
                            LoadingResult.append('-');
                        }
                        LoadingResult.append(obj[i]);
                        sb.append(obj[i]);
                    }

                    AdManager2 mgr = AdManager2.getInstance();
                    String key = adInfo.material.url + "_" + adInfo.material.icon;
                    synchronized (mgr) {
                        // Clearing the cache entry lets a later CheckAdResult build a fresh
                        // adapter for this advert instead of treating it as cached.
                        mgr.adapterCache.put(key, null);
                    }
                    logResult();
                    // Takes effect only when no other adapter is pending and a load call is still
                    // owed a callback, so one failing platform among several does not end the
                    // load.
                    notifyAdvertFailure(2003, "所有平台加载失败");
                    // Sends the parent request ID, platform title, slot ID, material.icon,
                    // imageUrl, description and the joined failure extras.
                    errorupload(requester.getParentRequestID(), adInfo.title, mPosID, adInfo.material.icon, adInfo.imageUrl, adInfo.description, sb.toString());
                    break;
                }
                case AD_SHOW: {
                    // For AD_SHOW the extra at index 2 is the container the ad was drawn in, which
                    // BitmapCapture receives along with the request and slot identifiers.
                    ViewGroup container = (ViewGroup) obj[2];
                    AdManager2.reportEvent(mPosID, requester.getParentRequestID(), requester.getRequestID(), TrackerRequest.TrackerEvent.IMP, requester.getParentTime(), 1, requester.getEffectiveCPM(), adInfo);
                    if (mAdViewListener != null) {
                        mAdViewListener.onShow();
                    }
                    BitmapCapture.capture(requester.getRequestID(), mPosID, adInfo.description, adInfo.imageUrl, container, null);
                    break;
                }
                case AD_CLICK: {
                    if (mAdViewListener != null) {
                        mAdViewListener.onClick();
                    }
                    AdManager2.reportEvent(mPosID, requester.getParentRequestID(), requester.getRequestID(), TrackerRequest.TrackerEvent.CLK, requester.getParentTime(), 1, requester.getEffectiveCPM(), adInfo);
                    break;
                }
                case AD_CLOSE: {
                    AdManager2.reportEvent(mPosID, requester.getParentRequestID(), requester.getRequestID(), TrackerRequest.TrackerEvent.CLOSE, requester.getParentTime(), 1, requester.getEffectiveCPM(), adInfo);
                    if (mAdViewListener != null) {
                        mAdViewListener.onClose();
                    }
                    break;
                }
                // Reward and resource-error events only reach the view listener; no tracking event
                // is reported for them.
                case AD_REWARD: {
                    if (mAdViewListener != null) {
                        mAdViewListener.onReward();
                    }
                    break;
                }
                case AD_RESOURCE_ERROR: {
                    if (mAdViewListener != null) {
                        mAdViewListener.onResourceError();
                    }
                    break;
                }
                // Download, install, activation and video events go to their own listeners; each
                // of these reports a tracking event except DOWNLOAD_PAUSE.
                case DOWNLOAD_START: {
                    AdManager2.reportEvent(mPosID, requester.getParentRequestID(), requester.getRequestID(), TrackerRequest.TrackerEvent.DOWNSTART, requester.getParentTime(), 1, requester.getEffectiveCPM(), adInfo);
                    if (mApplyingListener != null) {
                        mApplyingListener.onDownloadStart();
                    }
                    break;
                }
                case DOWNLOAD_PAUSE: {
                    if (mApplyingListener != null) {
                        mApplyingListener.onDownloadPause();
                    }
                    break;
                }
                case DOWNLOAD_FINISH: {
                    AdManager2.reportEvent(mPosID, requester.getParentRequestID(), requester.getRequestID(), TrackerRequest.TrackerEvent.DOWNEND, requester.getParentTime(), 1, requester.getEffectiveCPM(), adInfo);
                    if (mApplyingListener != null) {
                        mApplyingListener.onDownloadFinish();
                    }
                    break;
                }
                case INSTALL_START: {
                    AdManager2.reportEvent(mPosID, requester.getParentRequestID(), requester.getRequestID(), TrackerRequest.TrackerEvent.INSTSTART, requester.getParentTime(), 1, requester.getEffectiveCPM(), adInfo);
                    if (mApplyingListener != null) {
                        mApplyingListener.onInstallStart();
                    }
                    break;
                }
                case INSTALL_FINISH: {
                    AdManager2.reportEvent(mPosID, requester.getParentRequestID(), requester.getRequestID(), TrackerRequest.TrackerEvent.INSTEND, requester.getParentTime(), 1, requester.getEffectiveCPM(), adInfo);
                    if (mApplyingListener != null) {
                        mApplyingListener.onInstallFinish();
                    }
                    break;
                }
                case APP_ACTIVATION: {
                    AdManager2.reportEvent(mPosID, requester.getParentRequestID(), requester.getRequestID(), TrackerRequest.TrackerEvent.INSTOPEN, requester.getParentTime(), 1, requester.getEffectiveCPM(), adInfo);
                    if (mApplyingListener != null) {
                        mApplyingListener.onAppActivation();
                    }
                    break;
                }
                case PLAY_START: {
                    AdManager2.reportEvent(mPosID, requester.getParentRequestID(), requester.getRequestID(), TrackerRequest.TrackerEvent.VIDEOSTART, requester.getParentTime(), 1, requester.getEffectiveCPM(), adInfo);
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlayStart();
                    }
                    break;
                }
                case PLAY_FINISH: {
                    AdManager2.reportEvent(mPosID, requester.getParentRequestID(), requester.getRequestID(), TrackerRequest.TrackerEvent.VIDEOEND, requester.getParentTime(), 1, requester.getEffectiveCPM(), adInfo);
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlayFinish();
                    }
                    break;
                }
                case PLAY_SKIP: {
                    AdManager2.reportEvent(mPosID, requester.getParentRequestID(), requester.getRequestID(), TrackerRequest.TrackerEvent.SKIP, requester.getParentTime(), 1, requester.getEffectiveCPM(), adInfo);
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlaySkip();
                    }
                    break;
                }
            }
        }
    };

    /**
     * 构造函数
     *
     * @param posID 广告位ID
     */
    public SplashAd(String posID) {
        mPosID = posID;
    }


    /**
     * 启用调试模式
     *
     * @param platforms 允许运行的平台，请注意，这里的控制是剥夺制，即只要没有在这里声明的平台，中台即使下发了也不会去加载
     */
    public SplashAd enableDebug(Platform... platforms) {
        // Sorts the caller's varargs array in place, which the binarySearch filters in
        // CheckAdResult, bideCPM, biddingFailed and show rely on; an empty array leaves every
        // platform allowed.
        Arrays.sort(platforms);
        mPlatforms = platforms;
        mDebugMode = true;
        return this;
    }

    /**
     * 设置广告加载监听
     */
    public SplashAd setAdLoadListener(AdLoadListener listener) {
        mAdLoadListener = listener;
        return this;
    }

    /**
     * 设置广告展示监听
     */
    public SplashAd setAdViewListener(AdViewListener listener) {
        mAdViewListener = listener;
        return this;
    }

    /**
     * 设置APP下载安装启动监听
     */
    public SplashAd setApplyingListener(ApplyingListener listener) {
        this.mApplyingListener = listener;
        return this;
    }

    /**
     * 设置视频播放监听
     */
    public SplashAd setVideoPlayListener(VideoPlayListener listener) {
        this.mVideoPlayListener = listener;
        return this;
    }

    /**
     * 加载广告，加载完成将回调{@link AdLoadListener#onLoad()}
     *
     * @param activity {@link Activity}
     */
    public synchronized void load(final Activity activity) {
        // Counted before the config check so the 1001 failure below is delivered through the same
        // counter as every other outcome.
        ++mLoadTimes;
        if (AdManager2.getInstance().config == null) {
            notifyAdvertFailure(1001, "SDK未初始化");
            return;
        }

        final AdRequestInfo requestInfo = AdRequestFactory.create(activity);

        AdManager2 mgr = AdManager2.getInstance();
        // Both the response and the error path go to CheckAdResult; the error path passes null,
        // which reports 2001.
        JuheCheckAdRequest request = new JuheCheckAdRequest(
                mPosID,
                requestInfo,
                response -> CheckAdResult(activity, requestInfo.time, requestInfo.requestId, response),
                error -> CheckAdResult(activity, requestInfo.time, requestInfo.requestId, null));
        mgr.requestQueue.add(request);
    }

    /**
     * Turns the server's advert groups into adapter loads: each advert is filtered, reused from
     * cache when possible, or built, initialized and started or queued. After the loop, a valid
     * cached adapter reports success at once; if nothing was reused or started it reports 2002;
     * otherwise the result arrives later through the adapters' event handlers.
     */
    private synchronized void CheckAdResult(Activity activity, long requestTime, String requestID, List<List<AdInfo>> Adverts) {
        if (Adverts == null || Adverts.isEmpty()) {
            notifyAdvertFailure(2001, "广告位错误");
            return;
        }
        this.Adverts = Adverts;
        // Ascending order of each group's first width sets the order in which adapters start and
        // queue, and the first-found winner among equal eCPMs in show; every group must be
        // non-empty because get(0) is read.
        Adverts.sort((o1, o2) -> Integer.compare(o1.get(0).width, o2.get(0).width));

        final StringBuilder sb = new StringBuilder("广告加载=>").append(mPosID);
        int beginLoad = 0;
        int validLoad = 0;
        for (List<AdInfo> list : Adverts) {
            for (AdInfo advert : list) {
                final Platform platform = Platform.fromName(advert.title);
                sb.append("\n平台：").append(platform.getName()).append('\t');
                if (platform == Platform.UNKNOWN) {
                    sb.append("SDK不支持的平台类型-").append(advert.title);
                    continue;
                }

                // With debug on and a non-empty platform list, a platform that binarySearch does
                // not find is skipped.
                if (mDebugMode && mPlatforms != null && mPlatforms.length > 0
                        && Arrays.binarySearch(mPlatforms, platform) < 0) {
                    sb.append("调试模式临时关闭平台展示");
                    continue;
                }

                Class<? extends SplashAdapter> adapterType = Adapters.get(platform);
                if (adapterType == null) {
                    sb.append("未注册广告加载类");
                    continue;
                }

                String key = advert.material.url + "_" + advert.material.icon;
                // A valid cached adapter counts as already loaded and a still-loading one is left
                // alone; any other cached adapter is dropped from the cache and rebuilt below.
                AdvertAdapter cached = AdManager2.getInstance().getAdapter(key);
                if(cached != null) {
                    if(cached.isValid()) {
                        sb.append("eCPM=").append(CalculateDeducted.calculateDeductedValue(cached.getEffectiveCPM(), cached.getAdInfo()));
                        ++validLoad;
                        continue;
                    } else if(cached.isLoading()) {
                          continue;
                    }
                    AdManager2 mgr = AdManager2.getInstance();
                    synchronized (mgr) {
                        mgr.adapterCache.put(key, null);
                    }
                }
                try {
                    // The platform-specific ad identifier in material.icon is the only constructor
                    // argument; any reflection or setup failure below lands in the catch and the
                    // advert is skipped.
                    final SplashAdapter adapter = adapterType.getConstructor(String.class).newInstance(advert.material.icon);
                    adapter.setAdInfo(requestTime, requestID, advert);

                    // Platform init runs once per platform, using material.url and material.text
                    // as its parameters.
                    if(!AdManager2.getInstance().isPlatformInitialized(platform)) {
                        adapter.init(AdManager2.getInstance().application,
                                advert.material.url,
                                advert.material.text);
                    }
                    // Registered before starting or queueing so the event handler and
                    // notifyAdvertFailure count it as pending.
                    LoadingList.put(adapter, advert);
                    synchronized (LoadingRequests) {
                        // Holding the queue lock here and in the handler keeps a permit release
                        // and a queue add from interleaving, so a queued adapter is not stranded
                        // without a permit.
                        if (LoadingSemaphore.tryAcquire()) {
                            AdManager2 mgr = AdManager2.getInstance();
                            synchronized (mgr) {
                                mgr.adapterCache.put(key, adapter);
                            }
                            // Per-adapter handler that keeps the load queue moving, then passes
                            // every event on to mHandler.
                            adapter.setEventHandler(new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    Object[] obj = (Object[]) msg.obj;
                                    AdEventType type = (AdEventType) obj[0];
                                    switch (type) {
                                        case AD_LOADED:
                                        case AD_FAILED: {
                                            // 一个请求结束后，从排队队列中取出下一个请求开始加载
                                            synchronized (LoadingRequests) {
                                                // Releasing then reacquiring hands the freed permit
                                                // to the next queued adapter; if another caller took
                                                // it in between, nothing is started here.
                                                LoadingSemaphore.release();
                                                if (LoadingSemaphore.tryAcquire()) {
                                                    Loop:
                                                    while (true) {
                                                        while (true) {
                                                            if (!LoadingRequests.isEmpty()) {
                                                                final SplashAdapter adapter = LoadingRequests.poll();
                                                                // An adapter already removed from LoadingList has no
                                                                // advert and is dropped; the loop keeps polling.
                                                                final AdInfo advert = LoadingList.get(adapter);
                                                                if (adapter != null && advert != null) {
                                                                    // A queued advert with non-zero width not above the
                                                                    // best loaded deducted eCPM is dropped without
                                                                    // loading; e.g. with loaded adapters at 120 and 80,
                                                                    // a width of 100 is skipped, 150 loads, and 0 always
                                                                    // loads.
                                                                    if (advert.width != 0 && advert.width <= bideCPM(Adverts)) {
                                                                        LoadingList.remove(adapter);
                                                                        continue;
                                                                    }

                                                                    // The same handler is reused, so when this adapter
                                                                    // finishes it starts the next one in turn.
                                                                    adapter.setEventHandler(this);
                                                                    String key = advert.material.url + "_" + advert.material.icon;
                                                                    AdManager2 mgr = AdManager2.getInstance();
                                                                    synchronized (mgr) {
                                                                        mgr.adapterCache.put(key, adapter);
                                                                    }
                                                                    adapter.loadAd(activity);
                                                                    break Loop;
                                                                }
                                                            } else {
                                                                // Queue exhausted: the reacquired permit goes back
                                                                // so a later check can use it.
                                                                LoadingSemaphore.release();
                                                                break Loop;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    // Message.obtain copies the message because the original is
                                    // recycled once this handleMessage returns; mHandler then
                                    // processes the event for every type.
                                    mHandler.sendMessage(Message.obtain(msg));
                                }
                            });
                            adapter.loadAd(activity);
                            sb.append("调用成功");
                        } else {
                            // Queued adapters have no event handler or cache entry until the
                            // handler polls them.
                            LoadingRequests.add(adapter);
                            sb.append("等待调用");
                        }
                        // Counted whether the adapter started now or was queued, so the 2002
                        // failure fires only when nothing was begun.
                        ++beginLoad;
                    }
                } catch (Exception ignore) {
                    // Covers any exception from reflection, setAdInfo, init or loadAd.
                    sb.append("未找到广告加载类-").append(adapterType);
                }
            }
        }

        if (mDebugMode) {
            Log.d(TAG, sb.toString());
        }
        // A valid cached adapter wins even while new loads are still running; those later results
        // cannot fire onLoad again unless another load call is made.
        if (validLoad > 0) {
            notifyAdvertLoaded();
        } else if (beginLoad <= 0) {
            notifyAdvertFailure(2002, "无可加载的广告");
        }
    }

    /**
     * Returns the highest deducted eCPM among allowed adverts whose cached adapter has finished
     * and is valid, or 0 when there is none; e.g. ready adapters at 120 and 80 with one still
     * loading give 120.
     */
    private float bideCPM(final List<List<AdInfo>> Adverts) {
        float maxCPM = 0;
        for (List<AdInfo> list : Adverts) {
            for (AdInfo advert : list) {
                final Platform platform = Platform.fromName(advert.title);
                if (platform == Platform.UNKNOWN) {
                    continue;
                }

                if (mDebugMode && mPlatforms != null && mPlatforms.length > 0
                        && Arrays.binarySearch(mPlatforms, platform) < 0) {
                    continue;
                }

                final SplashAdapter adapter = AdManager2.getInstance().getAdapter(advert.material.url + "_" + advert.material.icon);
                if (adapter == null || adapter.isLoading() || !adapter.isValid()) {
                    continue;
                }

                float cpm = CalculateDeducted.calculateDeductedValue(adapter.getEffectiveCPM(), adapter.getAdInfo());
                if (maxCPM < cpm) {
                    maxCPM = cpm;
                }
            }
        }
        return maxCPM;
    }

    /**
     * Same ranking show uses, taken over the adverts from the latest check result.
     */
    public float getEcpm() {
        return bideCPM(Adverts);
    }

    public void biddingSuccess(final String winningPlatform, final float secondPrice) {
    }

    /**
     * Tells every finished, valid cached adapter it lost, converting winPrice back with
     * reverseCalculateOriginalValue using each adapter's own advert, so each platform receives a
     * price on its own scale.
     */
    public void biddingFailed(final String winningPlatform, final float winPrice) {
        for (List<AdInfo> list : Adverts) {
            for (AdInfo advert : list) {
                final Platform platform = Platform.fromName(advert.title);
                if (platform == Platform.UNKNOWN) {
                    continue;
                }

                if (mDebugMode && mPlatforms != null && mPlatforms.length > 0
                        && Arrays.binarySearch(mPlatforms, platform) < 0) {
                    continue;
                }

                final SplashAdapter adapter = AdManager2.getInstance().getAdapter(advert.material.url + "_" + advert.material.icon);
                if (adapter == null || !adapter.isValid() || adapter.isLoading()) {
                    continue;
                }

                adapter.biddingFailed(winningPlatform , CalculateDeducted.reverseCalculateOriginalValue(winPrice, advert));
            }
        }
    }

    /**
     * 在加载成功后才能调用，否则无效
     *
     * @param container 将广告显示在指定的ViewGroup中
     */
    public synchronized void show(final ViewGroup container) {
        // Same 1001 code as load, but reported directly to the listener without touching
        // mLoadTimes.
        if (AdManager2.getInstance().config == null) {
            if (mAdLoadListener != null) {
                mAdLoadListener.onNoAd(1001, "SDK未初始化");
            }
            return;
        }
        // Adverts is set only by a check that returned data, so this catches show before any
        // successful load.
        if (Adverts == null || Adverts.isEmpty()) {
            if (mAdLoadListener != null) {
                mAdLoadListener.onNoAd(2001, "请load成功后再调用show");
            }
            return;
        }

        // Picks the ready adapter with the highest deducted eCPM; the strict comparison keeps the
        // first one found on a tie, e.g. two adapters at 90 give the one from the earlier group.
        SplashAdapter optimus = null;
        float maxCPM = 0;
        final StringBuilder sb = new StringBuilder("广告展示=>").append(mPosID);
        AdInfo finalAdvert = null;
        for (List<AdInfo> list : Adverts) {
            for (AdInfo advert : list) {
                final Platform platform = Platform.fromName(advert.title);
                sb.append("\n平台：").append(platform.getName()).append('\t');
                if (platform == Platform.UNKNOWN) {
                    sb.append("SDK不支持的平台类型-").append(advert.title);
                    continue;
                }

                if (mDebugMode && mPlatforms != null && mPlatforms.length > 0
                        && Arrays.binarySearch(mPlatforms, platform) < 0) {
                    sb.append("调试模式临时关闭平台展示");
                    continue;
                }

                final SplashAdapter adapter = AdManager2.getInstance().getAdapter(advert.material.url + "_" + advert.material.icon);
                if (adapter == null) {
                    sb.append("未调用加载");
                    continue;
                }
                if (adapter.isLoading()) {
                    sb.append("未加载完成");
                    continue;
                }
                if (!adapter.isValid()) {
                    sb.append("缓存已过期或广告不可用");
                    continue;
                }
                sb.append("eCPM=");
                float cpm = CalculateDeducted.calculateDeductedValue(adapter.getEffectiveCPM(), adapter.getAdInfo());
                sb.append(cpm).append("(分)");
                if (optimus == null || maxCPM < cpm) {
                    optimus = adapter;
                    maxCPM = cpm;
                    finalAdvert = advert;
                }
            }
        }
        sb.append('\n').append("竞价结果：");
        if (finalAdvert == null) {
            sb.append("无可用广告，展示失败");
        } else {
            sb.append(finalAdvert.title).append('-').append(finalAdvert.material.icon);
        }
        if (mDebugMode) {
            Log.d(TAG, sb.toString());
        }

        if (optimus != null) {
            for (List<AdInfo> list : Adverts) {
                for (AdInfo advert : list) {
                    final Platform platform = Platform.fromName(advert.title);
                    if (platform == Platform.UNKNOWN) {
                        continue;
                    }

                    if (mDebugMode && mPlatforms != null && mPlatforms.length > 0
                            && Arrays.binarySearch(mPlatforms, platform) < 0) {
                        continue;
                    }

                    final SplashAdapter adapter = AdManager2.getInstance().getAdapter(advert.material.url + "_" + advert.material.icon);
                    if (adapter == null || adapter.isLoading()) {
                        continue;
                    }
                    adapter.isValid();
                }
            }
            // The winner is removed from the cache so it is not chosen again and a later load
            // builds a new adapter for that advert.
            String key = finalAdvert.material.url + "_" + finalAdvert.material.icon;
            AdManager2 mgr = AdManager2.getInstance();
            synchronized (mgr) {
                mgr.adapterCache.put(key, null);
            }
            // Show events go straight to mHandler, bypassing the queue handler used during
            // loading.
            optimus.setEventHandler(mHandler);
            optimus.showAd(container);
        } else {
            if (mAdLoadListener != null) {
                // Reached when adverts exist but none has a finished, valid cached adapter.
                mAdLoadListener.onNoAd(3001, "调用错误，请在广告加载成功后再调用展示");
            }
        }
    }
    /**
     * Queues a platform error report with no response or error callbacks, so the result is never
     * seen here.
     */
    private void errorupload(String RequestID , String ADPCode , String Lid , String adId , String DeliverId , String RequestBy , String DefaultMessage ){
        PlatformErrorRequest.ErrorParams param = new PlatformErrorRequest.ErrorParams();
        param.requestId=RequestID;
        param.adCode=ADPCode;
        param.lid=Lid;
        param.adId=adId;
        param.deliverId=DeliverId;
        param.requestBy=RequestBy;
        param.errorMessage=DefaultMessage;
        AdManager2 mgr = AdManager2.getInstance();
        PlatformErrorRequest request = new PlatformErrorRequest(param,null,null);
        mgr.requestQueue.add(request);
    }

    /**
     * Prints the batch log only when no adapter is pending; otherwise the text keeps accumulating
     * for later events.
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
     * Consumes one pending load and posts onLoad to the main thread 500 ms later; with nothing
     * pending the call is ignored, e.g. one load and three adapters loading gives a single onLoad.
     */
    private synchronized void notifyAdvertLoaded() {
        if (mLoadTimes <= 0) {
            return;
        }
        --mLoadTimes;
        mHandler.postDelayed(() -> {
            if (mAdLoadListener != null) {
                mAdLoadListener.onLoad();
            }
        }, 500L);
    }

    /**
     * Requires both a pending load call and an empty LoadingList, so failures while other adapters
     * still run are held back until the last one reports.
     */
    private synchronized void notifyAdvertFailure(int code, String message) {
        if (mLoadTimes <= 0) {
            return;
        }
        if (!LoadingList.isEmpty()) {
            return;
        }
        --mLoadTimes;
        if (mAdLoadListener != null) {
            mAdLoadListener.onNoAd(code, message);
        }
    }
}
