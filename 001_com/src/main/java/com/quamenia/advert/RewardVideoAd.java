/*
 * Runs a rewarded video slot: load() asks the server for groups of platform items, CheckAdResult
 * turns each item into a platform adapter, and show() plays the ready adapter with the highest
 * deducted eCPM. Adapters are kept in the shared AdManager2.adapterCache under the key
 * material.url + "_" + material.icon, so a later load can reuse a ready ad instead of requesting
 * it again. A semaphore and a waiting queue limit how many adapters load at once, and each
 * finished load frees a slot for the next queued adapter. A queued adapter is skipped if a better
 * price is already cached. Adapter events end on the main-thread mHandler, which reports tracker
 * events and calls the app listeners. mLoadTimes keeps the number of onLoad or onNoAd answers from
 * loading at or below the number of load() calls.
 */
package com.quamenia.advert;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quamenia.ad.AdManager2;
import com.quamenia.ad.AdRequestFactory;
import com.quamenia.ad.PlatformErrorRequest;
import com.quamenia.ad.AdRequestInfo;
import com.quamenia.ad.JuheCheckAdRequest;
import com.quamenia.ad.TrackerRequest;
import com.quamenia.ad.AdInfo;
import com.quamenia.adapter.AdvertAdapter;
import com.quamenia.adapter.RewardVideoAdapter;
import com.quamenia.listener.AdLoadListener;
import com.quamenia.listener.AdViewListener;
import com.quamenia.listener.ApplyingListener;
import com.quamenia.listener.VideoPlayListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Semaphore;

/**
 * 激励视频广告
 */
public final class RewardVideoAd {

    private static final String TAG = "RewardVideoAd";

    /**
     * Maps each platform to its adapter class. CheckAdResult creates the class by reflection, so
     * each class needs a public constructor taking one String. A platform missing from this map is
     * logged as unregistered and skipped.
     */
    private static final Map<Platform, Class<? extends RewardVideoAdapter>> Adapters;

    static {
        Adapters = new HashMap<>();
        Adapters.put(Platform.AG, com.quamenia.adapter.ag.RewardVideoAdapter.class);
        Adapters.put(Platform.LY, com.quamenia.adapter.ly.RewardVideoAdapter.class);
        Adapters.put(Platform.TK, com.quamenia.adapter.tk.RewardVideoAdapter.class);
        Adapters.put(Platform.KY, com.quamenia.adapter.ky.RewardVideoAdapter.class);
        Adapters.put(Platform.ST, com.quamenia.adapter.st.RewardVideoAdapter.class);
    }

