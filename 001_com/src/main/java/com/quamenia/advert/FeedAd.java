/*
 * Loads feed ads for one placement ID from several ad platforms and hands the ads of the highest
 * bidder to the app. load() sends a check request, and its result reaches CheckAdResult.
 * CheckAdResult reuses valid adapters from AdManager2's adapterCache, keyed by material url + "_"
 * + icon, and builds new adapters reflectively. At most processors+1 new adapters load at once;
 * the rest wait in LoadingRequests. Each adapter event first passes through a per-adapter handler
 * that frees a slot and starts the next queued adapter, then through mHandler on the main thread,
 * which reports tracking events and calls listeners. mLoadTimes keeps the number of load callbacks
 * from exceeding the number of load() calls.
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
import com.quamenia.ad.TrackerRequest.TrackerEvent;
import com.quamenia.adapter.AdvertAdapter;
import com.quamenia.adapter.ag.FeedAdapter;
import com.quamenia.listener.AdViewListener;
import com.quamenia.listener.ApplyingListener;
import com.quamenia.listener.FeedLoadListener;
import com.quamenia.listener.VideoPlayListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Semaphore;

/**
 * 信息流广告
 */
@SuppressWarnings("unused")
public final class FeedAd {
    /**
     * 广告平台映射
     */
    private final static Map<Platform, Class<? extends com.quamenia.adapter.FeedAdapter>> Adapters = new HashMap<>();
    private static final String TAG = FeedAd.class.getSimpleName();

    static {
        // Platforms without an entry here are logged and skipped by CheckAdResult. Each class must
        // expose a public constructor taking one String, because CheckAdResult creates it with
        // getConstructor(String.class).
        Adapters.put(Platform.AG, FeedAdapter.class);
        Adapters.put(Platform.KY, com.quamenia.adapter.ky.FeedAdapter.class);
        Adapters.put(Platform.ST, com.quamenia.adapter.st.FeedAdapter.class);
        Adapters.put(Platform.LY, com.quamenia.adapter.ly.FeedAdapter.class);
        Adapters.put(Platform.TK, com.quamenia.adapter.tk.FeedAdapter.class);
    }

