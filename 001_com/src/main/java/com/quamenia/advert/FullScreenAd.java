/*
 * Drives one full-screen ad position through a load-then-show cycle. load asks the server for the
 * position's candidates. CheckAdResult then reuses cached adapters or creates new ones, starting
 * loads while a semaphore caps how many run at once and queueing the rest. Every adapter event
 * passes through a per-round handler, which hands freed slots to queued adapters and then forwards
 * the event to mHandler for tracking reports and listener calls. show later picks the valid cached
 * adapter with the highest deducted eCPM, and mLoadTimes pairs each load call with at most one
 * onLoad or onNoAd.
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
import com.quamenia.adapter.FullScreenAdapter;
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

public final class FullScreenAd {

    private static final String TAG = "FullScreenAd";
    /**
     * Summary of one round of finished loads. The first result opens it with a header, and
     * logResult prints and clears it once LoadingList empties.
     */
    private final StringBuilder LoadingResult = new StringBuilder();
    /**
     * Caps concurrent adapter loads at the CPU count plus one, e.g. 5 on a 4-core device. A permit
     * is taken when loadAd starts and released when that adapter reports AD_LOADED or AD_FAILED.
     */
    private final Semaphore LoadingSemaphore = new Semaphore(Runtime.getRuntime().availableProcessors() + 1);
    /**
     * Adapters created while every permit was taken; they start in FIFO order as permits free up,
     * and the queue and the semaphore are guarded together by locking this queue.
     */
    private final Queue<FullScreenAdapter> LoadingRequests = new LinkedList<>();
    /**
     * Maps each created adapter to its AdInfo until its event reaches mHandler or it is dropped
     * from the queue; failure is reported only when this map is empty.
     */
    private final HashMap<FullScreenAdapter, AdInfo> LoadingList = new HashMap<>();
    private final String mPosID;
    /**
     * Adapter class per platform, instantiated reflectively through a constructor taking one
     * String; a platform with no entry is skipped during loading.
     */
    private final static Map<Platform, Class<? extends FullScreenAdapter>> Adapters = new HashMap<>();
    /**
     * Number of load calls still owed a result callback; each onLoad or onNoAd consumes one, and
     * notifications arriving at zero are dropped.
     */
    private int mLoadTimes;
    /**
     * Latest candidate groups from the server, kept for show and getEcpm.
     */
    private List<List<AdInfo>> Adverts;
    private boolean mDebugMode;
    /**
     * Platforms allowed in debug mode. enableDebug sorts them so binarySearch works, and a null or
     * empty array means no filter.
     */
    private Platform[] mPlatforms;
    private AdLoadListener mAdLoadListener;
    private AdViewListener mAdViewListener;
    private ApplyingListener mApplyingListener;
    private VideoPlayListener mVideoPlayListener;

    public FullScreenAd(String posID) {
        mPosID = posID;
    }

    /**
     * Handles the server's candidate list: null or empty fails with 2001. Otherwise each candidate
     * of a supported, allowed, registered platform either counts as already valid in the cache, is
     * left alone while still loading, or gets a new adapter that starts loading or waits for a
     * slot. After the loop, any valid cache hit triggers onLoad at once; with no hit and nothing
     * started or queued it fails with 2002; otherwise the outcome comes later from adapter events.
     */
    private synchronized void CheckAdResult(Activity activity, long startTime, String requestId, List<List<AdInfo>> result) {
        if (null == result || result.isEmpty()) {
            notifyAdvertFailure(2001, "广告位错误");
            return;
        }
        Adverts = result;
        // Orders groups by the height of their first entry, ascending, so each group must be
        // non-empty; show walks the groups in this order and keeps the earlier adapter when two
        // eCPMs tie.
        Adverts.sort((a, b) -> Integer.compare(a.get(0).height, b.get(0).height));
        StringBuilder builder = new StringBuilder("广告加载=>");
        builder.append(mPosID);
        int countValid = 0;
        int countLoading = 0;
        for (List<AdInfo> advertInfos : Adverts) {
            for (AdInfo info : advertInfos) {
                Platform platform = Platform.fromName(info.title);
                builder.append("\n平台：").append(platform.getName());
                builder.append('\t');
                if (platform == Platform.UNKNOWN) {
                    builder.append("SDK不支持的平台类型");
                    builder.append('-');
                    builder.append(info.title);
                } else if (mDebugMode && null != mPlatforms && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms, platform) < 0) {
                    // Reached when debug mode lists platforms and this one is absent; no adapter
                    // is created for it.
                    builder.append("调试模式临时关闭平台展示");
                    continue;
                } else {
                    Class<?> objectClass = Adapters.get(platform);
                    if (objectClass == null) {
                        builder.append("未注册广告加载类");
                        continue;
                    }

                    AdvertAdapter adapter;
                    // Adapters are cached in AdManager2 under material url, '_' and icon, e.g. url
                    // "u" and icon "i" give "u_i"; bideCPM, show and the failure path build the
                    // same key.
                    String cacheKey = (info.material.url + "_" + info.material.icon);
                    if ((adapter = AdManager2.getInstance().getAdapter(cacheKey)) != null) {
                        // A still-valid cached ad counts toward an immediate onLoad and is not
                        // reloaded.
                        if (adapter.isValid()) {
                            builder.append("eCPM=").append(CalculateDeducted.calculateDeductedValue(adapter.getEffectiveCPM(), adapter.getAdInfo()));
                            ++countValid;
                            continue;
                        } else if (adapter.isLoading()) {
                            // A cached adapter that is still loading reports through the handler
                            // it already has, so no second load starts.
                            continue;
                        } else {
                            // Stale entry: cleared so that a fresh adapter replaces it below.
                            AdManager2.getInstance().adapterCache.put(cacheKey, null);
                        }
                    }
                    try {
                        // The constructor receives material.icon; init gets url and text, and runs
                        // only for a platform that AdManager2 does not yet report as initialized.
                        FullScreenAdapter newAdapter = (FullScreenAdapter) objectClass.getConstructor(String.class).newInstance(info.material.icon);
                        newAdapter.setAdInfo(startTime, requestId, info);
                        if (!AdManager2.getInstance().isPlatformInitialized(platform)) {
                            newAdapter.init(AdManager2.getInstance().application, info.material.url, info.material.text);
                        }
                        // Tracked before the slot check, so a queued adapter also holds back a
                        // failure report until it finishes or is dropped.
                        LoadingList.put(newAdapter, info);
                        synchronized (LoadingRequests) {
                            // Checking the permit and enqueueing under the queue lock means the
                            // event handler, which passes freed permits on under the same lock,
                            // cannot miss this adapter.
                            if (LoadingSemaphore.tryAcquire()) {
                                // Only adapters that actually start loading are cached; queued
                                // ones are cached when they are started.
                                AdManager2.getInstance().adapterCache.put(cacheKey, newAdapter);
                                // One handler per CheckAdResult call, reused by every adapter it
                                // passes a freed slot to.
                                newAdapter.setEventHandler(new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        Object[] obj = (Object[]) msg.obj;
                                        AdEventType event = (AdEventType) obj[0];
                                        switch (event) {
                                            case AD_LOADED:
                                            case AD_FAILED:
                                                // A load finished: pass its slot to the next queued adapter,
                                                // skipping those whose floor price does not beat the best cached bid
                                                synchronized (LoadingRequests) {
                                                    // Release and then re-acquire: the permit is kept
                                                    // only if a queued adapter is started, and it is
                                                    // given back when the queue runs dry.
                                                    LoadingSemaphore.release();
                                                    if (LoadingSemaphore.tryAcquire()) {
                                                        while (true) {
                                                            if (LoadingRequests.isEmpty()) {
                                                                LoadingSemaphore.release();
                                                                break;
                                                            }
                                                            FullScreenAdapter awaiting = LoadingRequests.poll();
                                                            AdInfo advert = LoadingList.get(awaiting);
                                                            if (null != awaiting && null != advert) {
                                                                // Drops a queued candidate whose nonzero floor price
                                                                // (width) is at or below the best deducted eCPM
                                                                // already cached, e.g. floor 300 against a cached
                                                                // 450; the loop then tries the next one.
                                                                if (advert.width != 0 && advert.width <= bideCPM(result)) {
                                                                    LoadingList.remove(awaiting);
                                                                    continue;
                                                                }
                                                                // The started adapter reports to this same handler,
                                                                // so its completion passes the slot on in turn.
                                                                awaiting.setEventHandler(this);
                                                                String cacheKey = (advert.material.url + "_" + advert.material.icon);
                                                                AdManager2.getInstance().adapterCache.put(cacheKey, awaiting);
                                                                awaiting.loadAd(activity);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                break;
                                        }
                                        // Every event, not only load results, is forwarded to
                                        // mHandler as a copy, because the original message is
                                        // recycled once this method returns.
                                        mHandler.sendMessage(Message.obtain(msg));
                                    }
                                });
                                newAdapter.loadAd(activity);
                                builder.append("调用成功");
                            } else {
                                // No permit free: waits until a running adapter's load event
                                // releases one.
                                LoadingRequests.add(newAdapter);
                                builder.append("等待调用");
                            }
                        }
                        // Counts started and queued adapters alike, so a round with only queued
                        // adapters waits instead of failing with 2002.
                        ++countLoading;
                    } catch (Exception ex) {
                        // Reflection or adapter setup failures are logged as a missing class, and
                        // the candidate is skipped without being counted.
                        builder.append("未找到广告加载类");
                        builder.append('-');
                        builder.append(objectClass);
                    }
                }
            }
        }
        if (mDebugMode) {
            Log.d(TAG, builder.toString());
        }
        if (countValid > 0) {
            notifyAdvertLoaded();
        } else if (countLoading <= 0) {
            notifyAdvertFailure(2002, "无可加载的广告");
        }
    }

    /**
     * Returns the highest deducted eCPM among candidates whose cached adapter has finished loading
     * and is valid, skipping unknown and debug-excluded platforms. It returns 0 when none qualify,
     * so a queued candidate with a positive floor is then always started.
     */
    private float bideCPM(List<List<AdInfo>> result) {
        float highest = 0F;
        for (List<AdInfo> advertInfos : result) {
            for (AdInfo info : advertInfos) {
                Platform platform = Platform.fromName(info.title);
                if (platform == Platform.UNKNOWN) {
                    continue;
                }
                if (mDebugMode && null != mPlatforms && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms, platform) < 0) {
                    continue;
                }
                String cacheKey = (info.material.url + "_" + info.material.icon);
                AdvertAdapter adapter;
                if ((adapter = AdManager2.getInstance().getAdapter(cacheKey)) == null
                        || adapter.isLoading() || !adapter.isValid()) {
                    continue;
                }
                float eCPM = CalculateDeducted.calculateDeductedValue(adapter.getEffectiveCPM(), adapter.getAdInfo());
                if (highest < eCPM) {
                    highest = eCPM;
                }
            }
        }
        return highest;
    }

    /**
     * Queues a fire-and-forget error report with no response or error callbacks. At the call site
     * the platform title is sent as ADPCode, the position id as Lid, material.icon as adId,
     * imageUrl as deliverId and description as requestBy.
     */
    private void errorupload(String requestId, String ADPCode, String Lid, String adId, String deliverId, String requestBy, String errorMessage) {
        PlatformErrorRequest.ErrorParams params = new PlatformErrorRequest.ErrorParams();
        params.requestId = requestId;
        params.adCode = ADPCode;
        params.lid = Lid;
        params.adId = adId;
        params.deliverId = deliverId;
        params.requestBy = requestBy;
        params.errorMessage = errorMessage;
        PlatformErrorRequest request = new PlatformErrorRequest(params, null, null);
        AdManager2.getInstance().requestQueue.add(request);
    }

    /**
     * Prints and clears the round summary only after every tracked adapter is done, so the next
     * finished load starts a new header.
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
     * Receives every adapter event as Object[]{event, adapter, details...}, either forwarded from
     * a load handler or sent directly after show, and turns it into tracker reports and listener
     * calls.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object[] obj = (Object[]) msg.obj;
            AdEventType event = (AdEventType) obj[0];
            FullScreenAdapter adapter = (FullScreenAdapter) obj[1];
            // Removed before any notify call, since notifyAdvertFailure reports only once
            // LoadingList is empty; for events after loading, the removal has no effect.
            LoadingList.remove(adapter);
            StringBuilder builder;
            AdInfo info = adapter.getAdInfo();
            Platform platform = Platform.fromName(info.title);
            if (mDebugMode) {
                Log.d(TAG, adapter.getClass().getName() + "=>" + event);
            }
            if (LoadingResult.length() == 0) {
                LoadingResult.append("缓存完毕=>");
                LoadingResult.append(mPosID);
            }
            switch (event) {
                case AD_LOADED:
                    LoadingResult.append("\n平台：").append(platform.getName()).
                            append("\teCPM=").append(adapter.getEffectiveCPM());
                    // FILL carries the raw eCPM, while show ranks adapters by the deducted value.
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.FILL, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    logResult();
                    // With several adapters in flight, the first success consumes the pending
                    // load, and later ones find mLoadTimes at zero and are ignored.
                    notifyAdvertLoaded();
                    break;
                case AD_FAILED:
                    builder = new StringBuilder();
                    LoadingResult.append("\n平台：").append(platform.getName()).append('\t');
                    // Details from index 2 on are joined with '-' in the summary but run together
                    // for the upload, e.g. {.., 40020, "no fill"} gives "40020-no fill" and
                    // "40020no fill".
                    for (int i = 2; i < obj.length; i++) {
                        if (i > 2) {
                            LoadingResult.append('-');
                        }
                        LoadingResult.append(obj[i]);
                        builder.append(obj[i]);
                    }
                    String cacheKey = (info.material.url + "_" + info.material.icon);
                    // Clears the cache entry so the next load creates a new adapter for this
                    // candidate.
                    AdManager2.getInstance().adapterCache.put(cacheKey, null);
                    logResult();
                    // Fires only if no other adapter is still tracked, so one platform failing
                    // while another still loads reports nothing.
                    notifyAdvertFailure(2003, "所有平台加载失败");
                    errorupload(adapter.getParentRequestID(), info.title, mPosID, info.material.icon, info.imageUrl, info.description, builder.toString());
                    break;
                case AD_SHOW:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.IMP, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mAdViewListener != null) {
                        mAdViewListener.onShow();
                    }
                    break;
                case AD_CLOSE:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.END, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mAdViewListener != null) {
                        mAdViewListener.onClose();
                    }
                    break;
                case AD_CLICK:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.CLK, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mAdViewListener != null) {
                        mAdViewListener.onClick();
                    }
                    break;
                // AD_REWARD, AD_RESOURCE_ERROR and DOWNLOAD_PAUSE only call listeners; the other
                // view, download, install and video events also send a tracker event.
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
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.DOWNSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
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
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.DOWNEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mApplyingListener != null) {
                        mApplyingListener.onDownloadFinish();
                    }
                    break;
                case INSTALL_START:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.INSTSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mApplyingListener != null) {
                        mApplyingListener.onInstallStart();
                    }
                    break;
                case INSTALL_FINISH:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.INSTEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mApplyingListener != null) {
                        mApplyingListener.onInstallFinish();
                    }
                    break;
                case APP_ACTIVATION:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.INSTOPEN, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mApplyingListener != null) {
                        mApplyingListener.onAppActivation();
                    }
                    break;
                case PLAY_START:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.VIDEOSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlayStart();
                    }
                    break;
                case PLAY_SKIP:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.SKIP, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlaySkip();
                    }
                    break;
                case PLAY_FINISH:
                    AdManager2.reportEvent(mPosID, adapter.getParentRequestID(), adapter.getRequestID(), TrackerRequest.TrackerEvent.VIDEOEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM(), info);
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlayFinish();
                    }
                    break;
            }
        }
    };

    /**
     * Consumes one pending load and posts onLoad 500 ms later on the main looper; with no pending
     * load it does nothing.
     */
    private synchronized void notifyAdvertLoaded() {
        if (mLoadTimes <= 0) {
            return;
        }
        mLoadTimes--;
        mHandler.postDelayed(() -> {
            if (null != mAdLoadListener) {
                mAdLoadListener.onLoad();
            }
        }, 500);
    }

    /**
     * Reports onNoAd only when a load is pending and no adapter is still tracked. For example,
     * after a load with two adapters running, the first AD_FAILED is silent and the outcome
     * depends on the second.
     */
    private synchronized void notifyAdvertFailure(int errCode, String errMsg) {
        if (mLoadTimes <= 0) {
            return;
        }

        if (!LoadingList.isEmpty()) {
            return;
        }
        mLoadTimes--;
        if (null != mAdLoadListener) {
            mAdLoadListener.onNoAd(errCode, errMsg);
        }
    }

    /**
     * Best deducted eCPM currently available to show, or 0 before any server result has arrived.
     */
    public float getEcpm() {
        return null == Adverts ? 0F : bideCPM(Adverts);
    }

    /**
     * Picks, across all candidate groups, the valid finished adapter with the highest deducted
     * eCPM. The strict comparison keeps the first one seen on a tie, e.g. 450 followed by 450
     * shows the first. The winner's cache entry is cleared before showing so it cannot be shown or
     * counted again, and its events go straight to mHandler.
     */
    public synchronized void show(Activity activity) {
        if (null == AdManager2.getInstance().config) {
            if (null != mAdLoadListener) {
                mAdLoadListener.onNoAd(1001, "SDK未初始化");
            }
            return;
        }

        if (null == Adverts || Adverts.isEmpty()) {
            if (null != mAdLoadListener) {
                mAdLoadListener.onNoAd(2001, "请load成功后再调用show");
            }
            return;
        }
        float highest = 0F;
        FullScreenAdapter showing = null;
        StringBuilder builder = new StringBuilder("广告展示=>");
        builder.append(mPosID);
        AdInfo info = null;
        for (List<AdInfo> advertInfos : Adverts) {
            for (AdInfo advertInfo : advertInfos) {
                Platform platform = Platform.fromName(advertInfo.title);
                builder.append("\n平台：").append(platform.getName());
                builder.append('\t');
                if (platform == Platform.UNKNOWN) {
                    builder.append("SDK不支持的平台类型");
                    builder.append('-');
                    builder.append(advertInfo.title);
                } else if (mDebugMode && null != mPlatforms && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms, platform) < 0) {
                    builder.append("调试模式临时关闭平台展示");
                } else {
                    AdvertAdapter adapter = AdManager2.getInstance().getAdapter(advertInfo.material.url + "_" + advertInfo.material.icon);
                    if (null == adapter) {
                        builder.append("未调用加载");
                    } else if (adapter.isLoading()) {
                        builder.append("未加载完成");
                    } else if (!adapter.isValid()) {
                        builder.append("缓存已过期或广告不可用");
                    } else {
                        builder.append("eCPM=");
                        float eCPM = CalculateDeducted.calculateDeductedValue(adapter.getEffectiveCPM(), adapter.getAdInfo());
                        builder.append(eCPM);
                        builder.append("(分)");
                        // The null check lets the first valid candidate win even when its eCPM is
                        // 0 or lower.
                        if (null == showing || highest < eCPM) {
                            showing = (FullScreenAdapter) adapter;
                            highest = eCPM;
                            info = advertInfo;
                        }
                    }
                }
            }
        }
        builder.append('\n');
        builder.append("竞价结果：");
        if (info == null) {
            builder.append("无可用广告，展示失败");
        } else {
            builder.append(info.title);
            builder.append('-');
            builder.append(info.material.icon);
        }
        if (mDebugMode) {
            Log.d(TAG, builder.toString());
        }
        if (showing == null) {
            if (null != mAdLoadListener) {
                mAdLoadListener.onNoAd(3001, "调用错误，请在广告加载成功后再调用展示");
            }
        } else {
            String cacheKey = (info.material.url + "_" + info.material.icon);
            AdManager2.getInstance().adapterCache.put(cacheKey, null);
            showing.setEventHandler(mHandler);
            showing.showAd(activity);
        }
    }

    /**
     * Turns on debug logs and, when targets is non-empty, restricts loading and showing to those
     * platforms. The array is sorted in place because every filter uses binarySearch.
     */
    public FullScreenAd enableDebug(Platform... targets) {
        Arrays.sort(targets);
        mPlatforms = targets;
        mDebugMode = true;
        return this;
    }

    /**
     * Counts the call before anything else, so even the 1001 failure consumes it. The server
     * response and a request error both reach CheckAdResult; the error arrives as null and fails
     * with 2001.
     */
    public synchronized void load(Activity activity) {
        ++mLoadTimes;
        if (null == AdManager2.getInstance().config) {
            notifyAdvertFailure(1001, "SDK未初始化");
            return;
        }

        AdRequestInfo requestInfo = AdRequestFactory.create(activity);

        AdManager2.getInstance().requestQueue.add(new JuheCheckAdRequest(
                mPosID,
                requestInfo, response ->
                CheckAdResult(activity, requestInfo.time, requestInfo.requestId, response),
                error -> CheckAdResult(activity, requestInfo.time, requestInfo.requestId, null)
        ));
    }

    /**
     * Listener setters return this for chaining, and each one replaces any earlier listener.
     */
    public FullScreenAd setAdLoadListener(AdLoadListener adLoadListener) {
        mAdLoadListener = adLoadListener;
        return this;
    }

    public FullScreenAd setAdViewListener(AdViewListener adViewListener) {
        mAdViewListener = adViewListener;
        return this;
    }

    public FullScreenAd setApplyingListener(ApplyingListener applyingListener) {
        mApplyingListener = applyingListener;
        return this;
    }

    public FullScreenAd setVideoPlayListener(VideoPlayListener videoPlayListener) {
        mVideoPlayListener = videoPlayListener;
        return this;
    }
}