    /**
     * Position ID sent with the server request, the tracker reports and the error reports, and
     * used as the header of the debug logs.
     */
    private final String mPosID;
    /**
     * Debug text for the current batch of load outcomes. mHandler appends to it on each loaded or
     * failed event, and logResult prints and clears it once LoadingList is empty.
     */
    private final StringBuilder LoadingResult = new StringBuilder();
    /**
     * Limits concurrent adapter loads to the core count plus one. On an 8-core device that is 9,
     * and the tenth adapter of a batch waits in LoadingRequests. Permits are taken and released
     * only while the LoadingRequests lock is held.
     */
    private final Semaphore LoadingSemaphore = new Semaphore(Runtime.getRuntime().availableProcessors() + 1);
    /**
     * First-in, first-out queue of adapters that were created but not started because no permit
     * was free. It is drained one adapter at a time as running loads finish.
     */
    private final Queue<RewardVideoAdapter> LoadingRequests = new LinkedList<>();
    /**
     * Adapters of the current batch that have not yet reported AD_LOADED or AD_FAILED, each mapped
     * to the server item it was built from. Both the failure notice and logResult wait until this
     * map is empty, and the queue drain reads each item back from here.
     */
    private final HashMap<RewardVideoAdapter, AdInfo> LoadingList = new HashMap<>();
    /**
     * Main-thread handler that receives every adapter event. During loading it gets copies
     * forwarded by the scheduling handler in CheckAdResult; after show() the shown adapter sends
     * to it directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The payload is an Object array: the event type at index 0, the adapter at index 1,
            // and for AD_FAILED any error parts from index 2 on.
            Object[] obj = (Object[]) msg.obj;
            AdEventType type = (AdEventType) obj[0];
            AdvertAdapter adapter = (RewardVideoAdapter) obj[1];
            // Any event marks the adapter as finished for the batch. Removing an adapter that is
            // not in the map, as with events after show(), changes nothing.
            LoadingList.remove(adapter);
            AdInfo info = adapter.getAdInfo();
            // The item title holds the platform code; here it is resolved only for log text.
            Platform platform = Platform.fromName(info.title);
            if (mDebugMode) {
                Log.d(TAG, adapter.getClass().getName() + "=>" + type);
            }
            // logResult clears LoadingResult once a batch is done, so each batch gets the header.
            if (LoadingResult.length() == 0) {
                LoadingResult.append("缓存完毕=>").append(mPosID);
            }
            switch (type) {
                //加载
                case AD_LOADED:
                    // Logs the platform with its raw eCPM, then reports a FILL tracker event with
                    // that price.
                    LoadingResult.append("\n平台：").append(platform.getName())
                            .append("\teCPM=").append(adapter.getEffectiveCPM());
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.FILL, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    // Prints the batch log only if this was the last adapter still pending.
                    logResult();
                    //工作完成
                    notifyAdvertLoaded();
                    break;
                //失败
                case AD_FAILED:
                    // The error parts are joined with '-' in the debug log but run together in the
                    // uploaded message; for example, parts "A" and "B" become "A-B" and "AB".
                    StringBuilder errorMsg = new StringBuilder();
                    LoadingResult.append("\n平台：").append(platform.getName()).append('\t');
                    for (int i = 2; i < obj.length; i++) {
                        if (i > 2) LoadingResult.append('-');
                        LoadingResult.append(obj[i]);
                        errorMsg.append(obj[i]);
                    }
                    AdManager2 errorManager = AdManager2.getInstance();
                    // Sets this item's shared cache entry to null, under the manager's lock like
                    // every other cache write in this class.
                    String errorKey = info.material.url + "_" + info.material.icon;
                    synchronized (errorManager) {
                        errorManager.adapterCache.put(errorKey, null);
                    }
                    // After logging, the failure notice below reaches onNoAd only if no adapter of
                    // the batch is still pending and this load has not already been answered, for
                    // example by an earlier AD_LOADED.
                    logResult();

                    //加载失败
                    notifyAdvertFailure(2003, "所有平台加载失败");
                    //上传平台加载失败事件
                    PlatformErrorRequest.ErrorParams params = new PlatformErrorRequest.ErrorParams();
                    // One platform error report is uploaded for each failed adapter, whether or
                    // not onNoAd fired. It goes on the manager's shared request queue with no
                    // callbacks.
                    params.requestId = adapter.getParentRequestID();
                    params.adCode = info.title;
                    params.lid = mPosID;
                    params.adId = info.material.icon;
                    params.deliverId = info.imageUrl;
                    params.requestBy = info.description;
                    params.errorMessage = errorMsg.toString();
                    AdManager2.getInstance().requestQueue.add(new PlatformErrorRequest(params, null, null));
                    break;
                //曝光
                case AD_SHOW:
                    // Show, close, click and reward each report a tracker event first, then call
                    // the view listener if one is set.
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.IMP, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mAdViewListener != null) {
                        mAdViewListener.onShow();
                    }
                    break;
                //结束
                case AD_CLOSE:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.END, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mAdViewListener != null) {
                        mAdViewListener.onClose();
                    }
                    break;
                //点击
                case AD_CLICK:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.CLK, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mAdViewListener != null) {
                        mAdViewListener.onClick();
                    }
                    break;
                //奖励
                case AD_REWARD:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.REWARD, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mAdViewListener != null) {
                        mAdViewListener.onReward();
                    }
                    break;
                //无适合分辨率
                case AD_RESOURCE_ERROR:
                    // A resource error only reaches the listener; no tracker event is reported.
                    if (mAdViewListener != null) {
                        mAdViewListener.onResourceError();
                    }
                    break;
                // Download start and finish and the install events report to the tracker and
                // notify the applying listener; download pause only notifies.
                case DOWNLOAD_START:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.DOWNSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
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
                            TrackerRequest.TrackerEvent.DOWNEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mApplyingListener != null) {
                        mApplyingListener.onDownloadFinish();
                    }
                    break;
                case INSTALL_START:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.INSTSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mApplyingListener != null) {
                        mApplyingListener.onInstallStart();
                    }
                    break;
                case INSTALL_FINISH:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.INSTEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mApplyingListener != null) {
                        mApplyingListener.onInstallFinish();
                    }
                    break;
                case APP_ACTIVATION:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(),
                            TrackerRequest.TrackerEvent.INSTOPEN, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mApplyingListener != null) {
                        mApplyingListener.onAppActivation();
                    }
                    break;
                // Playback start, finish and skip report to the tracker, then notify the video
                // play listener.
                case PLAY_START:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.VIDEOSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlayStart();
                    }
                    break;
                case PLAY_FINISH:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.VIDEOEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlayFinish();
                    }
                    break;
                case PLAY_SKIP:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.SKIP, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlaySkip();
                    }
                    break;
            }
        }
    };
    private AdLoadListener mAdLoadListener;
    private AdViewListener mAdViewListener;
    private ApplyingListener mApplyingListener;
    private VideoPlayListener mVideoPlayListener;
    /**
     * Number of load() calls not yet answered by onLoad or onNoAd. The notify methods decrement it
     * and do nothing when it is zero.
     */
    private int mLoadTimes;
    /**
     * Server result of the latest non-empty load, sorted by the height of each group's first item.
     * show() and getEcpm() read it, and it stays null until such a result arrives.
     */
    private List<List<AdInfo>> Adverts;
    /**
     * Set by enableDebug. It turns on the debug logs, and with a non-empty mPlatforms it limits
     * loading, pricing and showing to the listed platforms.
     */
    private boolean mDebugMode;
    private Platform[] mPlatforms;