    /**
     * 广告位ID
     */
    private final String mPosID;
    /**
     * 广告事件监听器
     */
    private AdViewListener mAdViewListener;
    /**
     * All listeners are optional; each is null-checked when it is read, so setting one after
     * load() still takes effect for later events.
     */
    private ApplyingListener mApplyingListener;
    private VideoPlayListener mVideoPlayListener;
    private FeedLoadListener mAdLoadListener;
    /**
     * 加载结果
     */
    private final StringBuilder LoadingResult = new StringBuilder();
    /**
     * 广告加载结果
     */
    private List<List<AdInfo>> Adverts;
    /**
     * 并发加载量
     */
    private final Semaphore LoadingSemaphore = new Semaphore(Runtime.getRuntime().availableProcessors() + 1);
    /**
     * 加载列表
     */
    private final Queue<com.quamenia.adapter.FeedAdapter> LoadingRequests = new LinkedList<>();
    /**
     * Maps every adapter created in the current round to its AdInfo. An entry leaves when any
     * event from that adapter reaches mHandler, or when the queue skips it. While this map is
     * non-empty, logResult and notifyAdvertFailure return early, so a failure is reported only
     * once no adapter is outstanding.
     */
    private final HashMap<com.quamenia.adapter.FeedAdapter, AdInfo> LoadingList = new HashMap<>();
    /**
     * 广告事件消息队列
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Layout of msg.obj: index 0 is the AdEventType, index 1 is the adapter, and for
            // AD_FAILED any further elements are error details.
            Object[] obj = (Object[]) msg.obj;
            AdEventType type = (AdEventType) obj[0];
            com.quamenia.adapter.FeedAdapter adapter = (com.quamenia.adapter.FeedAdapter) obj[1];
            // Runs for every event type, not only load results; for show, click and later events
            // the entry is usually already gone and the removal does nothing.
            LoadingList.remove(adapter);
            AdInfo adInfo = adapter.getAdInfo();
            Platform platform = Platform.fromName(adInfo.title);
            if (mDebugMode) {
                Log.d(TAG, adapter.getClass().getName() + "=>" + type);
            }
            // Writes the round header only into an empty buffer; logResult clears the buffer once
            // the round ends, so the next event starts a new header.
            if (LoadingResult.length() == 0) {
                LoadingResult.append("缓存完毕=>").append(mPosID);
            }
            switch (type) {
                case AD_LOADED:
                    LoadingResult.append("\n平台：").append(platform.getName()).append("\teCPM=").append(adapter.getEffectiveCPM());
                    // A fill is reported with the adapter's raw effective eCPM, not the deducted
                    // value used for bidding.
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerEvent.FILL, adapter.getParentTime(), 1,
                            adapter.getEffectiveCPM(), adInfo);
                    logResult();
                    // Only the first success per load() call has an effect, because
                    // notifyAdvertLoaded consumes one unit of mLoadTimes.
                    notifyAdvertLoaded();
                    break;
                case AD_FAILED:
                    // The details are joined with '-' in the log but concatenated without
                    // separators in the upload text. For example, obj = [AD_FAILED, adapter,
                    // 40001, "x"] logs "40001-x" and uploads "40001x".
                    StringBuilder builder =new StringBuilder();
                    LoadingResult.append("\n平台：").append(platform.getName()).append('\t');
                    for (int i = 2; i < obj.length; i++) {
                        if (i > 2) {
                            LoadingResult.append('-');
                        }
                        LoadingResult.append(obj[i]);
                        builder.append(obj[i]);
                    }
                    AdManager2 manager = AdManager2.getInstance();
                    String failedKey = adInfo.material.url + "_" + adInfo.material.icon;
                    synchronized (manager) {
                        // Empties this key's cache slot, so the next CheckAdResult finds no
                        // adapter and builds a fresh one.
                        manager.adapterCache.put(failedKey, null);
                    }
                    logResult();
                    // Has an effect only when this was the last outstanding adapter and a load()
                    // call is still unanswered; otherwise the other adapters may still fill.
                    notifyAdvertFailure(2003, "所有平台加载失败");
                    // Passes title as the ad code, the placement ID as lid, icon as the ad ID,
                    // imageUrl as the deliver ID and description as requestBy.
                    errorupload(adapter.getParentRequestID(),adInfo.title,mPosID,adInfo.material.icon,adInfo.imageUrl,adInfo.description,builder.toString());
                    break;
                case AD_SHOW:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerEvent.IMP, adapter.getParentTime(), 1,
                            adapter.getEffectiveCPM(), adInfo);
                    if (mAdViewListener != null) {
                        mAdViewListener.onShow();
                    }
                    break;
                case AD_CLOSE:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerEvent.END, adapter.getParentTime(), 1,
                            adapter.getEffectiveCPM(), adInfo);
                    if (mAdViewListener != null) {
                        mAdViewListener.onClose();
                    }
                    break;
                case AD_CLICK:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerEvent.CLK, adapter.getParentTime(), 1,
                            adapter.getEffectiveCPM(), adInfo);
                    if (mAdViewListener != null) {
                        mAdViewListener.onClick();
                    }
                    break;
                // Reward, resource-error and download-pause events only notify listeners and send
                // no tracking report.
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
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerEvent.DOWNSTART, adapter.getParentTime(), 1,
                            adapter.getEffectiveCPM(), adInfo);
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
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerEvent.DOWNEND, adapter.getParentTime(), 1,
                            adapter.getEffectiveCPM(), adInfo);
                    if (mApplyingListener != null) {
                        mApplyingListener.onDownloadFinish();
                    }
                    break;
                case INSTALL_START:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerEvent.INSTSTART, adapter.getParentTime(), 1,
                            adapter.getEffectiveCPM(), adInfo);
                    if (mApplyingListener != null) {
                        mApplyingListener.onInstallStart();
                    }
                    break;
                case INSTALL_FINISH:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerEvent.INSTEND, adapter.getParentTime(), 1,
                            adapter.getEffectiveCPM(), adInfo);
                    if (mApplyingListener != null) {
                        mApplyingListener.onInstallFinish();
                    }
                    break;
                case APP_ACTIVATION:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerEvent.INSTOPEN, adapter.getParentTime(), 1,
                            adapter.getEffectiveCPM(), adInfo);
                    if (mApplyingListener != null) {
                        mApplyingListener.onAppActivation();
                    }
                    break;
                case PLAY_START:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerEvent.VIDEOSTART, adapter.getParentTime(), 1,
                            adapter.getEffectiveCPM(), adInfo);
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlayStart();
                    }
                    break;
                case PLAY_SKIP:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerEvent.SKIP, adapter.getParentTime(), 1,
                            adapter.getEffectiveCPM(), adInfo);
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlaySkip();
                    }
                    break;
                case PLAY_FINISH:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerEvent.VIDEOEND, adapter.getParentTime(), 1,
                            adapter.getEffectiveCPM(), adInfo);
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlayFinish();
                    }
                    break;
            }
        }
    };
    /**
     * 最高出价eCPM缓存
     */
    private float mEcpmCache = 0.0f;

    /**
     * Each instance serves one placement ID; all rounds and cache keys it uses belong to that ID.
     */
    public FeedAd(String posID) {
        mPosID = posID;
    }

    /**
     * 解析自家后台广告检索结果
     */
    private synchronized void CheckAdResult(Activity activity, long parentTime, String parentRequestID, List<List<AdInfo>> result) {
        // The error callback in load() also arrives here with null, so a network error and an
        // empty result both end in code 2001.
        if (result == null || result.isEmpty()) {
            notifyAdvertFailure(2001, "广告位错误");
            return;
        }
        // Adverts holds the same list object, so the in-place sort below also sets the order
        // getAdList walks.
        Adverts = result;
        // Orders the groups by the height of each group's first AdInfo, ascending. This order
        // decides which adapters get the first load slots and which are queued.
        result.sort((lv1, lv2) -> Integer.compare(lv1.get(0).height, lv2.get(0).height));
        StringBuilder builder = new StringBuilder("广告加载=>").append(mPosID);
        // validLoad counts cached adapters that are already usable; beginLoad counts adapters
        // started or queued in this call.
        int validLoad = 0;
        int beginLoad = 0;
        for (List<AdInfo> array : Adverts) {
            for (AdInfo adInfo : array) {
                Platform platform = Platform.fromName(adInfo.title);
                builder.append("\n平台：").append(platform.getName()).append('\t');
                if (platform == Platform.UNKNOWN) {
                    builder.append("SDK不支持的平台类型-").append(adInfo.title);
                    continue;
                } else if (mDebugMode && mPlatforms != null && mPlatforms.length > 0) {
                    // binarySearch needs a sorted array; enableDebug sorts mPlatforms before
                    // storing it.
                    if (Arrays.binarySearch(mPlatforms, platform) < 0) {
                        builder.append("调试模式临时关闭平台展示");
                        continue;
                    }
                }
                Class<? extends com.quamenia.adapter.FeedAdapter> adapterClass;
                if ((adapterClass = Adapters.get(platform)) == null) {
                    builder.append("未注册广告加载类");
                    continue;
                }
                String adKey = adInfo.material.url + "_" + adInfo.material.icon;
                AdvertAdapter adapter;
                adapter = AdManager2.getInstance().getAdapter(adKey);
                if (adapter != null) {
                    // A usable cached adapter is counted and not reloaded. One that is still
                    // loading is skipped without being counted, so its outcome is left to the
                    // round that started it.
                    if (adapter.isValid()) {
                        builder.append("eCPM=").append(CalculateDeducted.calculateDeductedValue(adapter.getEffectiveCPM(), adapter.getAdInfo()));
                        validLoad++;
                        continue;
                    } else if (adapter.isLoading()) {
                        continue;
                    }
                    AdManager2 manager = AdManager2.getInstance();
                    synchronized (manager) {
                        // An adapter that is neither valid nor loading has its slot cleared before
                        // a replacement is created for the same key.
                        manager.adapterCache.put(adKey, null);
                    }
                }
                try {
                    // The icon field is the constructor argument. Any exception from reflection,
                    // setAdInfo, init or loadAd falls through to the error log after the catch.
                    final com.quamenia.adapter.FeedAdapter newAdapter = adapterClass.getConstructor(String.class).newInstance(adInfo.material.icon);
                    newAdapter.setAdInfo(parentTime, parentRequestID, adInfo);
                    // Platform SDK setup runs only when AdManager2 reports the platform as not yet
                    // initialized, using the url and text fields.
                    if (!AdManager2.getInstance().isPlatformInitialized(platform)) {
                        newAdapter.init(AdManager2.getInstance().application, adInfo.material.url, adInfo.material.text);
                    }
                    // Registered before loading starts, so the adapter's first event can find and
                    // remove its entry.
                    LoadingList.put(newAdapter, adInfo);
                    // The semaphore and the queue are changed together under this lock, here and
                    // in the event handler, so a released slot cannot miss a newly queued adapter.
                    synchronized (LoadingRequests) {
                        if (LoadingSemaphore.tryAcquire()) {
                            AdManager2 manager = AdManager2.getInstance();
                            synchronized (manager) {
                                // Only started adapters enter the cache now; queued ones are
                                // cached when they are taken off the queue.
                                manager.adapterCache.put(adKey, newAdapter);
                            }
                            newAdapter.setEventHandler(new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    handleError((Object[]) msg.obj);
                                    // Forwards a copy, since the Looper recycles the original
                                    // message after handleMessage returns. The slot bookkeeping
                                    // runs first so the next adapter starts before the listeners
                                    // are called.
                                    mHandler.sendMessage(Message.obtain(msg));
                                }

                                private void handleError(Object[] obj) {
                                    switch (((AdEventType) obj[0])) {
                                        // Only load results free a slot; show, click and other
                                        // later events pass through without touching the
                                        // semaphore.
                                        case AD_LOADED: // 填充广告，释放并发名额
                                        case AD_FAILED: // 加载失败，释放并发名额
                                            synchronized (LoadingRequests) {
                                                LoadingSemaphore.release();
                                                // Returns the finished adapter's permit, then takes
                                                // it back at once to hand it to the next queued
                                                // adapter. If the queue turns out to be empty, the
                                                // permit is returned again.
                                                if (LoadingSemaphore.tryAcquire()) {
                                                    while (true) {
                                                        if (LoadingRequests.isEmpty()) {
                                                            LoadingSemaphore.release();
                                                            break;
                                                        }
                                                        com.quamenia.adapter.FeedAdapter next = LoadingRequests.poll();
                                                        AdInfo nextInfo = LoadingList.get(next);
                                                        if (next != null && nextInfo != null) {
                                                            // 已有更高出价的缓存广告时跳过
                                                            if (nextInfo.width != 0 && nextInfo.width <= bideCPM(result)) {
                                                                LoadingList.remove(next);
                                                                continue;
                                                            }
                                                            // The dequeued adapter shares this handler, so its
                                                            // own load result frees the slot again and continues
                                                            // the chain.
                                                            next.setEventHandler(this);
                                                            AdManager2 nextManager = AdManager2.getInstance();
                                                            String nextKey = nextInfo.material.url + "_" + nextInfo.material.icon;
                                                            synchronized (nextManager) {
                                                                nextManager.adapterCache.put(nextKey, next);
                                                            }
                                                            next.loadAd(activity);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                    }
                                }
                            });
                            // The handler is attached before loadAd, so no early event is lost.
                            newAdapter.loadAd(activity);
                            builder.append("调用成功");
                        } else {
                            LoadingRequests.add(newAdapter);
                            builder.append("等待调用");
                        }
                        // Counts every adapter started or queued. If this and validLoad are
                        // both zero, nothing in the result was usable and 2002 is reported.
                        beginLoad++;
                    }
                    // Skips the error log line below, which is reached only when an exception was
                    // caught.
                    continue;
                } catch (Exception ignore) {
                }
                builder.append("未找到广告加载类-").append(adapterClass);
            }
        }
        if (mDebugMode) {
            Log.d(TAG, builder.toString());
        }
        // Usable cached ads are announced at once. If nothing was cached or started, 2002 is
        // reported. Otherwise the result waits for adapter events in mHandler.
        if (validLoad > 0) {
            notifyAdvertLoaded();
        } else if (beginLoad <= 0) {
            notifyAdvertFailure(2002, "无可加载的广告");
        }
    }

    /**
     * 当前轮次加载的广告最高出价eCPM
     */
    private float bideCPM(List<List<AdInfo>> data) {
        // Applies the same platform and debug filters as CheckAdResult and returns 0 when no
        // adapter in the given result is cached and valid.
        float max = 0.0f;
        for (List<AdInfo> array : data) {
            for (AdInfo adInfo : array) {
                final Platform platform = Platform.fromName(adInfo.title);
                if (platform == Platform.UNKNOWN) {
                    continue;
                } else if (mDebugMode && mPlatforms != null && mPlatforms.length > 0) {
                    if (Arrays.binarySearch(mPlatforms, platform) < 0) {
                        continue;
                    }
                }

                String adKey = adInfo.material.url + "_" + adInfo.material.icon;
                AdvertAdapter adapter;
                adapter = AdManager2.getInstance().getAdapter(adKey);
                if (adapter != null) {
                    // Adapters still loading have no final price and do not count toward the
                    // maximum.
                    if (adapter.isLoading()) {
                        continue;
                    } else if (adapter.isValid()) {
                        float cpm = CalculateDeducted.calculateDeductedValue(adapter.getEffectiveCPM(), adapter.getAdInfo());
                        if (max < cpm) {
                            max = cpm;
                        }
                    }
                }
            }
        }
        return max;
    }

    /**
     * Enqueues a PlatformErrorRequest on the shared request queue with null callbacks, so its
     * outcome is not observed here.
     */
    private void errorupload(String requestId,String ADPCode,String Lid,String adId,String DeliverId,String RequestBy,String errorMessage){
        PlatformErrorRequest.ErrorParams params = new PlatformErrorRequest.ErrorParams();
        params.requestId = requestId;
        params.adCode = ADPCode;
        params.lid = Lid;
        params.adId = adId;
        params.deliverId = DeliverId;
        params.requestBy = RequestBy;
        params.errorMessage = errorMessage;
        AdManager2 adManager = AdManager2.getInstance();
        PlatformErrorRequest request = new PlatformErrorRequest(params,null,null);
        adManager.requestQueue.add(request);
    }


    /**
     * 获取待展示的广告数据列表
     */
    private List<FeedAdData> getAdList() {
        // With no SDK config, or before any check result, there is nothing to bid on.
        if (AdManager2.getInstance().config == null) {
            return Collections.emptyList();
        }
        List<FeedAdData> list;
        if (Adverts == null || Adverts.isEmpty()) {
            return Collections.emptyList();
        }
        float max = 0.0f;
        AdInfo current = null;
        com.quamenia.adapter.FeedAdapter adapter = null;
        StringBuilder builder = new StringBuilder("广告展示=>").append(mPosID);
        for (List<AdInfo> array : Adverts) {
            for (AdInfo adInfo : array) {
                final Platform platform = Platform.fromName(adInfo.title);
                builder.append("\n平台：").append(platform.getName()).append('\t');
                if (platform == Platform.UNKNOWN) {
                    builder.append("SDK不支持的平台类型-").append(adInfo.title);
                    continue;
                } else if (mDebugMode && mPlatforms != null && mPlatforms.length > 0) {
                    if (Arrays.binarySearch(mPlatforms, platform) < 0) {
                        builder.append("调试模式临时关闭平台展示");
                        continue;
                    }
                }
                // Only adapters cached in AdManager2 compete; ones that were never started, are
                // still loading or are no longer valid are logged and passed over.
                com.quamenia.adapter.FeedAdapter candidate = AdManager2.getInstance().getAdapter(adInfo.material.url + "_" + adInfo.material.icon);
                if (candidate == null) {
                    builder.append("未调用加载");
                    continue;
                } else if (candidate.isLoading()) {
                    builder.append("未加载完成");
                    continue;
                } else if (!candidate.isValid()) {
                    builder.append("缓存已过期或广告不可用");
                    continue;
                } else {
                    builder.append("eCPM=");
                }
                float cpm = CalculateDeducted.calculateDeductedValue(candidate.getEffectiveCPM(), candidate.getAdInfo());
                builder.append(cpm).append("(分)");
                // The first usable candidate is taken even at 0. A later one wins only with a
                // strictly higher deducted eCPM, so ties keep the earlier group in the sorted
                // order. For example, prices 120, 200, 200 select the second.
                if (adapter == null || max < cpm) {
                    max = cpm;
                    current = adInfo;
                    adapter = candidate;
                }
            }
        }
        // Set even when no candidate exists, in which case getEcpm then returns 0.
        mEcpmCache = max;
        builder.append("\n竞价结果：");
        if (current == null) {
            builder.append("无可用广告，展示失败");
        } else {
            builder.append(current.title).append('-').append(current.material.icon);
        }
        if (mDebugMode) {
            Log.d(TAG, builder.toString());
        }
        if (adapter != null) {
            AdManager2 manager = AdManager2.getInstance();
            String currentKey = current.material.url + "_" + current.material.icon;
            synchronized (manager) {
                // Takes the winner out of the cache so it cannot be picked again; the next load
                // builds a new adapter for that key.
                manager.adapterCache.put(currentKey, null);
            }
            // The winner now sends its show, click and later events straight to mHandler,
            // bypassing the slot logic.
            adapter.setEventHandler(mHandler);
            try {
                // An exception from the platform adapter is logged and turned into an empty list,
                // which notifyAdvertLoaded then skips.
                list = adapter.getAdList();
            } catch (Exception e) {
                Log.e(TAG, "getAdList: adapter.getAdList failed for " + current.title, e);
                list = Collections.emptyList();
            }
        } else {
            list = Collections.emptyList();
        }
        return list;
    }

    private boolean mDebugMode;

    private Platform[] mPlatforms;

    /**
     * Sorts the given array in place for binarySearch. A non-empty list acts as an allowlist of
     * platforms; calling with no arguments only turns on logging.
     */
    public FeedAd enableDebug(Platform... platforms) {
        Arrays.sort(platforms);
        mPlatforms = platforms;
        mDebugMode = true;
        return this;
    }

    /**
     * 记录调试日志
     */
    private synchronized void logResult() {
        // Prints and clears the round log only after every adapter of the round has reported.
        if (!LoadingList.isEmpty()) {
            return;
        }
        if (mDebugMode) {
            Log.d(TAG, LoadingResult.toString());
        }
        LoadingResult.setLength(0);
    }

    /**
     * 通知加载失败
     */
    private synchronized void notifyAdvertFailure(int code, String message) {
        // Consumes one pending load() call, and only when no adapter is still outstanding, so each
        // load() yields at most one failure.
        if (mLoadTimes <= 0) {
            return;
        } else if (!LoadingList.isEmpty()) {
            return;
        }
        mLoadTimes--;
        if (mAdLoadListener != null) {
            try {
                mAdLoadListener.onNoAd(code, message);
            } catch (Exception e) {
                Log.e(TAG, "notifyAdvertFailure: listener callback failed", e);
            }
        }
    }

    /**
     * 通知加载成功
     */
    private synchronized void notifyAdvertLoaded() {
        // Unlike failure, success does not wait for LoadingList to empty; it consumes one pending
        // load() call at once.
        if (mLoadTimes <= 0) {
            return;
        }
        mLoadTimes--;
        // After 500 ms on the main thread, getAdList runs the bid over whatever adapters are valid
        // at that moment. An empty result calls no listener, although the load() call has already
        // been consumed.
        mHandler.postDelayed(() -> {
            if (mAdLoadListener == null) {
                return;
            }
            try {
                List<FeedAdData> list = getAdList();
                if (list != null && !list.isEmpty()) {
                    mAdLoadListener.onLoad(list);
                }
            } catch (Exception e) {
                Log.e(TAG, "notifyAdvertLoaded: getAdList failed, context may be destroyed", e);
            }
        }, 500);
    }

    /**
     * Number of load() calls not yet answered; it rises in load() and falls in each notify method.
     */
    private int mLoadTimes;

    /**
     * 加载Feed广告
     */
    public synchronized void load(final Activity activity) {
        // Counted before the config check, so the 1001 failure below has a pending call to
        // consume.
        mLoadTimes++;
        if (AdManager2.getInstance().config == null) {
            notifyAdvertFailure(1001, "SDK未初始化");
            return;
        }
        // The request's time and ID become the parent time and parent request ID of every adapter
        // created from its result.
        AdRequestInfo requestInfo = AdRequestFactory.create(activity);
        AdManager2.getInstance().requestQueue
                .add(new JuheCheckAdRequest(mPosID,
                        requestInfo,
                        response -> CheckAdResult(activity, requestInfo.time, requestInfo.requestId, response),
                        error -> CheckAdResult(activity, requestInfo.time, requestInfo.requestId, null)));
    }

    public void biddingSuccess(String winningPlatform, float secondPrice) {
    }

    public void biddingFailed(String winningPlatform, float winPrice) {
    }

    /**
     * Holds the winning deducted eCPM from the last getAdList run, or 0 before any run.
     */
    public float getEcpm() {
        return mEcpmCache;
    }

    /**
     * 设置信息流广告加载监听器
     */
    public FeedAd setAdLoadListener(FeedLoadListener listener) {
        // Read when the delayed success callback runs, so the listener set at that moment is the
        // one called.
        mAdLoadListener = listener;
        return this;
    }

    /**
     * 设置互动监听器
     */
    public FeedAd setAdViewListener(AdViewListener listener) {
        mAdViewListener = listener;
        return this;
    }

    /**
     * 设置应用监听器
     */
    public FeedAd setApplyingListener(ApplyingListener listener) {
        mApplyingListener = listener;
        return this;
    }

    /**
     * 设置视频组件监听器
     */
    public FeedAd setVideoPlayListener(VideoPlayListener listener) {
        mVideoPlayListener = listener;
        return this;
    }
}