    public RewardVideoAd(String posID) {
        mPosID = posID;
    }

    /**
     * 比价结果
     *
     * @param adverts     加载完成的广告
     * @param requestTime 父级请求时间
     * @param requestId   父级请求ID
     */
    private synchronized void CheckAdResult(Context context, long requestTime, String requestId, List<List<AdInfo>> adverts) {
        //结果为空
        if (adverts == null || adverts.isEmpty()) {
            //加载失败
            notifyAdvertFailure(2001, "广告位错误");
            return;
        }

        // Keeps the result for show() and getEcpm() and sorts the groups in place by the height of
        // each group's first item, ascending. Each group needs at least one item, since get(0) is
        // read.
        Adverts = adverts;
        //排序
        Adverts.sort((o1, o2) -> Integer.compare(o1.get(0).height, o2.get(0).height));

        //记录日志
        StringBuilder builder = new StringBuilder("广告加载=>").append(mPosID);
        //可加载的广告平台数量
        int available = 0;
        // available counts cached adapters that are already valid, and loading counts adapters
        // started or queued in this call. Together they choose the notice at the end.
        int loading = 0;
        for (List<AdInfo> items : Adverts) {
            //相同层叠
            for (AdInfo item : items) {
                //广告平台名称
                Platform platform = Platform.fromName(item.title);
                //单一平台记录
                builder.append("\n平台：").append(platform.getName()).append('\t');
                //未知平台
                if (platform == Platform.UNKNOWN) {
                    // An unknown platform code is only logged and gets no adapter.
                    builder.append("SDK不支持的平台类型-").append(item.title);
                    continue;
                }
                //调试模式，忽略广告平台
                if (mDebugMode && mPlatforms != null && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms, platform) < 0) {
                    // binarySearch depends on enableDebug having sorted mPlatforms; an empty array
                    // turns this filter off.
                    builder.append("调试模式临时关闭平台展示");
                    continue;
                }
                //获取广告加载类
                Class<? extends RewardVideoAdapter> adClass = Adapters.get(platform);
                //未注册平台类
                if (adClass == null) {
                    builder.append("未注册广告加载类");
                    continue;
                }
                //获取广告缓存
                String key = item.material.url + "_" + item.material.icon;
                // Looks for an adapter an earlier load left in the shared cache under the same
                // key; url "a" and icon "b" give "a_b".
                RewardVideoAdapter adapter = AdManager2.getInstance().getAdapter(key);
                //广告存在
                if (adapter != null) {
                    //广告加载有效，记录价格
                    if (adapter.isValid()) {
                        // A valid cached ad is reused as is and leads to an immediate onLoad
                        // below. The logged price is the deducted eCPM, the same figure show()
                        // compares.
                        builder.append("eCPM=").append(CalculateDeducted.calculateDeductedValue(adapter.getEffectiveCPM(), adapter.getAdInfo()));
                        available++;
                        continue;
                    }
                    //广告正在加载，不再请求
                    if (adapter.isLoading()) {
                        // An adapter still loading is left alone and counted in neither total. If
                        // every item is in this state, the call can end with the 2002 failure.
                        continue;
                    }
                    //加载失败，移除广告加载类
                    AdManager2 manager = AdManager2.getInstance();
                    synchronized (manager) {
                        // Any other cached adapter, such as an expired or failed one, is evicted
                        // here and replaced by a new one below.
                        manager.adapterCache.put(key, null);
                    }
                }
                //初始化广告类
                try {
                    //实例化广告加载类
                    adapter = adClass.getConstructor(String.class).newInstance(item.material.icon);
                    //设置广告参数信息
                    adapter.setAdInfo(requestTime, requestId, item);
                    //初始化平台SDK
                    if (!AdManager2.getInstance().isPlatformInitialized(platform)) {
                        // Platform SDK setup runs only when the manager reports the platform as
                        // not initialized. It uses the application and the item's url and text.
                        adapter.init(AdManager2.getInstance().application, item.material.url, item.material.text);
                    }
                    //记录实例化广告类
                    LoadingList.put(adapter, item);

                    // The permit check and the enqueue run under the same lock the completion
                    // handler holds while it releases and polls. So an adapter cannot be queued
                    // just after the last running load found the queue empty.
                    synchronized (LoadingRequests) {
                        //可以立即请求
                        if (LoadingSemaphore.tryAcquire()) {
                            //放入缓存
                            AdManager2 manager = AdManager2.getInstance();
                            synchronized (manager) {
                                // Only started adapters are cached now. A queued adapter is cached
                                // when it is dequeued, so bideCPM and show() do not see it before
                                // then.
                                manager.adapterCache.put(key, adapter);
                            }
                            //加载完成监听
                            adapter.setEventHandler(new Handler(Looper.getMainLooper()) {
                                // This scheduling handler is shared by this adapter and by every
                                // queued adapter it later starts. It runs on the main thread,
                                // starts the next load when one finishes, and then forwards the
                                // event to mHandler.
                                @Override
                                public void handleMessage(Message msg) {
                                    //触发事件
                                    switch ((AdEventType) ((Object[]) msg.obj)[0]) {
                                        //加载成功/失败时请求下一个
                                        case AD_LOADED:
                                        // When a load finishes, its permit is released and taken
                                        // again at once to hand it to the next queued adapter. If
                                        // the queue is empty, the permit goes back to the
                                        // semaphore.
                                        case AD_FAILED:
                                            //获取下一个请求
                                            synchronized (LoadingRequests) {
                                                //释放一个请求资源
                                                LoadingSemaphore.release();
                                                //立即获取新资源
                                                if (LoadingSemaphore.tryAcquire()) {
                                                    // Each pass either starts an adapter and stops,
                                                    // drops one and goes on, or returns the permit when
                                                    // the queue is empty.
                                                    while (true) {
                                                        //列表为空，释放获取的资源
                                                        if (LoadingRequests.isEmpty()) {
                                                            LoadingSemaphore.release();
                                                            break;
                                                        }
                                                        //获取下一个加载请求
                                                        RewardVideoAdapter nextAdapter = LoadingRequests.poll();
                                                        // The queued adapter's item is read back from
                                                        // LoadingList; if it is missing, the adapter is
                                                        // skipped.
                                                        AdInfo nextItem = LoadingList.get(nextAdapter);
                                                        //加载类异常
                                                        if (nextAdapter == null || nextItem == null) {
                                                            continue;
                                                        }
                                                        //价格为0或高于已加载广告的最高价格时才继续加载
                                                        if (nextItem.width == 0 || nextItem.width > bideCPM(adverts)) {
                                                            //设置新的监听类
                                                            nextAdapter.setEventHandler(this);
                                                            //添加缓存
                                                            AdManager2 nextManager = AdManager2.getInstance();
                                                            // The dequeued adapter is put in the shared cache
                                                            // before loadAd, so lookups by its key find it from
                                                            // now on.
                                                            String nextKey = nextItem.material.url + "_" + nextItem.material.icon;
                                                            synchronized (nextManager) {
                                                                nextManager.adapterCache.put(nextKey, nextAdapter);
                                                            }
                                                            //开始加载
                                                            nextAdapter.loadAd(context);
                                                            // Only one queued adapter starts per finished load,
                                                            // matching the one permit just taken.
                                                            break;
                                                        }
                                                        // A queued adapter is dropped from the batch,
                                                        // without loading and without any event, if its
                                                        // width is non-zero and not above the best cached
                                                        // deducted eCPM. For example, width 50 against a
                                                        // cached 80 is dropped, while width 0 always loads.
                                                        LoadingList.remove(nextAdapter);
                                                    }
                                                }
                                            }
                                            break;
                                    }
                                    //事件转发
                                    mHandler.sendMessage(Message.obtain(msg));
                                }
                            });
                            //请求广告
                            adapter.loadAd(context);
                            builder.append("调用成功");
                        }
                        //等待，添加到队列中再进行请求
                        else {
                            // A queued adapter has no event handler until it is dequeued.
                            LoadingRequests.add(adapter);
                            builder.append("等待调用");
                        }
                    }

                    // Counted whether the adapter was started or queued.
                    loading++;
                } catch (Exception e) {
                    //初始化或加载失败
                    builder.append("未找到广告加载类-").append(adClass);
                    // Failures in reflection, SDK init or loading are logged with the adapter
                    // class, and the item is skipped without counting in loading.
                    continue;
                }
            }
        }
        //记录未展示平台
        if (mDebugMode) {
            Log.d(TAG, builder.toString());
        }
        //准备完成
        if (available > 0) {
            //加载完成
            notifyAdvertLoaded();
        }
        //全部加载失败
        else if (loading <= 0) {
            // A valid cached ad answers the call at once. If nothing was started or queued, the
            // call fails with 2002. Otherwise the answer comes later from mHandler's AD_LOADED or
            // AD_FAILED.
            notifyAdvertFailure(2002, "无可加载的广告");
        }
    }

    /**
     * Returns the highest deducted eCPM among this result's adapters that are cached, finished and
     * valid, or 0 if none are. It uses the same platform filters as CheckAdResult and show().
     */
    private float bideCPM(List<List<AdInfo>> adverts) {
        float bidePrice = 0;
        for (List<AdInfo> items : adverts) {
            for (AdInfo item : items) {
                //广告平台名称
                Platform platform = Platform.fromName(item.title);
                //未知平台
                if (platform == Platform.UNKNOWN) {
                    continue;
                }
                //调试模式，忽略广告平台
                if (mDebugMode && mPlatforms != null && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms, platform) < 0) {
                    continue;
                }
                //获取广告缓存
                String key = item.material.url + "_" + item.material.icon;
                RewardVideoAdapter adapter = AdManager2.getInstance().getAdapter(key);
                if (adapter == null) {
                    continue;
                }
                //请求未完成
                if (adapter.isLoading()) {
                    continue;
                }
                //加载无效
                if (!adapter.isValid()) {
                    continue;
                }
                //广告加载有效，计算扣量价格
                float ecpm = CalculateDeducted.calculateDeductedValue(adapter.getEffectiveCPM(), adapter.getAdInfo());
                if (bidePrice < ecpm) {
                    bidePrice = ecpm;
                }
            }
        }
        return bidePrice;
    }

    /**
     * 竞价成功
     *
     * @param secondPrice 以多少分成功
     */
    public void biddingSuccess(String winningPlatform, float secondPrice) {
    }

    /**
     * 竞价失败
     *
     * @param winPrice 以多少分失败
     */
    public void biddingFailed(String winningPlatform, float winPrice) {
    }

    /**
     * 日志记录
     */
    private synchronized void logResult() {
        //未完成加载
        if (!LoadingList.isEmpty()) {
            // Calls made mid-batch keep adding to the text; only the last pending adapter's
            // outcome prints and resets it.
            return;
        }
        //调试模式
        if (mDebugMode) {
            Log.d(TAG, LoadingResult.toString());
        }
        LoadingResult.setLength(0);
    }

    /**
     * 通知广告加载失败
     */
    private synchronized void notifyAdvertFailure(int code, String message) {
        // Does nothing once every load() call has been answered.
        if (mLoadTimes <= 0) {
            return;
        }

        // Also does nothing while any adapter of the batch is pending, so one failure does not end
        // the load. With three adapters and none loaded, only the third failure calls onNoAd.
        if (!LoadingList.isEmpty()) {
            return;
        }
        //减少加载次数
        mLoadTimes--;

        if (mAdLoadListener != null) {
            mAdLoadListener.onNoAd(code, message);
        }
    }

    /**
     * 通知广告加载完成
     */
    private synchronized void notifyAdvertLoaded() {
        // Unlike failure, success does not wait for the batch. The first loaded or reused ad
        // answers the call, and later successes do nothing once the counter reaches zero.
        if (mLoadTimes <= 0) {
            return;
        }
        //减少加载次数
        mLoadTimes--;
        //异步回调
        mHandler.postDelayed(() -> {
            // The counter drops at once, but onLoad runs on the main thread 500 ms later.
            if (mAdLoadListener != null) {
                mAdLoadListener.onLoad();
            }
        }, 500);
    }

    /**
     * Each setter returns this for chaining. Listeners are read when events arrive, so they can be
     * set after load().
     */
    public RewardVideoAd setAdLoadListener(AdLoadListener adLoadListener) {
        mAdLoadListener = adLoadListener;

        return this;
    }

    public RewardVideoAd setAdViewListener(AdViewListener adViewListener) {
        mAdViewListener = adViewListener;

        return this;
    }

    public RewardVideoAd setApplyingListener(ApplyingListener applyingListener) {
        mApplyingListener = applyingListener;
        return this;
    }

    public RewardVideoAd setVideoPlayListener(VideoPlayListener videoPlayListener) {
        mVideoPlayListener = videoPlayListener;
        return this;
    }

    /**
     * 启用调试模式
     */
    public RewardVideoAd enableDebug(Platform... platforms) {
        // Sorts the caller's array in place, because the platform filters use binarySearch.
        Arrays.sort(platforms);
        this.mPlatforms = platforms;
        this.mDebugMode = true;

        return this;
    }

    /**
     * 单次请求，可多次调用
     *
     * @param context 上下文
     */
    public synchronized void load(final Context context) {
        // The count is raised before the init check so the 1001 failure below can be delivered;
        // that failure still needs LoadingList to be empty.
        mLoadTimes++;
        //未初始化
        if (AdManager2.getInstance().config == null) {
            notifyAdvertFailure(1001, "SDK未初始化");
            return;
        }
        //首先获取广告参数
        AdRequestInfo requestInfo = AdRequestFactory.create(context);
        //向广告平台获取数据
        AdManager2.getInstance().requestQueue.add(new JuheCheckAdRequest(mPosID, requestInfo,
                (response) -> {
                    //等待比价
                    CheckAdResult(context, requestInfo.time, requestInfo.requestId, response);
                },
                (error) -> {
                    //触发失败事件
                    CheckAdResult(context, requestInfo.time, requestInfo.requestId, null);
                }
        ));
    }

    /**
     * Price for the app to check before show(): the best deducted eCPM cached for the latest
     * result, or 0 before any result.
     */
    public float getEcpm() {
        //未加载时没有价格
        if (Adverts == null) {
            return 0;
        }
        return bideCPM(Adverts);
    }

    /**
     * Picks the ready adapter with the highest deducted eCPM and shows it. Errors here call onNoAd
     * directly and leave mLoadTimes unchanged.
     */
    public synchronized void show(Activity activity) {
        //未初始化
        if (AdManager2.getInstance().config == null) {
            if (mAdLoadListener != null) {
                mAdLoadListener.onNoAd(1001, "SDK未初始化");
            }
            return;
        }
        //未加载
        if (Adverts == null || Adverts.isEmpty()) {
            if (mAdLoadListener != null) {
                mAdLoadListener.onNoAd(2001, "请load成功后再调用show");
            }
            return;
        }

        //记录日志
        StringBuilder builder = new StringBuilder("广告展示=>").append(mPosID);
        //可加载的广告平台数量
        float cpm = 0;
        // adapter and item hold the best candidate so far, and cpm holds its deducted eCPM.
        RewardVideoAdapter adapter = null;
        AdInfo item = null;
        for (List<AdInfo> items : Adverts) {
            for (AdInfo it : items) {
                //广告平台名称
                Platform platform = Platform.fromName(it.title);
                //单一平台记录
                builder.append("\n平台：").append(platform.getName()).append('\t');
                //未知平台
                if (platform == Platform.UNKNOWN) {
                    builder.append("SDK不支持的平台类型-").append(it.title);
                    continue;
                }
                //调试模式，忽略广告平台
                if (mDebugMode && mPlatforms != null && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms, platform) < 0) {
                    builder.append("调试模式临时关闭平台展示");
                    continue;
                }
                //获取广告缓存
                String key = it.material.url + "_" + it.material.icon;
                RewardVideoAdapter ad = AdManager2.getInstance().getAdapter(key);
                //未调用加载
                if (ad == null) {
                    builder.append("未调用加载");
                    continue;
                }
                //请求未完成
                if (ad.isLoading()) {
                    builder.append("未加载完成");
                    continue;
                }
                //缓存过期
                if (!ad.isValid()) {
                    builder.append("缓存已过期或广告不可用");
                    continue;
                }

                //广告加载有效，记录价格
                builder.append("eCPM=");

                float ecpm = CalculateDeducted.calculateDeductedValue(ad.getEffectiveCPM(), ad.getAdInfo());
                builder.append(ecpm).append("(分)");

                // The first ready adapter is taken whatever its price, and only a strictly higher
                // price replaces it, so ties go to the earlier group in height order. For example,
                // prices 80, 120, 120 pick the second.
                if (adapter == null || cpm < ecpm) {
                    adapter = ad;
                    cpm = ecpm;

                    item = it;
                }
            }
        }
        builder.append('\n');
        //记录比价结果
        builder.append("竞价结果：");
        //比价失败
        if (item == null) {
            builder.append("无可用广告，展示失败");
        }
        //竞价结果
        else {
            builder.append(item.title).append('-').append(item.material.icon);
        }
        //记录未展示平台
        if (mDebugMode) {
            Log.d(TAG, builder.toString());
        }
        //比价成功
        if (adapter != null) {
            //释放缓存
            AdManager2 manager = AdManager2.getInstance();
            // The chosen key is set to null in the shared cache before showing, which takes this
            // ad out of later selection.
            String itemKey = item.material.url + "_" + item.material.icon;
            synchronized (manager) {
                manager.adapterCache.put(itemKey, null);
            }
            //设置监听类，展示广告
            adapter.setEventHandler(mHandler);
            // From here the ad's events go straight to mHandler, not through the scheduling
            // handler.
            adapter.showAd(activity);
        } else if (mAdLoadListener != null) {
            // Reached when no cached ad passes the checks, for example when all have expired or
            // are still loading.
            mAdLoadListener.onNoAd(3001, "调用错误，请在广告加载成功后再调用展示");
        }
    }
}
